package com.telterel.ui.widget.listview;

/**
 * 数据模型接口，抽象出定长数组基本接口
 * 
 * @param <T>
 */
public interface IListDataModel<T> {

	/**
	 * 将一项数据模型追加到数据模型的尾部
	 * 
	 * @param t
	 */
	void append(T t);

	/**
	 * 判断是否空
	 * 
	 * @return
	 */
	boolean isEmpty();

	/**
	 * 清空
	 */
	void clear();

	/**
	 * 获取指定项数据模型的索引值
	 * 
	 * @param t
	 * @return
	 */
	public int indexOf(T t);

	/**
	 * 返回数据模型的大小
	 * 
	 * @return
	 */
	public int size();

	/**
	 * 返回指定索引值的数据模型
	 * 
	 * @param index
	 * @return
	 */
	public T data(int index);

}
