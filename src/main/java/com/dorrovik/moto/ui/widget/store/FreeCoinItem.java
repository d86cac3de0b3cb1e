/*
 * Draws a store row with the same 454 by 79 size and background as the paid items, holding a
 * crystal icon, a free-coins label and a go button. Pressing go plays the click sound, logs an
 * analytics event labelled FreeCrystal and opens Tapjoy's offers.
 */
package com.dorrovik.moto.ui.widget.store;

import com.dorrovik.moto.GameActivity;
import com.dorrovik.moto.global.AnalysticsKey;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.google.android.gms.analytics.HitBuilders;
import com.telterel.Racing;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.tapjoy.TapjoyConnect;

public class FreeCoinItem extends AbstractWidget implements BaseButton.ClickListener
{
  private Sprite bg;

  private Sprite coinIcon;
  private BitmapButton goButton;
  private Sprite freeCoin;

  public FreeCoinItem()
  {
    setWidthHeight(454f, 79f);

    this.bg = new Sprite("Theboothbar");
    this.coinIcon = new Sprite("icon_crystal");
    this.freeCoin = new Sprite("freecoins");
    this.goButton = new BitmapButton("btn_go_normal", "btn_go_press");
    this.goButton.setClickListener(this);

    addChild(this.bg);
    addChild(this.coinIcon);
    addChild(this.freeCoin);
    addChild(this.goButton);
  }

  protected void layoutSelf()
  {
    super.layoutSelf();

    LayoutUtil.layout(this.bg, AlignType.CENTER, this, AlignType.CENTER);

    LayoutUtil.layout(this.coinIcon, AlignType.LEFT_BOTTOM, this, AlignType.LEFT_BOTTOM, 50f, 
      23f);
    // The label sits flush against the icon's right edge with no gap.
    LayoutUtil.layout(this.freeCoin, AlignType.LEFT_BOTTOM, this.coinIcon, AlignType.RIGHT_BOTTOM);

    // Uses the same offsets as ChargeItem's buy button, so the buttons line up across the store
    // rows.
    LayoutUtil.layout(this.goButton, AlignType.RIGHT_BOTTOM, this.bg, AlignType.RIGHT_BOTTOM, -42f, 
      23f);
  }

public void onButtonClick(AbstractWidget button) {
	Shared.gameManager().playSound(Sounds.Click);
	// The analytics event and the offers only fire when the click comes from the go button.
	if (button == goButton){
		((GameActivity)Racing.app).getTracker().send(new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
				.setAction("BuyButtonClick")
				.setLabel("FreeCrystal").build());
		  TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
}
}
