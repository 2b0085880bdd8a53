/*
 * Holds one user's profile as mutable fields and builds it from a list of key/value pairs.
 * getUserInfo compares element 0 of each pair against the static key constants, ignoring case, and
 * copies element 1 into the matching field. fastjson annotations on two setters let a parsed JSON
 * object fill the supplier fields from its USER_CODE and USER_NAME keys. Most string fields start
 * as the empty string. orgCode, supplierCode, supplierName and realOrgCode start as null, and
 * cityIndex starts as 0.
 */
package com.lansatro.mobile.mintobacco.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * userInfo 用户信息对象(表)
 *
 */
public class BiPerson {
	 /**
	  * These are the key strings for the userInfo record. Matching in getUserInfo ignores case, so
	  * "USERID" selects the same field as "userId".
	  */
	 public static final String TABLE_NAME       = "userInfo";
	 public static final String USER_ID 		 = "userId";
	 public static final String USER_CODE 	 	 = "userCode";
	 public static final String USER_NAME 	 	 = "userName";
	 public static final String USER_ROLE 		 = "userRole";
	 public static final String USER_PASSWORD 	 = "userPassword";
     public static final String CUST_LICENCECODE = "custLicenceCode";
	 public static final String CUST_NAME 		 = "custName";
	 public static final String CUST_LEVLE 		 = "custLevle";
	 /**
	  * The key text is "mobilphone", matching the field name. An input pair must use that
	  * spelling, in any case, to reach setMobilphone.
	  */
	 public static final String MOBILE_PHONE 	 = "mobilphone";
	 public static final String BAL_MODE 		 = "balMode";
	 public static final String CUST_ORDER_DATE  = "custOrderDate";
	 public static final String SEX = "sex";
	 public static final String ID_CARD_NUMBER = "idcardNumber";
	 public static final String EMAIL = "email";
	 public static final String USER_TYPE = "userType";
	 public static final String USER_ADDR = "userAddr";
	 public static final String CUST_MGR_CODE = "custMgrCode";
	 public static final String CUST_MGR_NAME = "custMgrName";
	 public static final String SALE_DEPT_CODE = "saleDeptCode";
	 public static final String SALE_DEPT_NAME = "saleDeptName";
	 /**
	  * getUserInfo routes a pair with this key to realOrgCode. orgCode itself is set only through
	  * setOrgCode.
	  */
	 public static final String ORG_CODE = "orgCode";
	 public static final String CITY_INDEX = "cityIndex";
	 public static final String REAL_ORG_CODE = "realOrgCode";
	 public static final String SUPPLIER_CODE="supplierCode";

	/**
	 * These four fields have no empty-string default, so they stay null until set and readers must
	 * handle null.
	 */
	private String orgCode;
	private int cityIndex;
	private String supplierCode;//供应商代码
	private String supplierName;


	/**
	 * Because of the empty-string defaults, a key missing from the getUserInfo input leaves "" in
	 * its field rather than null.
	 */
	private String userId = "";//用户id
	private String userCode = "";//用户代码
	private String userName = "";//用户姓名
	private String userRole = "";//角色
	private String userPassword = "";//用户密码
	private String custLicenceCode = "";//客户专卖证号
	private String custName = "";//客户名称
	private String custLevle = "";//客户等级
	private String mobilphone = "";//手机号码
	private String balMode = "";//结算方式
	private String custOrderDate = "";//可以订货日期
	private String sex = "";//性别
	private String idcardNumber = "";//身份证号
	private String email = "";//电子邮箱
	private String userType = "";//用户类型
	private String userAddr = "";//用户地址
	private String custMgrCode = "";//客户经理代码
	private String custMgrName = "";//客户经理名称
	private String saleDeptCode = "";//销售部门代码
	private String saleDeptName = "";//销售部门名称
	/**
	 * Stays null unless an orgCode pair reached getUserInfo or setRealOrgCode was called.
	 */
	private String realOrgCode;

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public int getCityIndex() {
		return cityIndex;
	}

