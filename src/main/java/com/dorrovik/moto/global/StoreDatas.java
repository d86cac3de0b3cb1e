/*
 * Holds store price tables for stamina, coin and gem purchases, and looks up a gem entry by its
 * item id.
 */
package com.dorrovik.moto.global;

import com.dorrovik.moto.data.store.ChargeInfo;
import com.dorrovik.moto.data.store.ChargeInfo.ChargeType;

public class StoreDatas {
	/**
	 * Stamina and coin entries are built from a charge type and two numbers. The numbers in each
	 * table grow together from the first entry to the last.
	 */
	public static ChargeInfo[] STAMINA_DATA = new ChargeInfo[] {
		new ChargeInfo(ChargeType.Stamina, 10, 5),
		new ChargeInfo(ChargeType.Stamina, 20, 9),
		new ChargeInfo(ChargeType.Stamina, 50, 18),
		new ChargeInfo(ChargeType.Stamina, 100, 30),
		new ChargeInfo(ChargeType.Stamina, 200, 50)
	};
	
	public static ChargeInfo[] COIN_DATA = new ChargeInfo[] {
		new ChargeInfo(ChargeType.Coin, 5000, 5),
		new ChargeInfo(ChargeType.Coin, 10000, 8),
		new ChargeInfo(ChargeType.Coin, 20000, 15),
		new ChargeInfo(ChargeType.Coin, 100000, 60),
		new ChargeInfo(ChargeType.Coin, 200000, 100)
	};
	
	/**
	 * Gem entries are keyed by string ids, and these are the only ids getChargeInfoByItemId can
	 * match.
	 */
	public static ChargeInfo[] GEM_DATA = new ChargeInfo[] {
		new ChargeInfo("crystal1", 20, 199),
		new ChargeInfo("crystal2", 60, 499),
		new ChargeInfo("crystal3", 150, 999),
		new ChargeInfo("crystal4", 300, 1499),
		new ChargeInfo("crystal5", 500, 1999)
	};
	
	
	/**
	 * Scans only GEM_DATA in order and returns the first entry whose charge id equals itemId. It
	 * returns null when none matches. Stamina and coin entries are never returned, so callers must
	 * handle null.
	 */
	public static ChargeInfo getChargeInfoByItemId(String itemId){
		for (ChargeInfo info : GEM_DATA) {
			if(info.getChargeId().equals(itemId))
				return info;
		}
		return null;
	}
}
