/*
 * Scene named CoverScene whose default window is the factory's GameMenu window; it adds no message
 * handling of its own.
 */
package com.dorrovik.moto.ui.scene;

import com.dorrovik.moto.ui.WindowFactory;
import com.telterel.ui.Window;
import com.telterel.ui.scene.SceneView;

public class CoverScene extends BaseScene{
	
	@Override
	protected SceneView initSceneView() {
		SceneView view=new SceneView(this);
		this.name="CoverScene";
		return view;
	}

	@Override
	public Window getDefaultWindow(){
		return WindowFactory.getInstance().getWindow("GameMenu");
	}
	
}
