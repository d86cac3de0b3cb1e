/*
 * Draws one store row that sells a quantity of coins, stamina or gems, and carries out the
 * purchase when its buy button is pressed. setData stores a ChargeInfo, picks the icon and price
 * text by charge type and runs layout again. layoutSelf and onButtonClick both branch on that same
 * stored type. Coin and stamina rows are paid for with the Driver's crystals, while gem rows go
 * through PurchaseHelper with the item's charge id. Each path also sends an analytics event.
 */
package com.dorrovik.moto.ui.widget.store;

import com.dorrovik.moto.GameActivity;
import com.dorrovik.moto.billing.PurchaseHelper;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.data.store.ChargeInfo;
import com.dorrovik.moto.global.AnalysticsKey;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.util.UIUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.telterel.Racing;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.ttf.FontStyle;
import com.telterel.ui.font.ttf.frame.PlainText;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class ChargeItem extends AbstractWidget implements BaseButton.ClickListener
{
  /**
   * Set by setData and null before it runs. Both layout and click handling read its charge type.
   */
  private ChargeInfo chargeInfo;
  
  private Sprite bg;

  private Sprite coinIcon;
  private Sprite gemIcon;
  private BitmapButton buyButton;
  private TextView targetText;
  private PlainText priceText;

  public ChargeItem()
  {
    setWidthHeight(454f, 79f);

    this.bg = new Sprite("Theboothbar");

    this.coinIcon = new Sprite("store_icon_coin");
    this.gemIcon = new Sprite("icon_crystal");

    this.buyButton = new BitmapButton("btn_buy_normal", "btn_buy_press");
    this.buyButton.setClickListener(this);

    BitmapFont coinFont = FontManager.getInstance().getFont("Fonts/store_coin.fnt");
    this.targetText = new TextView(coinFont);
    // Placeholder text until setData replaces it with the target count.
    this.targetText.setText("1230");
    this.targetText.setAnchorPoint(0.0F, 0.5F);

    FontStyle style = new FontStyle("entsani", 19, true, -1);
    this.priceText = FontManager.getInstance().getTextPool().getPlainText(style);

    addChild(this.bg);
    addChild(this.coinIcon);
    addChild(this.targetText);
    addChild(this.buyButton);
    addChild(this.gemIcon);
    addChild(this.priceText);
  }
  
  /**
   * Coin and stamina rows show the crystal icon beside a numeric crystal price. Gem rows hide that
   * icon and show the local price string instead. Any other type still updates the target count,
   * but keeps the icon and price text left by the constructor or the previous call.
   */
  public void setData(ChargeInfo info) {
    this.chargeInfo = info;
    this.targetText.setText(String.valueOf(info.getTargetCount()));
    if (this.chargeInfo.getChargeType() == ChargeInfo.ChargeType.Coin){
      UIUtil.setSpriteTexture(this.coinIcon, "store_icon_coin");
      this.gemIcon.setVisible(true);
      this.priceText.setText(String.valueOf(info.getPrice()));
    } else if (this.chargeInfo.getChargeType() == ChargeInfo.ChargeType.Stamina) {
      UIUtil.setSpriteTexture(this.coinIcon, "store_icon_tili");
      this.gemIcon.setVisible(true);
      this.priceText.setText(String.valueOf(info.getPrice()));
    } else if (this.chargeInfo.getChargeType() == ChargeInfo.ChargeType.Gem) {
      UIUtil.setSpriteTexture(this.coinIcon, "store_icon_moshi");
      this.gemIcon.setVisible(false);
      this.priceText.setText(info.getLocalPrice());
    }
    
    layoutSelf();
  }

  /**
   * Every child is placed at a fixed offset inside the 454 by 79 row. Where the price goes depends
   * on the stored charge type, so this relies on setData having stored a ChargeInfo.
   */
  protected void layoutSelf()
  {
    super.layoutSelf();

    LayoutUtil.layout(this.bg, AlignType.CENTER, this, AlignType.CENTER);

    LayoutUtil.layout(this.coinIcon, AlignType.LEFT_BOTTOM, this, AlignType.LEFT_BOTTOM, 
      50f, 22f);
    LayoutUtil.layout(this.targetText, AlignType.LEFT_BOTTOM, this.coinIcon, 
      AlignType.RIGHT_BOTTOM, 6f, 5f);

    LayoutUtil.layout(this.buyButton, AlignType.RIGHT_BOTTOM, this.bg, AlignType.RIGHT_BOTTOM, -42f, 
      23f);
    // gem items show the local price without the crystal icon
    if (chargeInfo.getChargeType() == ChargeInfo.ChargeType.Gem)
    	LayoutUtil.layout(this.priceText, AlignType.CENTER, this.buyButton, AlignType.CENTER, 2f, 0);
    else {
	    // The crystal icon sits 5 in from the button's left edge and the price is right-aligned 20
	    // in from its right edge, so both are drawn over the button.
	    LayoutUtil.layout(this.gemIcon, AlignType.LEFT_CENTER, this.buyButton, 
	      AlignType.LEFT_CENTER, 5f, 0f);
	    LayoutUtil.layout(this.priceText, AlignType.RIGHT_CENTER, this.buyButton, 
	      AlignType.RIGHT_CENTER, -20f, 0f);
    }
  }

/**
 * Only buyButton is registered with this listener, so the clicked widget is not checked.
 */
public void onButtonClick(AbstractWidget button) {
	Shared.gameManager().playSound(Sounds.Click);
	
	if (chargeInfo.getChargeType() == ChargeInfo.ChargeType.Coin)
	{
		// The purchase goes through only when the crystals cover the price. With a price of 20,
		// holding 15 crystals fails, while holding 20 succeeds and leaves 0.
		if(chargeInfo.getPrice() <= Driver.getInstance().getCrystalCount()){
			Driver.getInstance().addCoins(chargeInfo.getTargetCount());
			Driver.getInstance().useCrystal(chargeInfo.getPrice());
			//analysts start
			GameActivity myActivity = (GameActivity)Racing.app;
			myActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
					.setAction("RealBuySomething")
					.setLabel(""+chargeInfo.getChargeType())
					.setValue(chargeInfo.getTargetCount()).build());
			//analysts end
		}else{
			//analysts start
			GameActivity myActivity = (GameActivity)Racing.app;
			myActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
					.setAction("TryBuySomething")
					.setLabel(""+chargeInfo.getChargeType())
					.setValue(chargeInfo.getTargetCount()).build());
		  //analysts end
		 Shared.menuManager().selectStoreTab("GemTab");
		}
	} else if (chargeInfo.getChargeType() == ChargeInfo.ChargeType.Stamina) {
		// Same crystal check as the coin branch, but the reward is stamina bottles.
		if(chargeInfo.getPrice() <= Driver.getInstance().getCrystalCount()){
			Driver.getInstance().addStrengthBottle(chargeInfo.getTargetCount());
			Driver.getInstance().useCrystal(chargeInfo.getPrice());
			//analysts start
			GameActivity myActivity = (GameActivity)Racing.app;
			myActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
					.setAction("RealBuySomething")
					.setLabel(""+chargeInfo.getChargeType())
					.setValue(chargeInfo.getTargetCount()).build());
			//analysts end
		}else{
			//analysts start
			GameActivity myActivity = (GameActivity)Racing.app;
			myActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
					.setAction("TryBuySomething")
					.setLabel(""+chargeInfo.getChargeType())
					.setValue(chargeInfo.getTargetCount()).build());
			//analysts end
		  Shared.menuManager().selectStoreTab("GemTab");
		}
	} else if (chargeInfo.getChargeType() == ChargeInfo.ChargeType.Gem) {
		// Gem rows skip the crystal check. The purchase is handed to PurchaseHelper by charge id,
		// and the event is logged as a button click rather than a finished buy.
		PurchaseHelper.purchaseItem(chargeInfo.getChargeId());
		//analysts
		GameActivity myActivity = (GameActivity)Racing.app;
		myActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
				.setAction("BuyButtonClick")
				.setLabel(""+chargeInfo.getChargeType())
				.setValue(chargeInfo.getTargetCount()).build());
	}
	
}
}
