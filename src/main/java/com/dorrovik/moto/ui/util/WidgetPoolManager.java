/*
 * Eagerly created singleton that keeps each WidgetPool registered by its constructor, so
 * cleanPools can empty all pools in one call.
 */
package com.dorrovik.moto.ui.util;

import java.util.ArrayList;

public class WidgetPoolManager {

	private static WidgetPoolManager INSTANCE = new WidgetPoolManager();
	
	ArrayList<WidgetPool<?>> objects = new ArrayList<WidgetPool<?>>();
	
	public static WidgetPoolManager getInstance()
	{
		return INSTANCE;
	}
	
	public void registerPool(WidgetPool<?> pool)
	{
		objects.add(pool);
	}
	
	public void cleanPools()
	{
		for(int i = 0; i < objects.size(); i++)
		{
			WidgetPool<?> pool = objects.get(i);
			pool.clean();
		}
	}
}
