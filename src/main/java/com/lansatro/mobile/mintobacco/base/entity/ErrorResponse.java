/*
 * A read-only holder for the message text of a failed request.
 */
package com.lansatro.mobile.mintobacco.base.entity;

/**
 * 请求出错时服务器应答的内容
 */
public class ErrorResponse {

	private String message;

	public String getMessage() {
		return message;
	}
}
