/*
 * Row showing the driver's stamina, coins and crystals, each with a button that opens the matching
 * store tab. This widget is the click listener for all three buttons. Values come from the Driver
 * singleton only when syncValue is called.
 */
package com.dorrovik.moto.ui.widget.selectMoto;

import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.layout.HBoxLayout;

public class ResourceInfoWidget extends AbstractWidget implements BaseButton.ClickListener{
	private HBoxLayout box;
	private StrengthWidget strength;
	private ValueWidget coin;
	private ValueWidget crystal;
	public ResourceInfoWidget() {
		super();
		box=new HBoxLayout(1, 0, 0, 12);
		strength=new StrengthWidget();
		coin=new ValueWidget("icon_coin");
		crystal=new ValueWidget("icon_crystal");
		strength.getButton().setClickListener(this);
		coin.getButton().setClickListener(this);
		crystal.getButton().setClickListener(this);
		box.addChild(strength);
		box.addChild(coin);
		box.addChild(crystal);
		box.setWidthHeight(150, 100);
		addChild(box);
		setWidthHeight(box.getWidth(), box.getHeight());
	}
	
	
	/**
	 * Pulls current values from the Driver. Call it again after they change, since nothing here
	 * refreshes them on its own.
	 */
	public void syncValue() {
		Driver driver=Driver.getInstance();
		strength.setValue(driver.getStrength());
		coin.setValue(driver.getCoins());
		crystal.setValue(driver.getCrystalCount());
	}


	@Override
	public void onButtonClick(AbstractWidget button) {
		// The click sound plays for any button before the tab is chosen.
		Shared.gameManager().playSound(Sounds.Click);
		if (button==strength.getButton()) {
			Shared.menuManager().showStoreWindowWithTab("StaminaTab");
		} else if(button==coin.getButton()){
			Shared.menuManager().showStoreWindowWithTab("CoinTab");
		} else if (button==crystal.getButton()) {
			Shared.menuManager().showStoreWindowWithTab("GemTab");
		}
	}
}
