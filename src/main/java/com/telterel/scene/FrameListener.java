/*
 * Base class with empty hooks that SceneManager calls each frame: after gathering nodes, before
 * rendering and after rendering.
 */
package com.telterel.scene;

/**
 * 帧监听，一般表示一帧的完整周期
 */
public class FrameListener
{
	public void transformUpdateBegin(){};
	/** 渲染之前调用 */
	public void renderBegin(){};
	/** 渲染之后调用 */
	public void renderEnd(){};
}
