/*
 * Holds a member's profile as Strings and is Serializable, so instances can be passed in an Intent
 * or Bundle. getCustomer fills it from key/value pairs whose keys differ from the field names, for
 * example "vipName" to custName, "vipId" to custId, "tel" to mobilePhone and "applyindate" to
 * regisTime. Only birthday and registration time are cleaned up; every other value is stored as
 * given.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The serialVersionUID is fixed at 1, so adding or removing fields does not by itself change the
 * serialized form's identity.
 */
public class Customer implements Serializable {
	/**
	 * 用户相关JavaBean
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The name has no doc comment of its own; it is filled from the "vipName" key.
	 */
	private String custName;
	/** 会员账号 */
	private String custId;
	/** 生日 */
	private String birthday;
	/** 联系电话 */
	private String linkPhone;
	/** 注册日期 */
	private String regisTime;
	/** 性别 */
	private String sex;
	/** 邮箱 */
	private String email;
	/** 手机号码 */
	private String mobilePhone;
	/** 地址（可能不会有3条地址） */
	private String userAddress;
	/**
	 * The second address, filled from the "userAddrSec" key; it stays null when that key is
	 * absent.
	 */
	private String userAddress1;
	/**
	 * The third address, filled from the "userAddThi" key; it stays null when that key is absent.
	 */
	private String userAddress2;

	public String getCustName() {
		return custName;
	}

	/**
	 * The parameter is called userName but is stored into custName.
	 */
	public void setCustName(String userName) {
		this.custName = userName;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getRegisTime() {
		return regisTime;
	}

	public void setRegisTime(String regisTime) {
		this.regisTime = regisTime;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserAddress1() {
		return userAddress1;
	}

	public void setUserAddress1(String userAddress1) {
		this.userAddress1 = userAddress1;
	}

	public String getUserAddress2() {
		return userAddress2;
	}

	public void setUserAddress2(String userAddress2) {
		this.userAddress2 = userAddress2;
	}

	/**
	 * Same scan as the other entity parsers: para[0] is matched case-sensitively as the key and
	 * para[1] is the value. Unmatched keys are ignored and a later duplicate overwrites an earlier
	 * one. Elements shorter than two entries throw ArrayIndexOutOfBoundsException.
	 */
	public static Customer getCustomer(List<String[]> content) {
		Customer u = new Customer();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equals("vipName")) {
				// 会员姓名
				u.setCustName(para[1]);
			} else if (para[0].equals("vipId")) {
				// 会员账号
				u.setCustId(para[1]);
			} else if (para[0].equals("birthday")) {
				// A null value or the literal text "null" becomes "", so ("birthday","null")
				// leaves birthday as "" rather than the word null; the registration date below is
				// handled the same way.
				u.setBirthday(para[1] == null || "null".equals(para[1]) ? "" : para[1]);
			} else if (para[0].equals("linkPhone")) {
				u.setLinkPhone(para[1]);
			} else if (para[0].equals("applyindate")) {
				// 注册时间
				u.setRegisTime(para[1] == null || "null".equals(para[1]) ? "" : para[1]);
			} else if (para[0].equals("sex")) {
				u.setSex(para[1]);
			} else if (para[0].equals("email")) {
				u.setEmail(para[1]);
			} else if (para[0].equals("tel")) {
				// Note the two phone fields: "linkPhone" fills linkPhone, while "tel" fills
				// mobilePhone.
				u.setMobilePhone(para[1]);
			} else if (para[0].equals("address")) {
				u.setUserAddress(para[1]);
			} else if (para[0].equals("userAddrSec")) {
				u.setUserAddress1(para[1]);
			} else if (para[0].equals("userAddThi")) {
				u.setUserAddress2(para[1]);
			}
		}
		return u;
	}
	
}