	public void setCityIndex(int cityIndex) {
		this.cityIndex = cityIndex;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	/**
	 * When fastjson deserializes, a JSON key USER_CODE goes through this setter into supplierCode,
	 * not into userCode.
	 */
	@JSONField(name = "USER_CODE")
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	/**
	 * Likewise, a JSON key USER_NAME fills supplierName through this setter.
	 */
	@JSONField(name = "USER_NAME")
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIdcardNumber() {
		return idcardNumber;
	}

	public void setIdcardNumber(String idcardNumber) {
		this.idcardNumber = idcardNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

	public String getCustLicenceCode() {
		return custLicenceCode;
	}

	public void setCustLicenceCode(String custLicenceCode) {
		this.custLicenceCode = custLicenceCode;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustLevle() {
		return custLevle;
	}

	public void setCustLevle(String custLevle) {
		this.custLevle = custLevle;
	}

	public String getMobilphone() {
		return mobilphone;
	}

	public void setMobilphone(String mobilphone) {
		this.mobilphone = mobilphone;
	}

	public String getBalMode() {
		return balMode;
	}

	public void setBalMode(String balMode) {
		this.balMode = balMode;
	}

	public String getCustOrderDate() {
		return custOrderDate;
	}

	public void setCustOrderDate(String custOrderDate) {
		this.custOrderDate = custOrderDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getCustMgrCode() {
		return custMgrCode;
	}

	public void setCustMgrCode(String custMgrCode) {
		this.custMgrCode = custMgrCode;
	}

	public String getCustMgrName() {
		return custMgrName;
	}

	public void setCustMgrName(String custMgrName) {
		this.custMgrName = custMgrName;
	}

	public String getSaleDeptCode() {
		return saleDeptCode;
	}

	public void setSaleDeptCode(String saleDeptCode) {
		this.saleDeptCode = saleDeptCode;
	}

	public String getSaleDeptName() {
		return saleDeptName;
	}

	public void setSaleDeptName(String saleDeptName) {
		this.saleDeptName = saleDeptName;
	}

	public String getRealOrgCode() {
		return realOrgCode;
	}

	public void setRealOrgCode(String realOrgCode) {
		this.realOrgCode = realOrgCode;
	}

	/**
	 * 由键值对列表产生用户info对象
	 */
	public static BiPerson getUserInfo(List<String[]> uiInfo) {
		// The result starts from defaults, so fields whose key never appears keep "" or null. A
		// null list, a null element or a null key throws NullPointerException. An empty array
		// throws on val[0]. An array of length one throws as soon as its key matches a branch.
		BiPerson userInfo = new BiPerson();
		// Pairs are applied in list order, so a repeated key keeps the last value. For example,
		// [["USERID","1"],["userid","2"]] ends with userId "2".
		for (int i = 0; i < uiInfo.size(); i++) {
			String [] val = uiInfo.get(i);

			// A key that matches no branch is skipped without error. The value element is copied
			// as it is, including null.
			if (val[0].equalsIgnoreCase(USER_ID)) {
				userInfo.setUserId(val[1]);
			}else if (val[0].equalsIgnoreCase(USER_CODE)) {
				userInfo.setUserCode(val[1]);
			} else if (val[0].equalsIgnoreCase(USER_NAME)) {
				userInfo.setUserName(val[1]);
			} else if (val[0].equalsIgnoreCase(USER_ROLE)) {
				userInfo.setUserRole(val[1]);
			}else if (val[0].equalsIgnoreCase(CUST_NAME)) {
				userInfo.setCustName(val[1]);
			} else if (val[0].equalsIgnoreCase(USER_PASSWORD)) {
				userInfo.setUserPassword(val[1]);
			} else if (val[0].equalsIgnoreCase(CUST_LICENCECODE)) {
				userInfo.setCustLicenceCode(val[1]);
			} else if (val[0].equalsIgnoreCase(CUST_LEVLE)) {
				userInfo.setCustLevle(val[1]);
			}else if (val[0].equalsIgnoreCase(MOBILE_PHONE)) {
				userInfo.setMobilphone(val[1]);
			} else if (val[0].equalsIgnoreCase(BAL_MODE)) {
				userInfo.setBalMode(val[1]);
			}
			else if (val[0].equalsIgnoreCase(CUST_ORDER_DATE)) {
				userInfo.setCustOrderDate(val[1]);
			} else if (val[0].equalsIgnoreCase(SEX)) {
				userInfo.setSex(val[1]);
			}else if (val[0].equalsIgnoreCase(ID_CARD_NUMBER)) {
				userInfo.setIdcardNumber(val[1]);
			} else if (val[0].equalsIgnoreCase(EMAIL)) {
				userInfo.setEmail(val[1]);
			} else if (val[0].equalsIgnoreCase(USER_TYPE)) {
				userInfo.setUserType(val[1]);
			}

			else if (val[0].equalsIgnoreCase(USER_ADDR)) {
				userInfo.setUserAddr(val[1]);
			}
			else if(val[0].equalsIgnoreCase("realName")){
				userInfo.setUserName(val[1]);
			}
			else if(val[0].equalsIgnoreCase(CUST_MGR_CODE)){
				userInfo.setCustMgrCode(val[1]);
			}else if(val[0].equalsIgnoreCase(CUST_MGR_NAME)){
				userInfo.setCustMgrName(val[1]);
			}else if(val[0].equalsIgnoreCase(SALE_DEPT_CODE)){
				userInfo.setSaleDeptCode(val[1]);
			}else if(val[0].equalsIgnoreCase(SALE_DEPT_NAME)){
				userInfo.setSaleDeptName(val[1]);
			}else if(val[0].equalsIgnoreCase(ORG_CODE)){
				// An orgCode pair fills realOrgCode and leaves orgCode unchanged.
				userInfo.setRealOrgCode(val[1]);
			}
		}
		return userInfo;
	}



}
