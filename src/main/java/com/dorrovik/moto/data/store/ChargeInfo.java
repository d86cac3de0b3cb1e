/*
 * Holds one purchasable item: what it grants (stamina, coins or gems), how many, and its price in
 * cents, with a display price string that the gem constructor builds and a setter can replace.
 */
package com.dorrovik.moto.data.store;

public class ChargeInfo {

	private String chargeId;
	private ChargeType type;
	private int target;
	private int price;// by cent
	private String localPrice;

	public ChargeInfo(String chargeId, int count, int price) {
		this.type = ChargeType.Gem;
		this.chargeId = chargeId;
		this.target = count;
		this.price = price;
		// Formats cents as dollars through a float, so 199 gives "$1.99" and 100 gives "$1.0".
		this.localPrice = "$" + (float) price / 100;
	}

	/**
	 * This constructor leaves chargeId empty and localPrice null until setLocalPrice is called.
	 */
	public ChargeInfo(ChargeType type, int count, int price) {
		this.type = type;
		this.chargeId = "";
		this.target = count;
		this.price = price;
	}

	public String getChargeId() {
		return chargeId;
	}

	public ChargeType getChargeType() {
		return type;
	}

	public int getTargetCount() {
		return target;
	}

	public int getPrice() {
		return price;
	}

	public String getLocalPrice() {
		return localPrice;
	}

	public void setLocalPrice(String localPrice) {
		this.localPrice = localPrice;
	}

	public static enum ChargeType {
		Stamina, Coin, Gem,
	}
}
