/*
 * A read-only holder for an image upload reply: a success flag and the stored file name.
 */
package com.lansatro.mobile.mintobacco.base.entity;

/**
 * 图片上传的应答: result (是否成功), fileName (服务器上的文件名)
 */
public class FileUpload {

	private boolean result;
	private String fileName;

	public boolean getResult() {
		return result;
	}

	public String getFileName() {
		return fileName;
	}
}
