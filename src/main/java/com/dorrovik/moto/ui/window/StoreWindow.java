/*
 * Builds a 448x604 store window over a backdrop with alpha 0.7. It has three tabs keyed
 * STAMINA_TAB, COIN_TAB and GEM_TAB, which callers such as SelectMotoPanel pass to choose a tab.
 * Each tab's content is a vertical scrolling list from genListView. addItems fills each list with
 * one ChargeItem per entry of the matching StoreDatas array and puts a FreeCoinItem at the end of
 * the gem list. The stamina tab is selected on construction, and the close button pops the window.
 */
package com.dorrovik.moto.ui.window;

import com.dorrovik.moto.data.store.ChargeInfo;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.global.StoreDatas;
import com.dorrovik.moto.ui.widget.HorizontalUpTabView;
import com.dorrovik.moto.ui.widget.TabView;
import com.dorrovik.moto.ui.widget.store.ChargeItem;
import com.dorrovik.moto.ui.widget.store.FreeCoinItem;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.HBoxLayout;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TabButton;
import com.telterel.ui.widget.TextView;
import com.telterel.ui.widget.listview.ScrollBarView;
import com.telterel.ui.widget.scrollview.ScrollBar;
import com.telterel.ui.widget.scrollview.ScrollParam;
import com.telterel.ui.widget.scrollview.ScrollView;

public class StoreWindow extends Window implements BaseButton.ClickListener
{
	/**
	 * Tags that identify tabs; showTab and showSelectTab select tabs by these strings.
	 */
	public static final String STAMINA_TAB = "StaminaTab";
	public static final String COIN_TAB = "CoinTab";
	public static final String GEM_TAB = "GemTab";
	
	private TabView _tabView;
	private Sprite bg, title;
	private BitmapButton closeButton;
	private TextView _adFreeText;
	public StoreWindow()
	{
		super("StoreWindow", 448, 604);
		setBackgroundAlpha(0.7f);

		bg = new Sprite("weeklychart_bg");
		title = new Sprite("title_store");
		
		closeButton = new BitmapButton("btn_close_normal", "btn_close_press");
		closeButton.setClickListener(this);
		
		BitmapFont numFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		_adFreeText = new TextView(numFont);
		_adFreeText.setFontSize(9);
		_adFreeText.setAnchorPoint(0.5f, 0.5f);
		_adFreeText.setText("#07599F#Ad Free!");
		_adFreeText.setRotation(30);
		
		FlatSceneNode tabBg = new FlatSceneNode();
		tabBg.setWidthHeight(448, 430);
		// Anonymous TabView: a click selects the tab whose button matches, but only if there is no
		// click listener or its canClick allows that tag. The loop stops at the first match, and
		// clicks on other widgets do nothing.
		_tabView = new HorizontalUpTabView(tabBg, 0, -17, 30,0,15 )
		{
			@Override
			public void onButtonClick(AbstractWidget button)
			{
				for(int i = 0; i < _tabUnits.size(); ++i)
				{
					if (button == _tabUnits.get(i).getTabButton())
					{
						String tag = _tabUnits.get(i).getTag();
						if(_buttonClickListener == null || _buttonClickListener.canClick(tag))
						{
							showSelectTab(tag);
							Shared.gameManager().playSound(Sounds.Click);
						}
						break;
					}
				}
			}
		};
		TabView.TabUnit staminaUnit = genTabUnit(_tabView, STAMINA_TAB, "Stamina");
		TabView.TabUnit coinUnit = genTabUnit(_tabView, COIN_TAB, "Coin");
		TabView.TabUnit gemUnit = genTabUnit(_tabView, GEM_TAB, "Gem" );
		
		// Tabs must be added before addItems, which looks up each list by its tag.
		_tabView.addTab(staminaUnit);
		_tabView.addTab(coinUnit);
		_tabView.addTab(gemUnit);
		_tabView.setWidthHeight(448, 480);
		
		addChild(bg);
		addChild(title);
		addChild(closeButton);
		addChild(_tabView);
		addChild(_adFreeText);
		addItems();
		// The stamina tab is shown by default.
		_tabView.showSelectTab(STAMINA_TAB);
		Shared.menuManager().storeGroup.load();
	}
	
