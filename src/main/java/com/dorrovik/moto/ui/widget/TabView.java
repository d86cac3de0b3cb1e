/*
 * Manages pairs of a tab button and a content widget. addTab attaches both to the scene and
 * registers this view as the button's click listener. A click maps the button back to its pair,
 * asks the optional limiter, and then calls showSelectTab, which presses the matching button,
 * shows its content and unselects every other pair. Subclasses supply placement through
 * layoutTabs, which runs after the base layout.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.widget.TabButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：标签页视图，管理标签按钮与对应内容
 */

public abstract class TabView extends AbstractWidget implements BaseButton.ClickListener
{
	protected FlatSceneNode				_background;					// 背景
	protected String					_currentTab;					// 当前选中的标签
	protected TabChangeListener			_tabChangeListener	= null;		// Tab切换监听器
	protected ButtonClickLimitator		_buttonClickListener= null;		// 按钮点击监听器
	/**
	 * Ordered list of pairs; this order is what layoutTabs iterates.
	 */
	protected List<TabUnit>				_tabUnits			= new ArrayList<TabUnit>(
																2);		// 标签对
	public class TabUnit
	{
		private TabButton					_button;						// 标签的按钮
		private AbstractWidget				_content;						// 标签的内容
		private boolean						_isSelect			= false;	// 是否被选中
		private String						_tag;							// 标签
		
	
		public TabUnit(String tag)
		{
			_tag = tag;
		}
		
		public TabUnit setButton(TabButton button)
		{
			_button = button;
			return this;
		}
		
		public TabUnit setContent(AbstractWidget content)
		{
			_content = content;
			return this;
		}
		
		public AbstractWidget getContent()
		{
			return _content;
		}
		
		private void select()
		{
			_button.switchState(WidgetState.PRESSED);
			_content.setVisible(true);
			_isSelect = true;
		}
		
		private void unselect()
		{
			_button.switchState(WidgetState.DEFAULT);
			_content.setVisible(false);
			_isSelect = false;
		}
		
		public TabButton getTabButton()
		{
			return _button;
		}
		
		public String getTag()
		{
			return _tag;
		}
		
		public boolean isSelect()
		{
			return _isSelect;
		}
	}
	
	public interface TabChangeListener
	{
		void onTabChange(String tabName);
	}
	
	public interface ButtonClickLimitator
	{
		boolean canClick(String tabName);
	}
	
	public TabView(FlatSceneNode background)
	{
		_background = background;
		addChild(_background);
	}
	
	/**
	 * 添加标签对
	 */
	public void addTab(TabUnit unit)
	{
		// The unit's button and content must already be set, because both are used here directly.
		_tabUnits.add(unit);
		addChild(unit._button);
		addChild(unit._content);
		unit._button.setClickListener(this);
	}
	
	/**
	 * 设置Tab页面切换监听器
	 */
	public void setTabChangeListener(TabChangeListener listener)
	{
		_tabChangeListener = listener;
	}
	
	/**
	 * 设置Tab与按钮绑定的监听器
	 */
	public void setButtonClickListener(ButtonClickLimitator listener)
	{
		_buttonClickListener = listener;
	}
	
	/**
	 * 根据标签取得对应的标签对
	 */
	public TabUnit getTabUnitByTag(String tag)
	{
		for(int i = 0; i < _tabUnits.size(); ++i)
		{
			TabUnit unit = _tabUnits.get(i);
			// Compares tags by value and also matches a null tag.
			if(tag == null ? unit.getTag() == null : tag.equals(unit.getTag()))
				return unit;
		}
		return null;
	}
	
	@Override
	public void onButtonClick(AbstractWidget button)
	{
		
		for(int i = 0; i < _tabUnits.size(); ++i)
		{
			// Matches by reference, so a click from a button not added here changes nothing.
			if(button == _tabUnits.get(i)
					._button)
			{
				String	tag = _tabUnits.get(i).getTag();
				//如果没有限制，或者有限制，并且可以被允许的。切换
				if(_buttonClickListener==null||_buttonClickListener.canClick(tag))
				{
					showSelectTab(tag);
				}
				break;
			}
		}
		
	}
	
	public void showSelectTab(String tag)
	{
		// The tag must not be null; reselecting the current tab returns before any listener call
		// or state change.
		if(tag.equals(_currentTab))
			return;
		else
		{
			for(int i = 0; i < _tabUnits.size(); ++i)
			{
				TabUnit unit = _tabUnits.get(i);
				if(tag.equals(unit._tag))
				{

					// The listener runs before this unit is selected and before later units are
					// unselected, so it sees the new current tag but not yet the new visibility.
					_currentTab = unit._tag;
					if(_tabChangeListener!=null)
					{
						_tabChangeListener.onTabChange(tag);
					}

					unit.select();
				}
				else
				{
					// An unknown tag unselects every unit while the current tag stays as it was.
					unit.unselect();
				}
			}
		}
	}
	
	/**
	 * 取得当前选中的TAB
	 */
	public String getCurrentTab()
	{
		return _currentTab;
	}
	
	@Override
	protected void layoutSelf()
	{
		super.layoutSelf();
		layoutTabs();
	}
	
	protected abstract void layoutTabs();
}
