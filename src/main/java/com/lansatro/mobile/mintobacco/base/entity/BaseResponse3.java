/*
 * A read-only holder for a server reply with a success flag, a message and two payload fields,
 * body and dataObject, both of type T.
 */
package com.lansatro.mobile.mintobacco.base.entity;

/**
 * 服务器应答: success, message, body, dataObject
 */
public class BaseResponse3<T> {

	private boolean success;
	private String message;
	private T body;
	private T dataObject;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public T getBody() {
		return body;
	}

	public T getDataObject() {
		return dataObject;
	}
}
