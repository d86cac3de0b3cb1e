/*
 * Stamina readout made of five icons, each holding two stamina points, plus a text line, an
 * optional half icon and a recharge button. The text shows the refill countdown, max, or the
 * surplus above max. Everything sits on a nine-patch background resized to fit. setValue sets the
 * icons and chooses the text mode, and update refreshes the countdown every frame. The owner
 * attaches the button's click listener through getButton.
 */
package com.dorrovik.moto.ui.widget.selectMoto;

import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.ui.util.UIUtil;
import com.telterel.scene.flat.Sprite;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.NinePatch;
import com.telterel.ui.Sweep9patch;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.layout.VBoxLayout;
import com.telterel.ui.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StrengthWidget extends AbstractWidget{

	private Sprite halfIcon;
	private ArrayIconWidgth value;
	private NinePatch bg;
	private TextView text;
	private BitmapButton btn;

	private static final String CURRENT_COIN_FONT_COLOR = "#FFCC00#";
	
	public StrengthWidget() {
		super();
		Texture tex=TextureManager.getInstance().getTexture("value_bg");
		bg=new Sweep9patch(tex, true);
		bg.setStretchPadding(10, 10);
		halfIcon=new Sprite("1-2");
		value=new ArrayIconWidgth();
		// A count of 10 starts all five icons full.
		value.setCount(10);
		BitmapFont numFont1 = FontManager.getInstance().getFont("Fonts/Arial_Regular.fnt");
		text = new TextView(numFont1);
		text.setFontSize(20);
		text.setText("");
		btn=new BitmapButton("btn_recharge_normal", "btn_recharge_press");
		
		addChild(bg);
		addChild(value);
		addChild(text);
		addChild(halfIcon);		
		addChild(btn);
		
		setWidthHeight(150, 26);
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		// Background width is the sum of the content plus 5, with 18 more when the half icon
		// shows. For example, text 40, icons 60 and button 30 give 135, or 153 with the half icon.
		float width=text.getWidth()+value.getWidth()+btn.getWidth()+5;
		if (halfIcon.isVisible()) {
			width+=18;
		}
		bg.setWidthHeight(width, 26);
		// The background is right-aligned in the fixed 150-wide widget, so it grows leftward as
		// the text widens.
		LayoutUtil.layout(bg, AlignType.RIGHT_CENTER, this, AlignType.RIGHT_CENTER);
		LayoutUtil.layout(value, AlignType.LEFT_CENTER, bg, AlignType.LEFT_CENTER);
		LayoutUtil.layout(text, AlignType.LEFT_CENTER, value, AlignType.RIGHT_CENTER,5,0);
		if (halfIcon.isVisible()) {
			LayoutUtil.layout(halfIcon, AlignType.LEFT_CENTER, text, AlignType.RIGHT_CENTER,5,0);
		}
		LayoutUtil.layout(btn, AlignType.RIGHT_CENTER, bg, AlignType.RIGHT_CENTER,-3,0);
	}

	

	@Override
	public void update(long dt) {
		super.update(dt);
		updateCountDown();
	}


	public void updateCountDown() {
		// Runs every frame and overwrites the text whenever the countdown is zero or more,
		// whatever the count. A negative countdown leaves the text unchanged.
		long countDown = Driver.getInstance().getStrengthCountDown();
		if (countDown >= 0) {
			// remaining time
			Calendar cal=Calendar.getInstance();
			// After clear() the calendar holds the epoch start in the default zone. Setting SECOND
			// leniently rolls any overflow into minutes and hours. So 125 formats as 02:05, and
			// 3725 also formats as 02:05 because mm:ss drops the hour.
			cal.clear();
            cal.set(Calendar.SECOND, (int) countDown);

            SimpleDateFormat formate = new SimpleDateFormat("mm:ss");
            String str= formate.format(cal.getTime());
			text.setText(CURRENT_COIN_FONT_COLOR + str);
		}
	}
	
	public void setValue(int count) {
		value.setCount(count);
		if (count<Driver.MAX_STAMINA_COUNT) {
			text.setVisible(true);
			halfIcon.setVisible(false);
			updateCountDown();
		} else if(count==Driver.MAX_STAMINA_COUNT){
			halfIcon.setVisible(false);
			text.setVisible(true);
			text.setText(CURRENT_COIN_FONT_COLOR + "max");
		} else{
			// Above max the surplus is shown in pairs. MAX+3 gives +1 with the half icon, MAX+1
			// gives just + with the half icon, and MAX+4 gives +2 without it.
			int tiliCount=(count-Driver.MAX_STAMINA_COUNT)/2;
			int remain=(count-Driver.MAX_STAMINA_COUNT)%2;
			if (remain!=0) {
				halfIcon.setVisible(true);
			} else {
				halfIcon.setVisible(false);
			}
			text.setVisible(true);
			if(tiliCount==0)
				text.setText(CURRENT_COIN_FONT_COLOR + "+");
			else {
				text.setText(CURRENT_COIN_FONT_COLOR + "+"+tiliCount);
			}
		}
		
		// Re-layout so the background width follows the new text and the half icon's visibility.
		layoutSelf();
	}

	/**
	 * Row of five stamina icons built by init. Its size is copied from the inner VBoxLayout on
	 * every layout.
	 */
	class ArrayIconWidgth extends AbstractWidget {
		private static final int MAX_ICON_COUNT = 5;
		private VBoxLayout layout;


		public ArrayIconWidgth() {
			super();
			layout = new VBoxLayout(1, 0, 0, 0);
			addChild(layout);
			init();
		}

		private void init() {
			layout.clearChildren();
			for (int i = 0; i < MAX_ICON_COUNT; i++) {
				Sprite icon = new Sprite("icon_tili_empty");
				layout.addChild(icon);
			}
			layout.layout();
			layoutSelf();
		}
		
		public void setCount(int count) {
			// Each icon stands for two points. A count of 7 gives icons 0 to 2 full, icon 3 half
			// and icon 4 empty, and any count of 10 or more fills all five.
			int fullCount=count/2;
			if (fullCount<MAX_ICON_COUNT) {
				int i=0;
				for ( i = 0; i < fullCount; i++) {
					UIUtil.setSpriteTexture(getIconByIndex(i), "icon_tili_full");
				}
				if (count%2!=0) {
					UIUtil.setSpriteTexture(getIconByIndex(fullCount), "icon_tili_half");
					for (i = fullCount+1; i < MAX_ICON_COUNT; i++) {
						UIUtil.setSpriteTexture(getIconByIndex(i), "icon_tili_empty");
					}
				} else {
					for ( i = fullCount; i < MAX_ICON_COUNT; i++) {
						UIUtil.setSpriteTexture(getIconByIndex(i), "icon_tili_empty");
					}
				}
			} else{
				for (int i = 0; i < MAX_ICON_COUNT; i++) {
					UIUtil.setSpriteTexture(getIconByIndex(i), "icon_tili_full");
				}
			}
		}
		
		/**
		 * Valid for indexes 0 to 4, the icons that init added.
		 */
		private Sprite getIconByIndex(int index) {
			return (Sprite) layout.getChild(index);
		}

		@Override
		protected void layoutSelf() {
			super.layoutSelf();
			setWidthHeight(layout.getWidth(), layout.getHeight());
		}

	}

	/**
	 * The recharge button gets no listener here; the owner sets one through this getter.
	 */
	public BitmapButton getButton() {
		return btn;
	}
	
}
