/*
 * A read-only holder for a server reply: a success flag, a message and a payload of type T, plus
 * an extra URL string. There are no setters.
 */
package com.lansatro.mobile.mintobacco.base.entity;

/**
 * 服务器应答: success, message, data; 启动地址表另带 newOrderFileUrl
 */
public class BaseResponse2<T> {

	private boolean success;
	private String message;
	private T data;
	private String newOrderFileUrl;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	public String getNewOrderFileUrl() {
		return newOrderFileUrl;
	}
}
