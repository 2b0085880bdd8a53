/*
 * Read-only holder for a server reply's success flag and its textual result code. The class itself
 * sets neither field.
 */
package com.lansatro.mobile.mintobacco.main.entity;

/**
 * 服务器应答: success, result (确认收货的结果码 "100"/"200"/"404")
 */
public class BaseResponse {

	private boolean success;
	private String result;

	public boolean isSuccess() {
		return success;
	}

	public String getResult() {
		return result;
	}
}
