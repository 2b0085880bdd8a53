/*
 * Serializable bean for an online order: id, date, bank and balance-mode details, amounts and
 * status. getOrderOnline fills it from name/value pairs. The nine documented fields start as empty
 * strings. balStatus, submitStatus and veriCode start null, and useNewOrderInterface starts false.
 * getOrderOnline sets neither veriCode nor useNewOrderInterface, so a caller has to set them
 * separately.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 网络下单Model属性
 * 
 */
public class OrderOnline implements Serializable {

	/**
	 * 网上定货号
	 */
	private String orderId = "";
	/**
	 * 操作日期
	 */
	private String operateDate = "";
	/**
	 * 银行账号
	 */
	private String bankAccounts = "";
	/**
	 * 补销方式代码
	 */
	private String balModeCode = "";
	/**
	 * 补销方式名称
	 */
	private String balModeName = "";
	/**
	 * 结算状态名称
	 */
	private String balStatusName = "";
	/**
	 * 应付款金额
	 */
	private String amtPayment = "";
	/**
	 * 订单金额总额
	 */
	private String amtOrderSum = "";
	/**
	 * 银行名称
	 */
	private String bankName = "";

	/**
	 * Has no default, so it stays null when no balStatus pair is present, whereas balStatusName
	 * defaults to "".
	 */
	private String balStatus;

	private String submitStatus;

	private String veriCode;

	/**
	 * A primitive boolean, so it reads false until setUseNewOrderInterface(true) is called.
	 */
	private boolean useNewOrderInterface;

	public boolean isUseNewOrderInterface() {
		return useNewOrderInterface;
	}

	public void setUseNewOrderInterface(boolean useNewOrderInterface) {
		this.useNewOrderInterface = useNewOrderInterface;
	}

	public String getVeriCode() {
		return veriCode;
	}

	public void setVeriCode(String veriCode) {
		this.veriCode = veriCode;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getBankAccounts() {
		return bankAccounts;
	}

	public void setBankAccounts(String bankAccounts) {
		this.bankAccounts = bankAccounts;
	}

	public String getBalModeCode() {
		return balModeCode;
	}

	public void setBalModeCode(String balModeCode) {
		this.balModeCode = balModeCode;
	}

	public String getBalModeName() {
		return balModeName;
	}

	public void setBalModeName(String balModeName) {
		this.balModeName = balModeName;
	}

	public String getBalStatusName() {
		return balStatusName;
	}

	public void setBalStatusName(String balStatusName) {
		this.balStatusName = balStatusName;
	}

	public String getAmtPayment() {
		return amtPayment;
	}

	public void setAmtPayment(String amtPayment) {
		this.amtPayment = amtPayment;
	}

	public String getAmtOrderSum() {
		return amtOrderSum;
	}

	public void setAmtOrderSum(String amtOrderSum) {
		this.amtOrderSum = amtOrderSum;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBalStatus() {
		return balStatus;
	}

	public void setBalStatus(String balStatus) {
		this.balStatus = balStatus;
	}

	/**
	 * Names are compared with equals, so matching is case-sensitive: "orderid" is ignored here,
	 * although OrderInfo.getOrderInfo would accept it. Values are stored without trimming. Pairs
	 * are processed in list order and the last match wins. A pair with fewer than two elements
	 * throws ArrayIndexOutOfBoundsException, and a null name throws NullPointerException.
	 */
	public static OrderOnline getOrderOnline(List<String[]> list) {
		OrderOnline info = new OrderOnline();
		for (int i = 0; i < list.size(); i++) {
			String[] val = list.get(i);
			// 网上定货号
			if (val[0].equals("orderId")) {
				info.setOrderId(val[1]);
			}
			// 操作日期
			else if (val[0].equals("operateDate")) {
				info.setOperateDate(val[1]);
			}
			// orderDate同样作为操作日期
			else if (val[0].equals("orderDate")) {
				// orderDate and operateDate both fill operateDate. Given [operateDate, A] followed
				// by [orderDate, B], operateDate ends as B.
				info.setOperateDate(val[1]);
			}
			// 银行账号
			else if (val[0].equals("bankAccounts")) {
				info.setBankAccounts(val[1]);
			}
			// 补销方式代码
			else if (val[0].equals("balModeCode")) {
				info.setBalModeCode(val[1]);
			}
			// 补销方式名称
			else if (val[0].equals("balModeName")) {
				info.setBalModeName(val[1]);
			}
			// 结算状态名称
			else if (val[0].equals("balStatusName")) {
				info.setBalStatusName(val[1]);
			}
			// 应付款金额
			else if (val[0].equals("amtPayment")) {
				info.setAmtPayment(val[1]);
			}
			// 订单金额总额
			else if (val[0].equals("amtOrderSum")) {
				info.setAmtOrderSum(val[1]);
			}
			// 银行名称
			else if (val[0].equals("bankName")) {
				info.setBankName(val[1]);
			}
			// 结算状态
			else if (val[0].equals("balStatus")) {
				info.setBalStatus(val[1]);
			}

			// amt同样作为订单金额总额
			else if (val[0].equals("amt")) {
				// amt and amtOrderSum share amtOrderSum, so the later pair in the list wins. The
				// position of this branch within the else-if chain has no effect, because each
				// name matches only one branch.
				info.setAmtOrderSum(val[1]);
			}

			// 订单状态
			else if (val[0].equals("submitStatus")) {
				info.setSubmitStatus(val[1]);
			}
		}
		return info;
	}
}
