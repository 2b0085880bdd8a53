/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Shop screens.
 * Data under "shop" in seed.json: products (sort "1" cigarettes / "2" non-cigarette), the shop's stock,
 * store info, notices, customers (followers) and the shop's retail orders with their lines. Sales and
 * profit figures are summed from those orders; order dates are kept as days before today (daysAgo), so
 * that "today", "this week" (last 7 days), "this month" (last 30) and "this year" (last 365) hold data
 * whatever day it runs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopApi {

	private static final String X = "/ussWebservice/shop/";
	private static final BigDecimal HUNDRED = new BigDecimal(100);

	static void register(final StandInServer s) {
		// ---- sales and profit (ShopFragment, SaleCountActivity, SaleProfitActivity) ----
		s.route("GET", X + "custBiView", req -> {
			String shop = req.param("userCode");
			BigDecimal amt = BigDecimal.ZERO, profit = BigDecimal.ZERO;
			for (Sold p : sold(s, shop, req.param("dateType"), null)) {
				amt = amt.add(p.amt);
				profit = profit.add(p.profit);
			}
			long qty = 0;
			for (JsonObject st : StandInServer.filter(s.list("shop", "stock"), "userCode", shop))
				qty += st.get("stock").getAsLong();
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("amtSale", money(amt));
			item.put("amtProfit", money(profit));
			item.put("mQty", String.valueOf(qty));
			return StandInServer.xml(StandInServer.items("item", CoreApi.list(item)));
		});
		StandInServer.Handler saleTop = req -> top(sold(s, req.param("userCode"), req.param("dateType"),
				req.param("productSort")), false);
		s.route("GET", X + "custBiTopView", saleTop);
		s.route("GET", X + "custSaleTopView", saleTop);
		s.route("GET", X + "custMlTopView", req -> top(sold(s, req.param("userCode"), req.param("dateType"),
				req.param("productSort")), true));
		s.route("GET", X + "custSaleView", req -> bySort(sold(s, req.param("userCode"), req.param("dateType"),
				req.param("productSort")), false));
		s.route("GET", X + "custMlView", req -> bySort(sold(s, req.param("userCode"), req.param("dateType"),
				req.param("productSort")), true));
		s.route("GET", X + "amtSaleSum", req -> total(sold(s, req.param("userCode"), req.param("dateType"),
				req.param("productSort")), false));
		s.route("GET", X + "custMlSum", req -> total(sold(s, req.param("userCode"), req.param("dateType"),
				req.param("productSort")), true));

		// ---- stock search: POST <MyCustProductsStock><productName/><userCode/> ----
		s.route("POST", X + "productsStock", req -> {
			String name = text(req.xml("productName")).toLowerCase();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject st : StandInServer.filter(s.list("shop", "stock"), "userCode", text(req.xml("userCode")))) {
				JsonObject p = product(s, st.get("code").getAsString());
				if (!p.get("productName").getAsString().toLowerCase().contains(name))
					continue;
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("code", p.get("code").getAsString());
				m.put("productName", p.get("productName").getAsString());
				m.put("stock", st.get("stock").getAsString());
				m.put("tradePrice", p.get("tradePrice").getAsString());
				m.put("retailPrice", p.get("retailPrice").getAsString());
				m.put("unit", p.get("unit").getAsString());
				rows.add(m);
			}
			String items = StandInServer.items("item", rows);
			return StandInServer.xml("<items csNum=\"" + rows.size() + "\"" + items.substring("<items".length()));
		});

		// ---- customers (followers of the shop) ----
		s.route("GET", X + "consumerThisWeek", req -> {
			List<JsonObject> week = new ArrayList<JsonObject>();
			for (JsonObject c : StandInServer.filter(s.list("shop", "customers"), "userCode", req.param("userCode")))
				if (c.get("applyDaysAgo").getAsInt() < 7)
					week.add(c);
			Collections.sort(week, (a, b) -> a.get("applyDaysAgo").getAsInt() - b.get("applyDaysAgo").getAsInt());
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject c : week)
				rows.add(customer(c));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		// POST <MyConsumerInfoView><userCode/>[<searchStr/>]: by name or phone
		s.route("POST", X + "consumers", req -> {
			String key = text(req.xml("searchStr"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject c : StandInServer.filter(s.list("shop", "customers"), "userCode", text(req.xml("userCode"))))
				if (c.get("vipName").getAsString().contains(key) || c.get("tel").getAsString().contains(key))
					rows.add(customer(c));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "consumer", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject c : StandInServer.filter(s.list("shop", "customers"), "userCode", req.param("userCode")))
				if (c.get("vipId").getAsString().equals(req.param("vipId")))
					rows.add(customer(c));
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// ---- a customer's consumption records ----
		s.route("GET", X + "consumeOrders", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject o : orders(s, shopOf(s, req.param("custLicenceCode")), req.param("custId"), null, ""))
				rows.add(record(s, o, null));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "consumeOrdersSum", req -> sum(s,
				orders(s, shopOf(s, req.param("custLicenceCode")), req.param("custId"), null, ""), ""));
		s.route("GET", X + "consumeOrder", req -> {
			JsonObject o = StandInServer.find(s.list("shop", "orders"), "orderId", req.param("orderId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (o != null) {
				JsonObject c = vip(s, o);
				for (JsonElement e : o.getAsJsonArray("lines")) {
					JsonObject l = e.getAsJsonObject();
					JsonObject p = product(s, l.get("code").getAsString());
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("productName", p.get("productName").getAsString());
					m.put("unitName", p.get("unit").getAsString());
					m.put("currentPrice", p.get("retailPrice").getAsString());
					m.put("quantity", l.get("quantity").getAsString());
					m.put("amt", money(lineAmt(s, l)));
					m.put("contactName", c == null ? "" : c.get("vipName").getAsString());
					m.put("receiveAddr", c == null ? "" : c.get("address").getAsString());
					m.put("mobilePhone", c == null ? "" : c.get("tel").getAsString());
					m.put("orderDesc", o.get("message").getAsString());
					rows.add(m);
				}
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "consumeOrderInfo", req -> {
			JsonObject o = StandInServer.find(s.list("shop", "orders"), "orderId", req.param("orderId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (o != null) {
				JsonObject c = vip(s, o);
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("vipName", c == null ? "散客" : c.get("vipName").getAsString());
				m.put("tel", c == null ? "" : c.get("tel").getAsString());
				m.put("address", c == null ? "" : c.get("address").getAsString());
				m.put("message", o.get("message").getAsString());
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// ---- sales flow by month (InfoSaleActivity) ----
		s.route("GET", X + "months", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			rows.add(dict("", "全部月份"));
			LocalDate m = LocalDate.now().withDayOfMonth(1);
			for (int i = 0; i < 6; i++, m = m.minusMonths(1))
				rows.add(dict(m.format(DateTimeFormatter.ofPattern("yyyy-MM")),
						m.format(DateTimeFormatter.ofPattern("yyyy年MM月"))));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "salesOrders", req -> {
			String bar = text(req.param("barCode"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject o : orders(s, shopOf(s, req.param("custLicenceCode")), null, req.param("month"), bar))
				rows.add(record(s, o, bar));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "salesOrdersSum", req -> {
			String bar = text(req.param("barCode"));
			return sum(s, orders(s, shopOf(s, req.param("custLicenceCode")), null, req.param("month"), bar), bar);
		});

		// ---- notices of the shop ----
		s.route("GET", X + "notices", req -> {
			String key = text(req.param("msg"));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject n : StandInServer.filter(s.list("shop", "notices"), "publishMan", text(req.param("publishMan"))))
				if (n.get("msgTitle").getAsString().contains(key) || n.get("msgCont").getAsString().contains(key))
					found.add(n);
			Collections.sort(found, (a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject n : found)
				rows.add(StandInServer.attrs(n));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "notice", req -> {
			JsonObject n = StandInServer.find(s.list("shop", "notices"), "msgId", text(req.param("msgId")));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (n != null && n.get("publishMan").getAsString().equals(req.param("userId")))
				rows.add(StandInServer.attrs(n));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "notice/delete", req -> {
			for (Iterator<JsonElement> it = s.list("shop", "notices").iterator(); it.hasNext();)
				if (it.next().getAsJsonObject().get("msgId").getAsString().equals(req.param("msgId"))) {
					it.remove();
					return StandInServer.systemMsg("1", "删除成功");
				}
			return StandInServer.systemMsg("0", "公告不存在");
		});
		// PUT <UsMsgList><msgTitle/><publishTime/><validTime/><msgCont/><publishMan/>
		s.route("PUT", X + "notice", req -> {
			String bad = checkNotice(req);
			if (bad != null)
				return StandInServer.systemMsg("0", bad);
			if (StandInServer.find(s.list("core", "retailers"), "userId", text(req.xml("publishMan"))) == null)
				return StandInServer.systemMsg("0", "发布人不存在");
			int id = 0;
			for (JsonElement e : s.list("shop", "notices"))
				id = Math.max(id, Integer.parseInt(e.getAsJsonObject().get("msgId").getAsString()));
			JsonObject n = new JsonObject();
			n.addProperty("msgId", String.valueOf(id + 1));
			n.addProperty("publishMan", text(req.xml("publishMan")));
			fillNotice(n, req);
			s.list("shop", "notices").add(n);
			return StandInServer.systemMsg("1", "新增成功");
		});
		// PUT <UsMsgList>...<msgId/>
		s.route("PUT", X + "notice/save", req -> {
			JsonObject n = StandInServer.find(s.list("shop", "notices"), "msgId", text(req.xml("msgId")));
			if (n == null)
				return StandInServer.systemMsg("0", "公告不存在");
			String bad = checkNotice(req);
			if (bad != null)
				return StandInServer.systemMsg("0", bad);
			fillNotice(n, req);
			return StandInServer.systemMsg("1", "修改成功");
		});

		// ---- store info and delivery description ----
		s.route("GET", X + "storeInfo", req -> {
			JsonObject st = StandInServer.find(s.list("shop", "stores"), "userId", text(req.param("userId")));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (st != null)
				rows.add(StandInServer.attrs(st));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		// POST <UsCustStoreNotice><userId/><userName/><linkPhone/><mobilPhone/><userAddr/><businessTime/><storeIntro/>
		s.route("POST", X + "storeInfo/save", req -> {
			JsonObject st = store(s, text(req.xml("userId")));
			if (st == null)
				return StandInServer.systemMsg("0", "用户不存在");
			String[][] fields = { { "userName", "userName" }, { "linkPhone", "linkPhone" }, { "mobilPhone", "mobilPhone" },
					{ "userAddr", "userAddr" }, { "businessTime", "businesstime" }, { "storeIntro", "storeIntro" } };
			for (String[] f : fields)
				if (req.xml(f[0]) != null)
					st.addProperty(f[1], text(req.xml(f[0])));
			return StandInServer.systemMsg("1", "修改成功");
		});
		// POST <UsCustStoreNotice><userId/><delvIntro/>
		s.route("POST", X + "delivery/save", req -> {
			JsonObject st = store(s, text(req.xml("userId")));
			if (st == null)
				return StandInServer.systemMsg("0", "用户不存在");
			st.addProperty("delvIntro", text(req.xml("delvIntro")));
			return StandInServer.systemMsg("1", "修改成功");
		});
	}

	/** One product sold in the period: quantity, sales and gross profit. */
	static class Sold {
		JsonObject product;
		long qty;
		BigDecimal amt = BigDecimal.ZERO, profit = BigDecimal.ZERO;
	}

	/** What the shop sold in the period (D today, W last 7 days, M last 30, Y last 365), per product of the sort. */
	static List<Sold> sold(StandInServer s, String shop, String dateType, String sort) {
		int days = "Y".equals(dateType) ? 365 : "M".equals(dateType) ? 30 : "W".equals(dateType) ? 7 : 1;
		Map<String, Sold> by = new LinkedHashMap<String, Sold>();
		for (JsonObject o : StandInServer.filter(s.list("shop", "orders"), "userCode", shop)) {
			if (o.get("daysAgo").getAsInt() >= days)
				continue;
			for (JsonElement e : o.getAsJsonArray("lines")) {
				JsonObject l = e.getAsJsonObject();
				JsonObject p = product(s, l.get("code").getAsString());
				if (sort != null && !p.get("productSort").getAsString().equals(sort))
					continue;
				Sold x = by.get(p.get("code").getAsString());
				if (x == null)
					by.put(p.get("code").getAsString(), x = new Sold());
				BigDecimal q = new BigDecimal(l.get("quantity").getAsLong());
				x.product = p;
				x.qty += l.get("quantity").getAsLong();
				x.amt = x.amt.add(q.multiply(new BigDecimal(p.get("retailPrice").getAsString())));
				x.profit = x.profit.add(q.multiply(new BigDecimal(p.get("retailPrice").getAsString())
						.subtract(new BigDecimal(p.get("tradePrice").getAsString()))));
			}
		}
		return new ArrayList<Sold>(by.values());
	}

	/** Ranking by sales (or profit): rank, productName, amount, share of the total in %. */
	static StandInServer.Reply top(List<Sold> sold, final boolean profit) {
		Collections.sort(sold, (a, b) -> (profit ? b.profit : b.amt).compareTo(profit ? a.profit : a.amt));
		BigDecimal total = BigDecimal.ZERO;
		for (Sold x : sold)
			total = total.add(profit ? x.profit : x.amt);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		int rank = 0;
		for (Sold x : sold) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("rank", String.valueOf(++rank));
			m.put("productName", x.product.get("productName").getAsString());
			if (!profit) {
				m.put("sortName", x.product.get("sortName").getAsString());
				m.put("amtSale", money(x.amt));
			} else
				m.put("amtProfit", money(x.profit));
			m.put("zb", share(profit ? x.profit : x.amt, total));
			rows.add(m);
		}
		return StandInServer.xml(StandInServer.items("item", rows));
	}

	/** Sales (or profit) per class of the sort (一类烟, 饮料 ...) with its share in %. */
	static StandInServer.Reply bySort(List<Sold> sold, boolean profit) {
		Map<String, BigDecimal> by = new LinkedHashMap<String, BigDecimal>();
		BigDecimal total = BigDecimal.ZERO;
		for (Sold x : sold) {
			String name = x.product.get("sortName").getAsString();
			BigDecimal v = profit ? x.profit : x.amt;
			by.put(name, by.containsKey(name) ? by.get(name).add(v) : v);
			total = total.add(v);
		}
		List<Map.Entry<String, BigDecimal>> list = new ArrayList<Map.Entry<String, BigDecimal>>(by.entrySet());
		Collections.sort(list, (a, b) -> b.getValue().compareTo(a.getValue()));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, BigDecimal> e : list) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("sortName", e.getKey());
			m.put(profit ? "amtProfit" : "amtSale", money(e.getValue()));
			m.put("zb", share(e.getValue(), total));
			rows.add(m);
		}
		return StandInServer.xml(StandInServer.items("item", rows));
	}

	static StandInServer.Reply total(List<Sold> sold, boolean profit) {
		BigDecimal total = BigDecimal.ZERO;
		for (Sold x : sold)
			total = total.add(profit ? x.profit : x.amt);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put(profit ? "tAmtProfit" : "tAmtSale", money(total));
		return StandInServer.xml(StandInServer.items("item", CoreApi.list(m)));
	}

	/** The shop's orders, newest first: of one customer (vipId), in a month ("yyyy-MM", "" all), holding a barcode. */
	static List<JsonObject> orders(StandInServer s, String shop, String vipId, String month, String barCode) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : StandInServer.filter(s.list("shop", "orders"), "userCode", shop)) {
			if (vipId != null && !o.get("vipId").getAsString().equals(vipId))
				continue;
			if (month != null && !month.isEmpty() && !date(o).startsWith(month))
				continue;
			if (!barCode.isEmpty() && line(s, o, barCode) == null)
				continue;
			r.add(o);
		}
		Collections.sort(r, (a, b) -> date(b).compareTo(date(a)));
		return r;
	}

	/** The order line of the product with that barcode, or null. */
	static JsonObject line(StandInServer s, JsonObject o, String barCode) {
		for (JsonElement e : o.getAsJsonArray("lines"))
			if (product(s, e.getAsJsonObject().get("code").getAsString()).get("barCode").getAsString().equals(barCode))
				return e.getAsJsonObject();
		return null;
	}

	/** A consumption record: the order with its first line (or the barcode's line) shown. */
	static Map<String, String> record(StandInServer s, JsonObject o, String barCode) {
		JsonArray lines = o.getAsJsonArray("lines");
		JsonObject shown = barCode == null || barCode.isEmpty() ? lines.get(0).getAsJsonObject() : line(s, o, barCode);
		JsonObject p = product(s, shown.get("code").getAsString());
		BigDecimal hj = BigDecimal.ZERO;
		long num = 0;
		for (JsonElement e : lines) {
			hj = hj.add(lineAmt(s, e.getAsJsonObject()));
			num += e.getAsJsonObject().get("quantity").getAsLong();
		}
		JsonObject c = vip(s, o);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("orderCode", o.get("orderId").getAsString());
		m.put("operateDate", date(o) + " " + o.get("time").getAsString());
		m.put("productName", p.get("productName").getAsString());
		m.put("currentPrice", p.get("retailPrice").getAsString());
		m.put("quantity", shown.get("quantity").getAsString());
		m.put("sumMoney", money(lineAmt(s, shown)));
		m.put("oNum", String.valueOf(lines.size() - 1));
		m.put("hj", money(hj));
		m.put("num", String.valueOf(num));
		m.put("unitName", p.get("unit").getAsString());
		m.put("vipName", c == null ? "散客" : c.get("vipName").getAsString());
		return m;
	}

	/** orderNum and amt of the orders (amt of the barcode's lines only when one is given). */
	static StandInServer.Reply sum(StandInServer s, List<JsonObject> orders, String barCode) {
		BigDecimal amt = BigDecimal.ZERO;
		for (JsonObject o : orders)
			if (barCode.isEmpty())
				for (JsonElement e : o.getAsJsonArray("lines"))
					amt = amt.add(lineAmt(s, e.getAsJsonObject()));
			else
				amt = amt.add(lineAmt(s, line(s, o, barCode)));
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("orderNum", String.valueOf(orders.size()));
		m.put("amt", money(amt));
		return StandInServer.xml(StandInServer.items("item", CoreApi.list(m)));
	}

	static BigDecimal lineAmt(StandInServer s, JsonObject line) {
		return new BigDecimal(product(s, line.get("code").getAsString()).get("retailPrice").getAsString())
				.multiply(new BigDecimal(line.get("quantity").getAsLong()));
	}

	static String date(JsonObject o) {
		return LocalDate.now().minusDays(o.get("daysAgo").getAsInt()).toString();
	}

	static JsonObject product(StandInServer s, String code) {
		return StandInServer.find(s.list("shop", "products"), "code", code);
	}

	static JsonObject vip(StandInServer s, JsonObject order) {
		return StandInServer.find(s.list("shop", "customers"), "vipId", order.get("vipId").getAsString());
	}

	/** The shop (retailer userCode) of a licence code. */
	static String shopOf(StandInServer s, String licence) {
		JsonObject u = CoreApi.user(s, licence);
		return u == null ? licence : u.get("userCode").getAsString();
	}

	/** The store info of a retailer, made from its account the first time it is saved. */
	static JsonObject store(StandInServer s, String userId) {
		JsonObject st = StandInServer.find(s.list("shop", "stores"), "userId", userId);
		JsonObject u = StandInServer.find(s.list("core", "retailers"), "userId", userId);
		if (st == null && u != null) {
			st = new JsonObject();
			st.addProperty("userId", userId);
			st.addProperty("userName", u.get("custName").getAsString());
			st.addProperty("linkPhone", "");
			st.addProperty("mobilPhone", u.get("mobilphone").getAsString());
			st.addProperty("userAddr", u.get("userAddr").getAsString());
			st.addProperty("businesstime", "");
			st.addProperty("storeIntro", "");
			st.addProperty("delvIntro", "");
			s.list("shop", "stores").add(st);
		}
		return st;
	}

	static Map<String, String> customer(JsonObject c) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : new String[] { "vipId", "vipName", "sex", "birthday", "linkPhone", "tel", "email", "address",
				"userAddrSec", "userAddThi" })
			m.put(k, c.get(k).getAsString());
		m.put("applyindate", LocalDate.now().minusDays(c.get("applyDaysAgo").getAsInt()).toString());
		return m;
	}

	static Map<String, String> dict(String code, String name) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("dictCode", code);
		m.put("dictName", name);
		return m;
	}

	/** A title is needed and the notice may not end before it starts. */
	static String checkNotice(StandInServer.Req req) {
		if (text(req.xml("msgTitle")).trim().isEmpty())
			return "标题不能为空";
		if (text(req.xml("validTime")).compareTo(text(req.xml("publishTime"))) < 0)
			return "结束日期不能早于开始日期";
		return null;
	}

	static void fillNotice(JsonObject n, StandInServer.Req req) {
		for (String k : new String[] { "msgTitle", "msgCont", "publishTime", "validTime" })
			n.addProperty(k, text(req.xml(k)));
	}

	/** Element text with the XML escapes undone (LeftApi.unesc); "" when absent. */
	static String text(String v) {
		return v == null ? "" : LeftApi.unesc(v);
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String share(BigDecimal v, BigDecimal total) {
		return total.signum() == 0 ? "0.00" : money(v.multiply(HUNDRED).divide(total, 4, RoundingMode.HALF_UP));
	}
}