	public void showTab(String key)
	{
		_tabView.showSelectTab(key);
	}
	
	private void addItems()
	{
		// These casts hold because genTabUnit gives every tab a ScrollBarView from genListView.
		ScrollBarView staminaView = (ScrollBarView)_tabView.getTabUnitByTag(STAMINA_TAB).getContent();
		ScrollBarView coinView = (ScrollBarView)_tabView.getTabUnitByTag(COIN_TAB).getContent();
		ScrollBarView gemView = (ScrollBarView)_tabView.getTabUnitByTag(GEM_TAB).getContent();
		for(int i = 0; i < StoreDatas.STAMINA_DATA.length; ++i)
		{
			ChargeInfo info = StoreDatas.STAMINA_DATA[i];
			ChargeItem item = new ChargeItem();
			item.setData(info);
			staminaView.addBoxChild(item);
		}
		
		for(int i = 0; i < StoreDatas.COIN_DATA.length; ++i)
		{
			ChargeInfo info = StoreDatas.COIN_DATA[i];
			ChargeItem item = new ChargeItem();
			item.setData(info);
			coinView.addBoxChild(item);
		}
		
		for(int i = 0; i < StoreDatas.GEM_DATA.length; ++i)
		{
			ChargeInfo info = StoreDatas.GEM_DATA[i];
			ChargeItem item = new ChargeItem();
			item.setData(info);
			gemView.addBoxChild(item);
		}
		
		// Only the gem list gets the free-coin entry, placed after all paid gem items.
		FreeCoinItem item = new FreeCoinItem();
		gemView.addBoxChild(item);
	}
	
	@Override
	protected void layoutSelf()
	{
		super.layoutSelf();
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(title, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 5, -17);
		LayoutUtil.layout(closeButton, AlignType.CENTER, this, AlignType.RIGHT_TOP, -13, -13);
		LayoutUtil.layout(_tabView, AlignType.CENTER, this, AlignType.CENTER, 0, -35);
		// The rotated "Ad Free!" label is centred relative to the tab view's top-right corner.
		LayoutUtil.layout(_adFreeText, AlignType.CENTER, _tabView, AlignType.RIGHT_TOP, -60, -23);
	}
	
	@Override
	public void onButtonClick(AbstractWidget button)
	{
		// The click sound plays for any button that reports here; only the close button does
		// anything.
		Shared.gameManager().playSound(Sounds.Click);
		if(button == closeButton)
			getWindowManager().popWindow();
	}
	
	private TabView.TabUnit genTabUnit(TabView view, String tabKey, String text)
	{
		// Each call builds a new list, so the three tabs never share content.
		return view.new TabUnit(tabKey).setButton(genTabButton(text))
															.setContent(genListView());
	}
	
	private TabButton genTabButton(String text)
	{
		TabButton button = new TabButton("tab_normal", "tab_press");
		BitmapFont numFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		TextView view = new TextView(numFont);
		view.setFontSize(17);
		view.setText(text);
		button.addChild(view);
		LayoutUtil.layout(view, AlignType.CENTER, button, AlignType.CENTER);
		return button;
	}
	private ScrollBarView genListView()
	{
		// Scrolling is vertical only and allows dragging past the edges.
		ScrollParam param = new ScrollParam(ScrollView.FlickableDirection.Vertical, ScrollView.BoundsBehavior.DragAndOvershootBounds, 2400);
		ScrollBarView listView = new ScrollBarView(param, ScrollBarView.ScrollBarType.vertical, 1)
		{
			@Override
			public ScrollBar createScrollBar()
			{
				// The bar is built from two empty nodes, so it has no textures of its own.
				FlatSceneNode bg = new FlatSceneNode();
				FlatSceneNode fg = new FlatSceneNode();
				ScrollBar bar = new ScrollBar(bg, fg, 0, 0, 12);
				bar.setXMargine(0.5f);
				return bar;
			}
		};
		HBoxLayout box = new HBoxLayout(1, 0f, 0f, 20f);
		listView.setContainer(box);
		// Same 448x430 size as tabBg.
		listView.setWidthHeight(448, 430);
		return listView;
	}
}
