/*
 * Speedometer widget: a 162 by 162 dial background with a pointer sprite whose rotation follows
 * the speed. accUp and accDown step the speed by span and hand it to setSpeed, which stores it and
 * turns it into a pointer angle. The inner Trapezoid node fills a row of _tileCount tiles through
 * CircTileFiller, taking the first count entries from _tiles and the rest from _tiles_bg.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.math.FastMath;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;

public class Autometer extends AbstractWidget{

	private float mPointerAngle,_maxSpeed=200;
	private float _maxAngle=160;
	private float _minSpeed=100,_speed;
	private Sprite _background,_pointer;
	private int _tileCount=20;
	
	float span=10;
	
	public Autometer(){
		this.setWidthHeight(162, 162);
		
		//bg
		_background=new Sprite("biaopan_bg");
		addChild(_background);
		
		//pointer
		_pointer=new Sprite("pointer");
		_pointer.setAnchorPoint(0.5f, -0.6f);
		addChild(_pointer);
	}


	private class Trapezoid extends FlatSceneNode {
		private int[] _tiles_bg = { 3, 3, 3, 3, 3, 3, 3, 3,
				3,3, 3, 3,3, 3, 3,3, 3, 3,3, 3, 3,3, 3, 3,3};
		private float _init = 100f;
		private int[] _result = new int[_tileCount];
		private int count,_initCount;

		CircTileFiller filler = new CircTileFiller();

		public Trapezoid() {

			SimpleEntity entity = new SimpleEntity();
			this.setEntity(entity);
			BitmapFont font = FontManager.getInstance().getFont(
					"Fonts/number/shuzi_01");
			filler.init(entity, font, 46, 62, 7.5f, _tileCount);
			_initCount = (int) (_init / _maxSpeed * _tileCount);
		}

		public void setSpeed(float speed) {

			// Example: speed 150 with _maxSpeed 200 and _tileCount 20 gives count 15; speeds above
			// 200 are clamped to 20.
			count = (int) (speed / _maxSpeed * _tileCount);
			if (count > _tileCount)
				count = _tileCount;
			System.arraycopy(_tiles, 0, _result, 0, count);
			if (count < _tileCount) {
				System.arraycopy(_tiles_bg, count, _result, count, _tileCount
						- count);
			}
			filler.update(_result, 0, _tileCount);
		}
	}

	@Override
	public void layoutSelf() {
		super.layoutSelf();
		_pointer.setPosition(_width/2, 26);
	}
	
	public void accUp(){
		_speed+=span;
		if(_speed>_maxSpeed)
			_speed = _maxSpeed-span*FastMath.nextRandomFloat();
		// The (int) cast truncates the float before setSpeed stores it back into _speed.
		setSpeed((int) _speed);
	}
	
	public void accDown(){
		_speed-=span;
		if(_speed<_minSpeed)
			_speed=_minSpeed;
		setSpeed((int)_speed);
	}
	
	public void setSpeed(int speed){
		this._speed=speed;
		// Example: speed 100 gives 100 / 200 * 160 - 140 = -60, and speed 200 gives 20.
		mPointerAngle= speed/_maxSpeed*_maxAngle-140;
		_pointer.setRotation(mPointerAngle);
	}

	private int[] _tiles = { 
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			1, 1, 1, 1, 1, 2, 2, 2,
			2, 2, 2, 2, 2, 2, 2 
	};

}
