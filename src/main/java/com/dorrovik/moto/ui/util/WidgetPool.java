/*
 * Base object pool for scene nodes. Each pool registers itself with WidgetPoolManager when
 * constructed, fills its list lazily through init, and hands out nodes from the end of the list,
 * creating new ones when it runs dry. currentCount tracks nodes popped but not yet pushed back.
 */
package com.dorrovik.moto.ui.util;

import com.telterel.scene.flat.FlatSceneNode;

import java.util.ArrayList;

public abstract class WidgetPool<T extends FlatSceneNode> {

	private int initialCount = 5;
	private ArrayList<T> objects = null;
	private int currentCount = 0;
	public WidgetPool()
	{
		WidgetPoolManager.getInstance().registerPool(this);
	}
	
	/**
	 * Fills the pool lazily with `initialCount` (5) instances on the first pop.
	 */
	private void init()
	{
		objects = new ArrayList<T>();
		currentCount = 0;
		for(int i = 0; i < initialCount; i++)
		{
			objects.add(createInstance());
		}
	}
	
	public abstract T createInstance();
	
	public int getUsage()
	{
		return currentCount;
	}
	
	/**
	 * Clearing drops pooled nodes but keeps the list and leaves currentCount unchanged, so later
	 * pops create fresh instances.
	 */
	public void clean()
	{
		if(objects != null)
		{
			objects.clear();
		}
	}

	public T pop()
	{
		if(objects == null)
		{
			init();
		}
		
		synchronized (objects)
		{
			T ret = null;
			if (objects.size() > 0)
			{
				ret = objects.remove(objects.size() - 1);
			}
			if (ret == null)
			{
				ret = createInstance();
			}
			currentCount++;
			return ret;
			
		}
	}

	public void push(T item)
	{
		synchronized (objects)
		{
			currentCount--;
			objects.add(item);
		}
	}
	
	/**
	 * get a temporal object that will be released after using.
	 * 
	 * 
	 */
	public T getTemp()
	{
		return pop();
	}
	
	/**
	 * release a temporal object
	 * 
	 */
	public void releaseTemp(T temp)
	{
		push(temp);
	}
	
	
}
