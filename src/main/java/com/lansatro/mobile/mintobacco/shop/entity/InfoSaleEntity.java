/*
 * Holds one information-report sale or order, with every text field defaulting to "" and the two
 * totals defaulting to "0". Two static parsers build an instance from key/value pairs.
 * getInfoSaleEntity reads both the per-item fields (brand, unit, price, quantity, amount) and the
 * order-level fields. getInfoSaleEntityBarCode reads only the order-level fields, so in its output
 * brandUnit, price, qtyOrder and amt keep their "" defaults. Neither parser fills the Order list;
 * it is only set through setList.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 信息上报销售情况
 */
public class InfoSaleEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form stable, so the object can travel in an
	 * Intent or Bundle. Order does not implement Serializable, though, so a non-empty list may
	 * fail to serialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 信息上报-订单详情列表
	 */
	private List<Order> list;
	/**
	 * 我的订单 品牌名称
	 */
	private String brandName = "";
	/**
	 * 我的订单 单位
	 */
	private String brandUnit = "";
	/**
	 * 我的订单 序号
	 */
	private String orderId = "";
	/**
	 * 我的订单 售价
	 */
	private String price = "";
	/**
	 * 我的订单 数量
	 */
	private String qtyOrder = "";
	/**
	 * 我的订单 总额
	 */
	private String amt = "";
	/**
	 * 上报销售信息(信息上报主表信息-上报销售数量)
	 */
	private String qtyOrderSum = "0";
	/**
	 * 上报销售信息(信息上报主表信息-上报销售金额)
	 */
	private String amtOderSum = "0";
	/**
	 * 订货人
	 */
	private String contactName = "";
	/**
	 * 订货日期
	 */
	private String orderDate = "";
	/**
	 * 订单描述
	 */
	private String orderDesc = "";
	/**
	 * 手机号码
	 */
	private String iphoneNumber = "";
	/**
	 * 我的订单 地址
	 */
	private String address = "";

	/**
	 * Returns null until setList is called, because the field has no default and neither parser
	 * assigns it.
	 */
	public List<Order> getList() {
		return list;
	}

	public void setList(List<Order> list) {
		this.list = list;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public String getIphoneNumber() {
		return iphoneNumber;
	}

	public void setIphoneNumber(String iphoneNumber) {
		this.iphoneNumber = iphoneNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandUnit() {
		return brandUnit;
	}

	public void setBrandUnit(String brandUnit) {
		this.brandUnit = brandUnit;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQtyOrder() {
		return qtyOrder;
	}

	public void setQtyOrder(String qtyOrder) {
		this.qtyOrder = qtyOrder;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getQtyOrderSum() {
		return qtyOrderSum;
	}

	public void setQtyOrderSum(String qtyOrderSum) {
		this.qtyOrderSum = qtyOrderSum;
	}

	public String getAmtOderSum() {
		return amtOderSum;
	}

	public void setAmtOderSum(String amtOderSum) {
		this.amtOderSum = amtOderSum;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	/**
	 * Scans the pairs once, treating para[0] as a case-sensitive key and para[1] as the value. A
	 * key that is absent leaves the field at its default ("" or "0"), while a key that is present
	 * with a null value overwrites the default with null. Unknown keys are ignored and a repeated
	 * key overwrites the earlier value. Elements shorter than two entries throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static InfoSaleEntity getInfoSaleEntity(List<String[]> content) {
		InfoSaleEntity infoSaleEntity = new InfoSaleEntity();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equals("orderId")) {
				// orderId is stored as given; no numeric check is made.
				infoSaleEntity.setOrderId(para[1]);
			} else if (para[0].equals("brandName")) {
				// 品牌名称
				infoSaleEntity.setBrandName(para[1]);
			} else if (para[0].equals("amt")) {
				// amt is the per-item total; the order-wide total comes in separately under the
				// key "amtOderSum", spelled as the field is.
				infoSaleEntity.setAmt(para[1]);
			} else if (para[0].equals("amtOderSum")) {
				// 总金额
				infoSaleEntity.setAmtOderSum(para[1]);
			} else if (para[0].equals("brandUnit")) {
				// 单位
				infoSaleEntity.setBrandUnit(para[1]);
			} else if (para[0].equals("contactName")) {
				// Further down, the incoming key "mobilePhone" fills the field named iphoneNumber,
				// and "receiveAddr" fills address.
				infoSaleEntity.setContactName(para[1]);
			} else if (para[0].equals("price")) {
				infoSaleEntity.setPrice(para[1]);
			} else if (para[0].equals("qtyOrder")) {
				// The quantity key is "qtyOrder" here, whereas Order reads its quantity from
				// "quantity".
				infoSaleEntity.setQtyOrder(para[1]);
			} else if (para[0].equals("qtyOrderSum")) {
				// If "qtyOrderSum" is missing, the summary quantity stays "0", so a display that
				// reads it shows zero rather than blank.
				infoSaleEntity.setQtyOrderSum(para[1]);
			} else if (para[0].equals("orderDate")) {
				// 订货时间
				infoSaleEntity.setOrderDate(para[1]);
			} else if (para[0].equals("orderDesc")) {
				// 订单描述
				infoSaleEntity.setOrderDesc(para[1]);
			} else if (para[0].equals("mobilePhone")) {
				// 订货手机号码
				infoSaleEntity.setIphoneNumber(para[1]);
			} else if (para[0].equals("receiveAddr")) {
				// 订货人邮寄地址
				infoSaleEntity.setAddress(para[1]);
			}
		}
		// Every field not matched keeps its initializer value, so callers get "" or "0" instead of
		// null unless null was sent explicitly.
		return infoSaleEntity;
	}

	/**
	 * Recognizes only orderId, brandName, amtOderSum, contactName, qtyOrderSum, orderDate,
	 * orderDesc, mobilePhone and receiveAddr. Keys such as "amt", "price", "qtyOrder" and
	 * "brandUnit" are ignored even when present, so for example ("price","12") leaves price as "".
	 */
	public static InfoSaleEntity getInfoSaleEntityBarCode(List<String[]> content) {
		InfoSaleEntity infoSaleEntity = new InfoSaleEntity();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equals("orderId")) {
				infoSaleEntity.setOrderId(para[1]);
			} else if (para[0].equals("brandName")) {
				// 品牌名称
				infoSaleEntity.setBrandName(para[1]);
			} else if (para[0].equals("amtOderSum")) {
				// 总金额
				infoSaleEntity.setAmtOderSum(para[1]);
			} else if (para[0].equals("contactName")) {
				// Its key handling, null handling and duplicate handling match getInfoSaleEntity:
				// case-sensitive keys, later duplicates win.
				infoSaleEntity.setContactName(para[1]);
			} else if (para[0].equals("qtyOrderSum")) {
				infoSaleEntity.setQtyOrderSum(para[1]);
			} else if (para[0].equals("orderDate")) {
				// 订货时间
				infoSaleEntity.setOrderDate(para[1]);
			} else if (para[0].equals("orderDesc")) {
				// 订单描述
				infoSaleEntity.setOrderDesc(para[1]);
			} else if (para[0].equals("mobilePhone")) {
				// 订货手机号码
				infoSaleEntity.setIphoneNumber(para[1]);
			} else if (para[0].equals("receiveAddr")) {
				// 订货人邮寄地址
				infoSaleEntity.setAddress(para[1]);
			}
		}
		// An empty list returns an instance with every default intact: text fields "" and both
		// totals "0".
		return infoSaleEntity;
	}
}
