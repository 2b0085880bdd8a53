/*
 * Carries one smoking-school article with five fixed image slots and fills it from key/value
 * pairs. getSchoolSmokeEntity matches keys exactly and case-sensitively, cuts the publish time to
 * ten characters and parses the like count to an int. It routes schoolImg01 through schoolImg05
 * into the matching imageUrl field via Constant.getImgFullPath. Fields start as empty strings or
 * zero, so absent keys leave those defaults in place.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.List;

// 吸烟学校用
public class SchoolSmokeEntity implements Serializable {

	private static final long serialVersionUID = 6822292314903071300L;

	private String schoolId = "";	// 文章ID
	private String schoolTitle = "";// 文章标题
	private String schoolCont = "";
	private String publishTime = "";// 发表日期
	/**
	 * There are five fixed slots, so a key such as schoolImg06 matches no branch and is dropped,
	 * unlike the open-ended list in SchoolDiffEntity.
	 */
	private String imageUrl01 = "";
	private String imageUrl02 = "";
	private String imageUrl03 = "";
	private String imageUrl04 = "";
	private String imageUrl05 = "";
	private int likeNums = 0;		// 点赞数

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

	public String getImageUrl01() {
		return imageUrl01;
	}

	public void setImageUrl01(String imageUrl01) {
		this.imageUrl01 = imageUrl01;
	}

	public String getImageUrl02() {
		return imageUrl02;
	}

	public void setImageUrl02(String imageUrl02) {
		this.imageUrl02 = imageUrl02;
	}

	public String getImageUrl03() {
		return imageUrl03;
	}

	public void setImageUrl03(String imageUrl03) {
		this.imageUrl03 = imageUrl03;
	}

	public String getImageUrl04() {
		return imageUrl04;
	}

	public void setImageUrl04(String imageUrl04) {
		this.imageUrl04 = imageUrl04;
	}

	public String getImageUrl05() {
		return imageUrl05;
	}

	public void setImageUrl05(String imageUrl05) {
		this.imageUrl05 = imageUrl05;
	}

	// 解析文章数据
	public static SchoolSmokeEntity getSchoolSmokeEntity(List<String[]> infos) {
		SchoolSmokeEntity ps = new SchoolSmokeEntity();

		// Keys are compared with equals, so a key such as schoolid or SchoolId is ignored. When a
		// key repeats, its last pair wins.
		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);

			// 文章ID
			if (data[0].equals("schoolId")) {
				ps.setSchoolId(data[1]);

				// 文章标题
			} else if (data[0].equals("schoolTitle")) {
				ps.setSchoolTitle(data[1]);

				// 文章内容
			} else if (data[0].equals("schoolCont")) {
				ps.setSchoolCont(data[1]);

				// 发表日期
			} else if (data[0].equals("publishTime")) {
				try {
					// For a 19-character value the first 10 characters are kept. A shorter value
					// throws inside substring and is stored whole by the catch.
					ps.setPublishTime(data[1].substring(0, 10));
				} catch (Exception e) {
					ps.setPublishTime(data[1]);
				}

				// 点赞数
			} else if (data[0].equals("likeNums")) {
				int nums = 0;
				try {
					// A value of "15" becomes 15, while "15.0" or null throws and leaves the count
					// at 0.
					nums = Integer.parseInt(data[1]);
				} catch (Exception e) {
				}
				ps.setLikeNums(nums);
			} else if (data[0].equals("schoolImg01")) {
				// Each image value goes through Constant.getImgFullPath before it fills its slot,
				// and a missing image key leaves that slot as the empty string.
				ps.setImageUrl01(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("schoolImg02")) {
				ps.setImageUrl02(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("schoolImg03")) {
				ps.setImageUrl03(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("schoolImg04")) {
				ps.setImageUrl04(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("schoolImg05")) {
				ps.setImageUrl05(Constant.getImgFullPath(data[1]));
			}
		}
		return ps;
	}

}
