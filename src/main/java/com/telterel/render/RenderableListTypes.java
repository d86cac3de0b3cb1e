/*
 * Integer priorities for render lists; RenderQueue sorts non-empty lists in ascending value order,
 * so background (0) comes first and overlay (100) last.
 */
package com.telterel.render;

/**
 * 渲染列表类型
 */
public class RenderableListTypes
{
	/**
	 * The gaps between values leave room for other integer types, because RenderQueue accepts any
	 * int and creates its bucket on demand.
	 */
	public final static int	RENDER_QUEUE_BACKGROUND = 0;
	public final static int	RENDER_QUEUE_SKIES_EARLY = 5;
	
	public final static int RENDER_QUEUE_1 = 10;
	public final static int RENDER_QUEUE_2 = 20;
	public final static int RENDER_QUEUE_WORLD_GEOMETRY_1 = 25;
	public final static int RENDER_QUEUE_3 = 30;
	public final static int RENDER_QUEUE_4 = 40;
	/** The default render queue */
	public final static int RENDER_QUEUE_MAIN = 50;
	public final static int RENDER_QUEUE_6 = 60;
	public final static int RENDER_QUEUE_7 = 70;
	public final static int RENDER_QUEUE_WORLD_GEOMETRY_2 = 75;
	public final static int RENDER_QUEUE_8 = 80;
	public final static int RENDER_QUEUE_9 = 90;
	public final static int RENDER_QUEUE_SKIES_LATE = 95;
	public final static int RENDER_QUEUE_OVERLAY = 100;
	public final static int RENDER_QUEUE_MAX = 105;
}
