/*
 * Generic read-only wrapper whose result type the caller chooses through T.
 */
package com.lansatro.mobile.mintobacco.order.entity;

/**
 * 服务器应答: result 为返回的对象
 */
public class BaseReturnData<T> {

	private T result;

	public T getResult() {
		return result;
	}
}
