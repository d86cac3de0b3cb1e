/*
 * Panel for buying the driver's next score boost level with coins. updateBtnState reads the level
 * and coin count from the Driver and ScoreBoostDatas singletons. It then shows the current and
 * next boost with the price, or a max notice, and it runs on onEnter and refresh. A click buys the
 * level when it is affordable and otherwise opens the store's coin tab. The click itself does not
 * redraw the labels, so they change only on the next onEnter or refresh.
 */
package com.dorrovik.moto.ui.widget.selectMoto;

import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.data.driver.ScoreBoostDatas;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class BoostScore extends AbstractWidget implements BaseButton.ClickListener{
	private Sprite bg;
	private Sprite coinIcon;
	private BitmapButton btn;
	private TextView currBoost;
	private TextView costText;
	private TextView coinText;
	private Driver driver;
	private ScoreBoostDatas datas;
	
	public BoostScore() {
		super();
		bg=new Sprite("boost_coin_bg");
		coinIcon =new Sprite("icon_coin");
		coinIcon.setScale(0.7f);
		btn=new BitmapButton("btn_boosts_normal", "btn_boosts_press");
		btn.setClickListener(this);
		BitmapFont numFont1 = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		currBoost = new TextView(numFont1);
		currBoost.setText("0");
		currBoost.setFontSize(20);
		currBoost.setAnchorPoint(0, 0);
		
		coinText = new TextView(numFont1);
		coinText.setText("0");
		coinText.setFontSize(20);
		coinText.setAnchorPoint(0, 0.5f);
		
		costText = new TextView(numFont1);
		costText.setFontSize(20);
		costText.setText("#AB0000#Cost:");
		costText.setAnchorPoint(0, 0.5f);
		
		addChild(bg);
		addChild(coinIcon);
		addChild(btn);
		addChild(currBoost);
		addChild(coinText);
		addChild(costText);
		driver=Driver.getInstance();
		datas=ScoreBoostDatas.getInstance();
		setWidthHeight(bg.getWidth(), bg.getHeight());
	}
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(bg,AlignType.CENTER,this,AlignType.CENTER);
		// The button is placed relative to the background's left edge, and the texts and coin icon
		// are chained to its right. The boost line sits at the top, the Cost label at the bottom,
		// and the icon and price follow the label.
		LayoutUtil.layout(btn, AlignType.CENTER, bg, AlignType.LEFT_CENTER, 70, 0);
		LayoutUtil.layout(currBoost, AlignType.LEFT_TOP, btn, AlignType.RIGHT_TOP,-11,-25);
		LayoutUtil.layout(costText, AlignType.LEFT_BOTTOM, btn, AlignType.RIGHT_BOTTOM,-11,25);
		LayoutUtil.layout(coinIcon, AlignType.LEFT_CENTER, costText,AlignType.RIGHT_CENTER,3,0);
		LayoutUtil.layout(coinText, AlignType.LEFT_CENTER, coinIcon,AlignType.RIGHT_CENTER,3,0);
	}
	@Override
	public void onButtonClick(AbstractWidget button) {
		if (button==btn) {
			Shared.gameManager().playSound(Sounds.Click);
			int currLevel = driver.getScoreBoostLevel();
			int nextLevel = currLevel + 1;
			// Buys only when a next level exists and its price fits. For example, at level 2 of
			// max 5, with level 3 costing 500 and 300 coins held, the store opens instead. At max
			// level neither branch runs and the click only plays the sound.
			if (nextLevel <= datas.getMaxLevel() && datas.getCoinNeeded(nextLevel) <= driver.getCoins()) {
				driver.addScoreBoostLevel();
			} else if (nextLevel <= datas.getMaxLevel()) {
				Shared.menuManager().showStoreWindowWithTab("CoinTab");
			}
		}
	}
	@Override
	public void onEnter() {
		super.onEnter();
		updateBtnState();
	}
	
	private void updateBtnState() {
		int currLevel = driver.getScoreBoostLevel();;
		int nextLevel = currLevel + 1;
		// Below max, shows the current boost => the next boost along with the price, coloured blue
		// when affordable and red when not.
		if (nextLevel <= datas.getMaxLevel()) {
			coinIcon.setVisible(true);
			coinText.setVisible(true);
			costText.setVisible(true);
			int currBoostValue=datas.getBoost(driver.getScoreBoostLevel());
			int targetBoostValue=datas.getBoost(nextLevel);
			int coin=datas.getCoinNeeded(nextLevel);
			currBoost.setText("#07599F#Score: +"+currBoostValue+"%"+"#3CAA00# ="+">"+targetBoostValue+"%");
			if (driver.getCoins()>=coin) {
				coinText.setText("#07599F#"+coin);
			} else {
				coinText.setText("#C90101#"+coin);
			}
			costText.setText("#07599F#Cost:");
		} else {
			int currBoostValue=datas.getBoost(driver.getScoreBoostLevel());
			currBoost.setText("#07599F#Score: +"+currBoostValue+"%");
			costText.setText("#07599F#Max Boost");
			coinIcon.setVisible(false);
			coinText.setVisible(false);
		}
		
		// Layout is re-run so the chained labels follow the new text widths.
		layoutSelf();
	}
	
	public void refresh() {
		updateBtnState();
	}
	
	
}
