/*
 * Carries one article for the smoking-school screens and fills it from key/value pairs.
 * getSchoolDiffEntity cuts the publish time to ten characters and parses the like count to an int.
 * It appends each value whose key contains schoolImg to a list of image paths, so any number of
 * images is kept in the order they arrive.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 吸烟学校置换用
public class SchoolDiffEntity implements Serializable {

	private static final long serialVersionUID = 6822292314903071300L;

	private String schoolId = "";	// 文章ID
	private String schoolTitle = "";// 文章标题
	private String publishTime = "";// 发表日期
	/**
	 * This field has no initializer, so it stays null when the list carries no schoolCont pair.
	 */
	private String schoolCont;	    // 文章内容
	private List<String> imagesUrlList; // 图片地址列表
	private int likeNums = 0;		// 点赞数

	public SchoolDiffEntity() {
		super();
		// The list is created here so the parser can append to it at once; setImagesUrlList
		// replaces it with whatever list is passed.
		imagesUrlList = new ArrayList<String>();
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolTitle() {
		return schoolTitle;
	}

	public void setSchoolTitle(String schoolTitle) {
		this.schoolTitle = schoolTitle;
	}

	public String getSchoolCont() {
		return schoolCont;
	}

	public void setSchoolCont(String schoolCont) {
		this.schoolCont = schoolCont;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getLikeNums() {
		return likeNums;
	}

	public void setLikeNums(int likeNums) {
		this.likeNums = likeNums;
	}

	public List<String> getImagesUrlList() {
		return imagesUrlList;
	}

	public void setImagesUrlList(List<String> imagesUrlList) {
		this.imagesUrlList = imagesUrlList;
	}

	// 解析文章数据
	public static SchoolDiffEntity getSchoolDiffEntity(List<String[]> infos) {
		SchoolDiffEntity ps = new SchoolDiffEntity();

		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);

			// 文章ID
			if (data[0].equals("schoolId")) {
				ps.setSchoolId(data[1]);

				// 文章标题
			} else if (data[0].equals("schoolTitle")) {
				ps.setSchoolTitle(data[1]);

				// 发表日期
			} else if (data[0].equals("publishTime")) {
				try {
					// A 19-character time keeps its first 10 characters. A value shorter than 10
					// makes substring throw, and the catch then stores the value unchanged.
					ps.setPublishTime(data[1].substring(0, 10));
				} catch (Exception e) {
					ps.setPublishTime(data[1]);
				}

				// 文章内容
			} else if (data[0].equals("schoolCont")) {
				ps.setSchoolCont(data[1]);
				// 点赞数
			} else if (data[0].equals("likeNums")) {
				int nums = 0;
				try {
					// A non-numeric or null value makes parseInt throw, and the empty catch leaves
					// nums at 0.
					nums = Integer.parseInt(data[1]);
				} catch (Exception e) {
				}
				ps.setLikeNums(nums);
			}else if (data[0].indexOf("schoolImg") != -1) {
				ps.getImagesUrlList().add(Constant.getImgFullPath(data[1]));// 填充图片
			}
		}
		return ps;
	}

	
}
