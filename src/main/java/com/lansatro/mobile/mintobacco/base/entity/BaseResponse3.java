package com.lansatro.mobile.mintobacco.base.entity;

/**
 * 服务器应答: success, message, body (文本), dataObject (对象)
 */
public class BaseResponse3<T> {

	private boolean success;
	private String message;
	private String body;
	private T dataObject;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getBody() {
		return body;
	}

	public T getDataObject() {
		return dataObject;
	}
}
