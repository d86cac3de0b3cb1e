/*
 * Drives the motorbike selection screen: it shows the current bike's name, stats and unlock price,
 * steps through bikes with wrap-around arrows, and makes the main button either start a race or
 * unlock the bike. Every index change goes through MotoManager first. updateUnlockButton then
 * refreshes the widgets and lays them out again, and SelectMotoSceneController updates its scene.
 * Starting a race spends one stamina, switches texture loading to dynamic mode and sets isLoading.
 * update then polls TextureManager each frame and, once all textures are loaded, sends the
 * load-done message that WaitingWindowController was told to wait for. Missing stamina or currency
 * sends the player to the matching store tab.
 */
package com.dorrovik.moto.ui.window;

import com.dorrovik.moto.GameActivity;
import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.controller.SelectMotoSceneController;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.gameentity.MotoConfigureData;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.global.AnalysticsKey;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.message.MessageWhats;
import com.dorrovik.moto.ui.scene.WaitingWindowController;
import com.dorrovik.moto.ui.util.UIUtil;
import com.dorrovik.moto.ui.widget.selectMoto.BoostScore;
import com.dorrovik.moto.ui.widget.selectMoto.MotoInformation;
import com.dorrovik.moto.ui.widget.selectMoto.ResourceInfoWidget;
import com.google.android.gms.analytics.HitBuilders;
import com.telterel.Racing;
import com.telterel.asset.AssetInfo;
import com.telterel.asset.loader.MaterialLoader;
import com.telterel.file.FileManager;
import com.telterel.scene.flat.Sprite;
import com.telterel.texture.TextureManager;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class SelectMotoPanel extends Window implements BaseButton.ClickListener
{
	/** 按钮 */
	private BitmapButton mBackButton, mSelectButton, mPrevButton, mNextButton;
	
	/** 背景 */
	private Sprite mSelectBg; 
	private Sprite mUnlockCoinIcon;
	private TextView mUnlockNum,mCoinNeedText;
	private TextView mDiscountInfo;
	private TextView mMotoName;
	private Sprite mBottomBg;
	private MotoInformation motoInfo;
	private ResourceInfoWidget resInfo;

	private BoostScore boostScore;
	
	/**
	 * Countdown in seconds: update lowers it only while it is positive, and onEnter resets it to
	 * zero.
	 */
	private float timer = 0;
	/**
	 * Colour markers put in front of text segments in the price and discount strings; the LACK
	 * marker flags a price the player cannot yet afford.
	 */
	public static final String DISCOUNT_COIN_FONT_COLOR = "#CC7700#";
	public static final String UNLOCK_COIN_FONT_COLOR_ENOUGH = "#4D4D4D#";
	public static final String UNLOCK_COIN_FONT_COLOR_LACK = "#C90101#";
	
	/**
	 * True from the moment a race start is accepted until update sees all textures loaded; while
	 * it is set, further start taps cannot spend stamina again.
	 */
	private boolean isLoading = false;
	public SelectMotoPanel()
	{
		super("SelectMoto");
		
		// Fully transparent backdrop, so whatever is drawn behind the panel is not dimmed.
		setBackgroundAlpha(0);
		
		/** 返回按钮 */
		mBackButton = new BitmapButton("back_a", "back_b");
		mBackButton.setClickListener(this);
		
		// The third texture is a disabled image; updateUnlockButton later swaps the normal/pressed
		// pair between start art and unlock art.
		mSelectButton = new BitmapButton("b_start_a", "b_start_b", "b_start_hui");
		mSelectButton.setClickListener(this);
		
		/** 上一个摩托按钮 */
		mPrevButton = new BitmapButton("b_zuo", "b_zuo");
		mPrevButton.setClickListener(this);
		
		/** 下一个摩托按钮 */
		mNextButton = new BitmapButton("b_you", "b_you");
		mNextButton.setClickListener(this);
		
		/** 选择界面的背景*/
		mSelectBg = new Sprite("select");
		
		mUnlockCoinIcon = new Sprite("icon_coin");
		
		BitmapFont numFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		
		mUnlockNum = new TextView(numFont);
		mUnlockNum.setFontSize(24);
		mUnlockNum.setText("");
		
		mCoinNeedText = new TextView(numFont);
		mCoinNeedText.setFontSize(24);
		mCoinNeedText.setText("");
		
		/** 摩托车解锁的相关信息*/
		int offValue=30;
		mDiscountInfo = new TextView(numFont);
		mDiscountInfo.setFontSize(19);
		// The banner reads "30% off today!", with the percentage in the LACK colour and the rest
		// in the discount colour; offValue only feeds this text, while prices come from
		// MotoConfigureData.
		mDiscountInfo.setText(UNLOCK_COIN_FONT_COLOR_LACK+offValue+"%"+DISCOUNT_COIN_FONT_COLOR+" off today!");
		/** 摩托车的相关名称 */
		BitmapFont effectFont = FontManager.getInstance().getFont("Fonts/car_name.fnt");
		mMotoName = new TextView(effectFont);
		mMotoName.setFontSize(42);
		
		mBottomBg = new Sprite("bottom_blackbg");
				
		/** 摩托属性信息 */
		motoInfo = new MotoInformation();
		/** 右上角资源信息 */
		resInfo = new ResourceInfoWidget();
		
		boostScore = new BoostScore();
		// Hidden until updateUnlockButton finds the current bike unlocked.
		boostScore.setVisible(false);
		
		addChild(mBottomBg);
		addChild(mSelectBg);
		addChild(mMotoName);
		addChild(mBackButton);
		addChild(mNextButton);
		addChild(mPrevButton);
		addChild(mSelectButton);
		addChild(mUnlockCoinIcon);
		addChild(mUnlockNum);
		addChild(mCoinNeedText);
		addChild(motoInfo);
		addChild(resInfo);
		addChild(boostScore);
		addChild(mDiscountInfo);
		
		
		// Loads the texture groups plus the common and moto01 materials once, when the panel is
		// built.
		loadResources();
	}
	
	private void loadResources()
	{
		Shared.menuManager().selectMotoGroup.load();
		Shared.gameManager().motosTexGroup.load();
		Shared.gameManager().selectMotoTexGroup.load();
		
		AssetInfo commonMaterialInfo = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Motos/common.material"));
		MaterialLoader.getInstance().load(commonMaterialInfo);
		
		AssetInfo motoMaterialInfo = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Motos/moto01.material"));
		MaterialLoader.getInstance().load(motoMaterialInfo);
	}
	
	@Override
	public void layoutSelf()
	{
		super.layoutSelf();
		
		// The bottom strip is stretched to the panel width before it is aligned, so it spans the
		// whole bottom edge.
		mBottomBg.setWidth(_width);
		
		LayoutUtil.layout(mBottomBg, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 0, 0);
		LayoutUtil.layout(mBackButton, AlignType.LEFT_CENTER, this, AlignType.LEFT_TOP, 0, -40);
		LayoutUtil.layout(mSelectButton, AlignType.CENTER, mBottomBg, AlignType.CENTER, 0, -10);
		LayoutUtil.layout(mSelectBg, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, 4, 1);
		LayoutUtil.layout(mMotoName, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, 0, 140 + 43);
		LayoutUtil.layout(mPrevButton, AlignType.CENTER, mMotoName, AlignType.CENTER, -160, 0);
		LayoutUtil.layout(mNextButton, AlignType.CENTER, mMotoName, AlignType.CENTER , 160, 0);
		// Half the total width of the cost row: label, icon and amount plus the two 6-pixel gaps
		// (12). Widths of 50, 30 and 40 give x = 66, so the label starts 66 left of the name's
		// bottom centre and the row sits centred under the name. This depends on the current text
		// widths, which is why updateUnlockButton lays the panel out again after it changes the
		// texts.
		float x = (mCoinNeedText.getWidth() + mUnlockNum.getWidth() + mUnlockCoinIcon.getWidth() + 12 )/2f;
		LayoutUtil.layout(mCoinNeedText, AlignType.LEFT_CENTER,mMotoName, AlignType.CENTER_BOTTOM, -x, -32);
		LayoutUtil.layout(mUnlockCoinIcon, AlignType.LEFT_CENTER,mCoinNeedText, AlignType.RIGHT_CENTER , 6, 0);
		LayoutUtil.layout(mUnlockNum, AlignType.LEFT_CENTER,mUnlockCoinIcon, AlignType.RIGHT_CENTER , 6, 0);
		LayoutUtil.layout(resInfo, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, -5, -118);
		LayoutUtil.layout(motoInfo, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 35, -168);
		LayoutUtil.layout(boostScore, AlignType.CENTER_BOTTOM, mBottomBg, AlignType.CENTER_TOP, 0, 10);
		LayoutUtil.layout(mDiscountInfo, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 35, -120);
	}
	
	@Override
	public void update(long dt)
	{
		super.update(dt);
		if(timer > 0)
		{
			// Counts down by the game's frame delta in seconds, not by dt.
			timer -= Racing.game.getDeltaTime().getSeconds();
		}
		
		// The controller gets the raw dt every frame, whether or not a load is pending.
		SelectMotoSceneController.getInstance().update(dt);
		// Polled every frame while a race start is pending; on completion it turns dynamic loading
		// back off, posts the load-done message and clears the flag so this fires only once.
		if(isLoading && TextureManager.getInstance().isAllTextureLoaded())
		{
			TextureManager.getInstance().setLoadDynamic(false);
			Racing.messageManager.sendSimpleMessage(4, MessageWhats.MSG_LOGIC_RESOURCES_LOAD_DONE);
			isLoading = false;
		}
	}
	
	@Override
	public void onEnter()
	{
		super.onEnter();
		
		// If no bike is current yet, the index saved at the last race start is restored from
		// SharedPrefs.
		if(MotoManager.getInstance().getCurrentMoto() == null)
		{
			MotoManager.getInstance().setCurrentMoto(SharedPrefs.getSelectedMotoIndex());
		}
		
		resInfo.syncValue();
		updateUnlockButton();
		timer = 0;
	}
	
	/**
	 * Re-syncs the currency display, the price widgets and the scene, for when balances or unlock
	 * state may have changed while the panel stays open.
	 */
	public void refresh()
	{
		resInfo.syncValue();
		updateUnlockButton();
		SelectMotoSceneController.getInstance().updateSceneWithNewMoto();
	}
	@Override
	public void onButtonClick(AbstractWidget button)
	{
		if(button == mSelectButton)
		{
			Shared.gameManager().playSound(Sounds.ClickEngine);
			int motoIndex = MotoManager.getInstance().getCurrentMotoIndex();
			MotoConfigureData data = MotoManager.getInstance().getCurrMotoConfigData();
			// Unlocked bike: starting needs at least one stamina point. Locked bike: the player
			// either goes to the store or confirms the purchase.
			if(Driver.getInstance().isUnlocked(motoIndex))
			{
				//体力够
				if(Driver.getInstance().getStrength() >= 1)
				{
					// Taps made while loading are ignored, so stamina is spent only once per race
					// start.
					if(isLoading == false)
					{
						Driver.getInstance().useStrength();
						// Saved so onEnter can restore this bike later.
						SharedPrefs.setSelectedMotoIndex(motoIndex);
						
						// Dynamic loading stays on until update sees all textures loaded.
						Racing.textureManager.setLoadDynamic(true);
						// The event sent next records the bike's nameTexture and the stamina left
						// after useStrength.
						GameSceneController.getInstance().init();
						((GameActivity)Racing.app).getTracker().send(new HitBuilders.EventBuilder()
																					.setCategory(AnalysticsKey.CATAGORY_GAME)
																					.setAction("PlayGame")
																					.setLabel(data.nameTexture)
																					.setValue(Driver.getInstance().getStrength())
																					.build());
						// The waiting window stays until update posts
						// MSG_LOGIC_RESOURCES_LOAD_DONE.
						WaitingWindowController.getInstance().startWaitingForLogic(MessageWhats.MSG_LOGIC_RESOURCES_LOAD_DONE);
						isLoading = true;
					}
				}
				else
				{
					// Without stamina the store opens on the stamina tab and no race starts.
					Shared.menuManager().showStoreWindowWithTab(StoreWindow.STAMINA_TAB);
				}
			}
			else
			{
				// The store tab matches the currency the bike is priced in, gems or coins.
				if(!isEnough(data))
				{
					if(data.isUseGem)
					{
						Shared.menuManager().showStoreWindowWithTab(StoreWindow.GEM_TAB);
					}
					else
					{
						Shared.menuManager().showStoreWindowWithTab(StoreWindow.COIN_TAB);
					}
				}
				else
				{
					// Affordable: the purchase itself is left to ConfirmBuyWindow.
					getWindowManager().pushWindow("ConfirmBuyWindow");
				}
			}
		}
		else if(button == mBackButton)
		{
			Shared.gameManager().playSound(Sounds.Click);
			Shared.gameManager().returnMenu();
		}
		else if(button == mPrevButton)
		{
			Shared.gameManager().playSound(Sounds.Click);
			int motoCount = MotoManager.getInstance().getTotalMotoCount();
			int i = MotoManager.getInstance().getCurrentMotoIndex();
			int newIndex;
			// Java's % keeps the sign of the dividend, so stepping back from 0 gives -1, and the
			// count is added to wrap around: with 5 bikes, index 0 becomes 4.
			if(((i - 1)%motoCount) < 0)
				newIndex = ((((i - 1)%motoCount)) + motoCount);
			else
				newIndex = (((i - 1)%motoCount)) ;
			
			changeSelectedMotoIndex(newIndex);
		}
		else if(button == mNextButton)
		{
			Shared.gameManager().playSound(Sounds.Click);
			int motoCount = MotoManager.getInstance().getTotalMotoCount();
			int i = MotoManager.getInstance().getCurrentMotoIndex();
			// Wraps forward: with 5 bikes, index 4 becomes 0.
			int newIndex = (i + 1)%motoCount;
			changeSelectedMotoIndex(newIndex);
		}
	}
	
	/**
	 * Compares the crystal count for gem-priced bikes, or the coin count otherwise, against
	 * getUnlockValue; an equal balance counts as enough.
	 */
	private boolean isEnough(MotoConfigureData data)
	{
		if(data.isUseGem)
		{
			return Driver.getInstance().getCrystalCount() >= data.getUnlockValue();
		}
		else
		{
			return Driver.getInstance().getCoins() >= data.getUnlockValue();
		}
	}

	/**
	 * The manager's current bike must be set first, because updateUnlockButton and the scene
	 * controller both read it.
	 */
	private void changeSelectedMotoIndex(int newIndex)
	{
		MotoManager.getInstance().setCurrentMoto(newIndex);
		updateUnlockButton();
		MotoConfigureData data = MotoManager.getInstance().getMotoConfigData(newIndex);
		((GameActivity)Racing.app).getTracker().send(new HitBuilders.EventBuilder()
																.setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
																.setAction("ShowMoto")
																.setLabel(data.nameTexture)
																.setValue(newIndex)
																.build());
		SelectMotoSceneController.getInstance().updateSceneWithNewMoto();
	}

	/**
	 * Rebuilds every index-dependent widget for the current bike, then lays the panel out again,
	 * since the text widths feed the centring in layoutSelf.
	 */
	private void updateUnlockButton()
	{
		int motoIndex = MotoManager.getInstance().getCurrentMotoIndex();
		MotoConfigureData data = MotoManager.getInstance().getMotoConfigData(motoIndex);
		motoInfo.setValue(data);
		mMotoName.setText(data.nameTexture);
		// Unlocked: the price row and discount banner are hidden, the boost score is shown and
		// refreshed, and the button shows start art.
		if(Driver.getInstance().isUnlocked(motoIndex))
		{
			mUnlockNum.setVisible(false);
			mCoinNeedText.setVisible(false);
			mUnlockCoinIcon.setVisible(false);
			boostScore.setVisible(true);
			mDiscountInfo.setVisible(false);
			boostScore.refresh();
			UIUtil.setButtonTexture(mSelectButton, "b_start_a", "b_start_b");
		}
		else
		{
			UIUtil.setButtonTexture(mSelectButton, "btn_unlock","btn_unlock");
			mUnlockCoinIcon.setVisible(true);
			mUnlockNum.setVisible(true);
			mCoinNeedText.setVisible(true);
			// The banner appears only for locked bikes while a discount is active.
			if(Shared.gameManager().isHaveDiscount())
			{
				mDiscountInfo.setVisible(true);
				
			}
			else
			{
				
				mDiscountInfo.setVisible(false);
			}
			if(data.isUseGem)
			{
				// The icon follows the bike's currency.
				UIUtil.setSpriteTexture(mUnlockCoinIcon, "icon_crystal");
			}
			else
			{
				UIUtil.setSpriteTexture(mUnlockCoinIcon, "icon_coin");
			}
			// The amount uses the LACK colour when the player cannot afford it and the ENOUGH
			// colour otherwise. With a discount it shows the original price, " - ", and the
			// discount in the discount colour; without one it shows getUnlockValue alone.
			if(!isEnough(data))
			{
				if(Shared.gameManager().isHaveDiscount())
				{
					mUnlockNum.setText(UNLOCK_COIN_FONT_COLOR_LACK+String.valueOf(data.getOriginalUnlockValue())+UNLOCK_COIN_FONT_COLOR_ENOUGH+" - "+DISCOUNT_COIN_FONT_COLOR+String.valueOf(data.getDiscount()));
				}
				else
				{
					mUnlockNum.setText(UNLOCK_COIN_FONT_COLOR_LACK+String.valueOf(data.getUnlockValue()));
				}
				mCoinNeedText.setText(UNLOCK_COIN_FONT_COLOR_ENOUGH+"Cost:");
			}
			else
			{
				if(Shared.gameManager().isHaveDiscount())
				{
					mUnlockNum.setText(UNLOCK_COIN_FONT_COLOR_ENOUGH+String.valueOf(data.getOriginalUnlockValue())+UNLOCK_COIN_FONT_COLOR_ENOUGH+ " - "+DISCOUNT_COIN_FONT_COLOR+String.valueOf(data.getDiscount()));
				}
				else
				{
					mUnlockNum.setText(UNLOCK_COIN_FONT_COLOR_ENOUGH+String.valueOf(data.getUnlockValue()));
				}
				mCoinNeedText.setText(UNLOCK_COIN_FONT_COLOR_ENOUGH+"Cost:");
			}
			
			boostScore.setVisible(false);
		}
			
		// Texts and visibility have changed, so positions are recomputed.
		layoutSelf();
	}

	@Override
	protected boolean onKeyBack()
	{
		// The hardware back key acts like the back button, minus the click sound, and returns
		// true.
		Shared.gameManager().returnMenu();
		return true;
	}

}
