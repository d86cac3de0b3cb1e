/*
 * List-backed data model whose changing operations set the refresh-view flag from BaseDataManager,
 * while reads leave it alone. Items are appended one at a time or rebuilt from a JSON array, and
 * initItemFromJSONObject converts each element.
 */
package com.telterel.ui.widget.listview;

import com.telterel.ui.datamanager.BaseDataManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据模型抽象类
 * 
 * 严禁再抽象中存取UI显示逻辑、UI层访问查询逻辑，
 * 
 * 只提供最基础的数据存取和本地数据库存取逻辑
 * 
 * @param <T>
 */
public abstract class AbstractListDataModel<T> extends BaseDataManager implements IListDataModel<T> {
	protected ArrayList<T> datas = new ArrayList<T>();

	public AbstractListDataModel() {
	}

	public void append(T t) {
		datas.add(t);
		setRefreshViewFlagOn();
	}

	public boolean isEmpty() {
		return datas.size() == 0;
	}

	public void clear() {
		datas.clear();
		setRefreshViewFlagOn();
	}

	public int indexOf(T t) {
		return datas.indexOf(t);
	}

	public int size() {
		return datas.size();
	}

	public T data(int i) {
		return datas.get(i);
	}

	public void initFromDB() {
		// 本地数据库的存储机制尚未实现，暂空着
	}

	public void initFromJSONArray(JSONArray array) {
		// Replaces the list rather than merging into it. A JSONException midway leaves the list
		// partly filled, without the refresh flag set, and is rethrown as an unchecked exception.
		datas.clear();

		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				T t = initItemFromJSONObject(obj);
				datas.add(t);
			}
			setRefreshViewFlagOn();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 重新定义如何初始化T
	 * 
	 * @param obj
	 * @return
	 */
	protected T initItemFromJSONObject(JSONObject obj) {
		return null;
	}

}
