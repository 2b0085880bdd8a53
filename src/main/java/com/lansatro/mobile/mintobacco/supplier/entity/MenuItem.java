/*
 * Plain mutable menu entry with a title, a drawable resource id and a path. MenuAdapter reads only
 * the title and icon, not the path.
 */
package com.lansatro.mobile.mintobacco.supplier.entity;

/**
 * 供应商菜单项: 标题、图标、报表页面地址
 */
public class MenuItem {
	private String title;
	private int imageResId;
	private String path;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
