/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Order screens.
 * Data under the "order" key of seed.json: brands (prices, allotment caps), limits per user, carts,
 * orders (lines, payment and delivery state; dates as daysAgo), bank cards with balances that
 * payments debit, pay settings per organisation, menus, banner images and activities.
 * Orders placed through the JSON interface (type "3" cities) carry custLicenceCode without userId; the
 * XML lookups of tracking, history and arrival find a retailer's orders by custLicenceCode, whichever
 * interface placed them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

	static final String X = "/ussWebservice/";
	static final String J = "/xsmClient/";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final StandInServer s) {
		// ---- home page of the order tab ----
		s.route("GET", X + "dataImg", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject o : StandInServer.filter(list(s, "images"), "type", req.param("type"))) {
				Map<String, String> m = StandInServer.attrs(o);
				m.remove("type");
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "appMenu", req -> {
			JsonObject menus = s.data.getAsJsonObject("order").getAsJsonObject("menus");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (menus.has(req.param("menuCode")))
				for (JsonElement e : menus.getAsJsonArray(req.param("menuCode")))
					rows.add(StandInServer.attrs(e.getAsJsonObject()));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "custInfoApp", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonElement e : list(s, "activities")) {
				JsonObject a = e.getAsJsonObject();
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (String k : new String[] { "actId", "actTitle", "actCont", "actUrl", "actPicUrl", "actNum", "appType",
						"versionNo" })
					m.put(k, a.get(k).getAsString());
				m.put("beginTime", LocalDate.now().minusDays(a.get("beginDaysAgo").getAsInt()).toString());
				m.put("endTime", LocalDate.now().plusDays(a.get("endDaysAhead").getAsInt()).toString());
				m.put("url", s.url() + "/page/" + a.get("page").getAsString());
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "custBalance", req -> {
			JsonObject u = retailer(s, req.param("userId"));
			if (u == null)
				return StandInServer.xml(StandInServer.items("brand", new ArrayList<Map<String, String>>()));
			BigDecimal sum = BigDecimal.ZERO;
			for (JsonObject c : cards(s, u))
				sum = sum.add(new BigDecimal(c.get("balance").getAsString()));
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("custBalance", money(sum));
			return StandInServer.xml(StandInServer.items("brand", CoreApi.list(m)));
		});

		// ---- cart (classic model) ----
		s.route("GET", X + "shoppingCart", req -> {
			JsonObject u = CoreApi.session(s, req.param("userId"));
			if (u == null)
				return CoreApi.overdue();
			StringBuilder rows = new StringBuilder();
			for (JsonObject line : cart(s, req.param("userId")))
				rows.append(StandInServer.element("item", cartRow(s, line)));
			if (!"1".equals(req.param("head")))
				return StandInServer.xml("<cart>" + rows + "</cart>");
			JsonObject saved = savedOrder(s, req.param("userId"));
			Map<String, String> head = new LinkedHashMap<String, String>();
			head.put("orderId", saved == null ? "" : saved.get("orderId").getAsString());
			head.put("orderDate", saved == null ? "" : orderDate(saved));
			head.put("balStatus", saved == null ? "0" : saved.get("balStatus").getAsString());
			head.put("qtyOrderSum", saved == null ? "0" : String.valueOf(qty(saved, "qtyOrder")));
			head.put("amtOrderSum", saved == null ? "0" : money(amount(s, saved)));
			boolean day = orderDay(u);
			head.put("code", day ? "1" : "-4");
			head.put("msg", day ? "" : "今天不是您的订货日");
			return StandInServer.xml(wrap("items", head, rows.toString()));
		});
		s.route("GET", X + "custLmt", req -> {
			JsonObject u = retailer(s, req.param("userId"));
			JsonObject l = u == null ? null : StandInServer.find(list(s, "limits"), "userId", req.param("userId"));
			if (l == null)
				return StandInServer.xml(StandInServer.items("item", new ArrayList<Map<String, String>>()));
			int month = monthOrdered(s, req.param("userId"));
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("qtyRemainMonthLimit", String.valueOf(l.get("qtyMonthLmt").getAsInt() - month));
			m.put("dayLimit", l.get("dayLimit").getAsString());
			m.put("brandLimit", l.get("brandLimit").getAsString());
			m.put("qtyMonthOrd", String.valueOf(month));
			m.put("qtyMonthLmt", l.get("qtyMonthLmt").getAsString());
			return StandInServer.xml(StandInServer.items("item", CoreApi.list(m)));
		});
		s.route("GET", X + "checkOrderTime", req -> {
			JsonObject u = retailer(s, req.param("userId"));
			if (u == null)
				return StandInServer.systemMsg("-1", "客户不存在");
			return orderDay(u) ? StandInServer.systemMsg("1", "今天是您的订货日")
					: StandInServer.systemMsg("0", "今天不是您的订货日");
		});
		s.route("POST", X + "brandList", req -> {
			String userId = req.xml("userId"), name = req.xml("brandName");
			if (CoreApi.session(s, userId) == null)
				return CoreApi.overdue();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonElement e : list(s, "brands")) {
				JsonObject b = e.getAsJsonObject();
				if (name == null || name.isEmpty() || b.get("brandName").getAsString().contains(name))
					rows.add(brandRow(s, b, userId));
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "newBrand", req -> {
			if (CoreApi.session(s, req.param("userId")) == null)
				return CoreApi.overdue();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject b : StandInServer.filter(list(s, "brands"), "newFlag", "1"))
				rows.add(brandRow(s, b, req.param("userId")));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("POST", X + "addShopping", req -> {
			String userId = req.xml("userId"), brandId = req.xml("brandId");
			if (CoreApi.session(s, userId) == null)
				return CoreApi.overdue();
			JsonObject b = StandInServer.find(list(s, "brands"), "brandId", brandId);
			if (b == null)
				return StandInServer.systemMsg("-1", "品规不存在");
			int demand;
			try {
				demand = Integer.parseInt(req.xml("demandQty").trim());
			} catch (Exception e) {
				return StandInServer.systemMsg("-1", "数量不正确");
			}
			JsonObject l = StandInServer.find(list(s, "limits"), "userId", userId);
			if (demand < 0)
				return StandInServer.systemMsg("-1", "数量不正确");
			if (l != null && demand > l.get("brandLimit").getAsInt())
				return StandInServer.systemMsg("-1", "超过单品规限量(" + l.get("brandLimit").getAsInt() + "条)");
			int others = 0;
			for (JsonObject line : cart(s, userId))
				if (!line.get("brandId").getAsString().equals(brandId))
					others += line.get("demandQty").getAsInt();
			if (l != null && others + demand > l.get("dayLimit").getAsInt())
				return StandInServer.systemMsg("-2", "超过日限量(" + l.get("dayLimit").getAsInt() + "条)");
			if (l != null && others + demand > l.get("qtyMonthLmt").getAsInt() - monthOrdered(s, userId))
				return StandInServer.systemMsg("-3", "超过本月剩余限量");
			JsonObject line = cartLine(s, userId, brandId);
			if (line == null) {
				line = new JsonObject();
				line.addProperty("userId", userId);
				line.addProperty("brandId", brandId);
				list(s, "carts").add(line);
			}
			int cap = b.has("qtyUpperLimit") ? b.get("qtyUpperLimit").getAsInt() : demand;
			line.addProperty("demandQty", demand);
			line.addProperty("orderQty", Math.min(demand, cap));
			BigDecimal sum = BigDecimal.ZERO;
			for (JsonObject c : cart(s, userId))
				sum = sum.add(lineAmount(s, c.get("brandId").getAsString(), c.get("orderQty").getAsInt()));
			return StandInServer.xml("<UsShoppingCart><userId>" + userId + "</userId><brandId>" + brandId
					+ "</brandId><demandQty>" + demand + "</demandQty><orderQty>" + line.get("orderQty").getAsInt()
					+ "</orderQty><orderAmt>" + money(lineAmount(s, brandId, line.get("orderQty").getAsInt()))
					+ "</orderAmt><sumAmt>" + money(sum) + "</sumAmt><qtyLmt>"
					+ (b.has("qtyUpperLimit") || l == null ? cap : l.get("brandLimit").getAsInt()) + "</qtyLmt></UsShoppingCart>");
		});
		s.route("POST", X + "delShoppingCart", req -> {
			String userId = req.xml("userId"), brandId = req.xml("brandId");
			if (CoreApi.session(s, userId) == null)
				return CoreApi.overdue();
			JsonArray carts = list(s, "carts");
			int removed = 0;
			for (int i = carts.size() - 1; i >= 0; i--) {
				JsonObject c = carts.get(i).getAsJsonObject();
				if (c.get("userId").getAsString().equals(userId)
						&& (brandId == null || brandId.isEmpty() || c.get("brandId").getAsString().equals(brandId))) {
					carts.remove(i);
					removed++;
				}
			}
			return brandId != null && !brandId.isEmpty() && removed == 0
					? StandInServer.systemMsg("0", "购物车中没有该品规") : StandInServer.systemMsg("1", "删除成功");
		});
		s.route("GET", X + "insertToTemp", req -> {
			String userId = req.param("userId");
			JsonObject u = CoreApi.session(s, userId);
			if (u == null)
				return CoreApi.overdue();
			if (!orderDay(u))
				return StandInServer.systemMsg("0", "今天不是您的订货日,不能生成订单");
			List<JsonObject> lines = cart(s, userId);
			JsonArray orderLines = new JsonArray();
			for (JsonObject c : lines)
				if (c.get("orderQty").getAsInt() > 0) {
					JsonObject ol = new JsonObject();
					ol.add("brandId", c.get("brandId"));
					ol.add("qtyDemand", c.get("demandQty"));
					ol.add("qtyOrder", c.get("orderQty"));
					orderLines.add(ol);
				}
			if (orderLines.size() == 0)
				return StandInServer.systemMsg("0", "购物车中没有可订的卷烟");
			JsonObject o = savedOrder(s, userId);
			if (o == null) {
				o = new JsonObject();
				o.addProperty("orderId", newOrderId(s));
				o.addProperty("userId", userId);
				o.add("custLicenceCode", u.get("custLicenceCode"));
				o.addProperty("balStatus", "0");
				o.addProperty("state", "saved");
				o.addProperty("veriCode", "0");
				list(s, "orders").add(o);
			}
			o.remove("daysAgo");
			o.addProperty("orderDate", LocalDate.now().toString());
			o.add("lines", orderLines);
			return StandInServer.systemMsg("1", "订单保存成功,订单号：" + o.get("orderId").getAsString());
		});
		s.route("GET", X + "countFlag", req -> {
			JsonObject u = CoreApi.user(s, req.param("userCode"));
			JsonObject o = u == null ? null : savedOrder(s, u.get("userId").getAsString());
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("value", o == null ? "" : orderDate(o) + " " + params(s).get("payHour").getAsString());
			return StandInServer.xml(StandInServer.items("item", CoreApi.list(m)));
		});
		s.route("GET", X + "delToTemp", req -> {
			String userId = req.param("userId");
			if (CoreApi.session(s, userId) == null)
				return CoreApi.overdue();
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			if (o == null || !o.has("userId") || !o.get("userId").getAsString().equals(userId))
				return StandInServer.systemMsg("0", "订单不存在");
			if (!"0".equals(o.get("balStatus").getAsString()) || !"saved".equals(o.get("state").getAsString()))
				return StandInServer.systemMsg("0", "订单已支付或已提交,不能删除");
			list(s, "orders").remove(o);
			return StandInServer.systemMsg("1", "订单已删除");
		});

		// ---- supply strategy ----
		s.route("GET", X + "strategy", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			LocalDate first = LocalDate.now().withDayOfMonth(1);
			if ("personal".equals(req.param("kind"))) {
				// the capped brands, each within the retailer's own brand limit
				JsonObject u = CoreApi.user(s, req.param("custLicenceCode"));
				JsonObject l = u == null ? null : StandInServer.find(list(s, "limits"), "userId", u.get("userId").getAsString());
				for (JsonElement e : l == null ? new JsonArray() : list(s, "brands")) {
					JsonObject b = e.getAsJsonObject();
					if (!b.has("qtyUpperLimit"))
						continue;
					int cap = Math.min(l.get("brandLimit").getAsInt(), b.get("qtyUpperLimit").getAsInt());
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("brandName", b.get("brandName").getAsString());
					m.put("qtyUpperLimit", String.valueOf(cap));
					m.put("startDate", first.toString());
					m.put("endDate", first.plusMonths(1).minusDays(1).toString());
					rows.add(m);
				}
			} else {
				rows.add(cells("品规", "批发价", "零售价", "本月需求", "本月投放", "满足率", "投放上限", "新品"));
				for (JsonElement e : list(s, "brands")) {
					JsonObject b = e.getAsJsonObject();
					int demand = 0, put = 0;
					for (JsonElement oe : list(s, "orders")) {
						JsonObject o = oe.getAsJsonObject();
						if (!LocalDate.parse(orderDate(o)).isBefore(first))
							for (JsonElement le : o.getAsJsonArray("lines")) {
								JsonObject l = le.getAsJsonObject();
								if (l.get("brandId").getAsString().equals(b.get("brandId").getAsString())) {
									demand += l.get("qtyDemand").getAsInt();
									put += l.get("qtyOrder").getAsInt();
								}
							}
					}
					rows.add(cells(b.get("brandName").getAsString(), b.get("tradePrice").getAsString(),
							b.get("retailPrice").getAsString(), String.valueOf(demand), String.valueOf(put),
							demand == 0 ? "-" : (put * 100 / demand) + "%",
							b.has("qtyUpperLimit") ? b.get("qtyUpperLimit").getAsString() : "-",
							"1".equals(b.get("newFlag").getAsString()) ? "是" : "否"));
				}
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// ---- tracking, history, arrival ----
		s.route("GET", X + "orderStatus", req -> {
			boolean tracking = "1".equals(req.param("type"));
			JsonObject o = tracking ? tracked(s, req.param("userId"))
					: latest(retailerOrders(s, req.param("userId")), false);
			// the home screens' status (type 0) always has its <items>, empty when there is no order
			return StandInServer.xml(o == null ? (tracking ? "<orders/>" : "<orders><items/></orders>")
					: wrap("items", ordersAttrs(s, o), ""));
		});
		s.route("GET", X + "orderProgress", req -> {
			JsonObject o = tracked(s, req.param("userId"));
			if (o == null)
				return StandInServer.xml("<orders/>");
			Map<String, String> head = new LinkedHashMap<String, String>();
			head.put("deliverName", str(o, "deliverName"));
			head.put("deliverPhoneNumber", str(o, "deliverPhoneNumber"));
			head.put("deliverDate", orderDate(o));
			head.put("estimateTime", o.has("estimateHours")
					? LocalDateTime.now().plusHours(o.get("estimateHours").getAsInt()).format(TIME) : "");
			StringBuilder rows = new StringBuilder();
			for (JsonElement e : o.getAsJsonArray("progress")) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("statusName", e.getAsJsonObject().get("statusName").getAsString());
				m.put("statusTime", progressTime(e.getAsJsonObject()));
				rows.append(StandInServer.element("item", m));
			}
			return StandInServer.xml(wrap("items", head, rows.toString()));
		});
		s.route("GET", X + "orderSumDetail", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject o : history(s, req.param("userCode"), req.param("months"))) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("orderId", o.get("orderId").getAsString());
				m.put("orderDate", orderDate(o));
				m.put("qtyOrderSum", String.valueOf(qty(o, "qtyOrder")));
				m.put("amtOrderSum", money(amount(s, o)));
				m.put("qtyOrderBrands", String.valueOf(o.getAsJsonArray("lines").size()));
				m.put("balStatus", o.get("balStatus").getAsString());
				m.put("balStatusName", balStatusName(o));
				m.put("balName", o.has("balModeName") ? o.get("balModeName").getAsString() : balStatusName(o));
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "orderSum", req -> {
			int qty = 0;
			BigDecimal amt = BigDecimal.ZERO;
			List<JsonObject> orders = history(s, req.param("userCode"), req.param("months"));
			for (JsonObject o : orders) {
				qty += qty(o, "qtyOrder");
				amt = amt.add(amount(s, o));
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("orderNum", String.valueOf(orders.size()));
			m.put("qtyOrderSum", String.valueOf(qty));
			m.put("amtOrderSum", money(amt));
			return StandInServer.xml(StandInServer.items("item", CoreApi.list(m)));
		});
		s.route("GET", X + "orderLines", req -> {
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (o != null)
				for (JsonElement e : o.getAsJsonArray("lines")) {
					JsonObject l = e.getAsJsonObject();
					JsonObject b = StandInServer.find(list(s, "brands"), "brandId", l.get("brandId").getAsString());
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("brandId", b.get("brandId").getAsString());
					m.put("brandName", b.get("brandName").getAsString());
					m.put("demandQty", l.get("qtyDemand").getAsString());
					m.put("qtyOrder", l.get("qtyOrder").getAsString());
					m.put("retailPrice", b.get("retailPrice").getAsString());
					m.put("tradePrice", b.get("tradePrice").getAsString());
					m.put("orderSumPrice", money(lineAmount(s, b.get("brandId").getAsString(), l.get("qtyOrder").getAsInt())));
					m.put("norFlag", b.get("norFlag").getAsString());
					rows.add(m);
				}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "orderHead", req -> {
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (o != null) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("orderId", o.get("orderId").getAsString());
				m.put("orderDate", orderDate(o));
				m.put("qtyOrderSum", String.valueOf(qty(o, "qtyOrder")));
				m.put("amtOrderSum", money(amount(s, o)));
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "orderArrival", req -> {
			JsonObject o = null;
			for (JsonObject c : retailerOrders(s, req.param("userId")))
				if (("delivering".equals(str(c, "state")) || "arrived".equals(str(c, "state")))
						&& (o == null || orderDate(c).compareTo(orderDate(o)) > 0))
					o = c;
			return StandInServer.xml(o == null ? "<orders/>" : wrap("items", ordersAttrs(s, o), ""));
		});
		s.route("GET", X + "serviceTime", req -> {
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			JsonObject r = new JsonObject();
			r.add("result", o != null && o.get("custLicenceCode").getAsString().equals(req.param("custLicenceCode"))
					&& o.has("serviceTime") ? o.get("serviceTime") : JsonNull.INSTANCE);
			return StandInServer.json(r);
		});
		// receipt confirmed by scanning the deliverer's code (orderId=..&veriCode=..): 200 done, 100 done before, 404 no match
		s.route("GET", "/pl_ws/webservice/upload/confirmRecept", req -> {
			JsonObject r = new JsonObject();
			if (req.param("orderId") == null || req.param("licenceCode") == null) {
				r.addProperty("success", false);
				r.addProperty("message", "参数不全");
				return StandInServer.json(r);
			}
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			String result;
			if (o == null || !o.get("custLicenceCode").getAsString().equals(req.param("licenceCode"))
					|| (req.param("veriCode") != null && !req.param("veriCode").equals(str(o, "veriCode"))))
				result = "404";
			else if ("received".equals(str(o, "state")))
				result = "100";
			else {
				String now = LocalDateTime.now().format(TIME);
				o.addProperty("state", "received");
				if (o.has("progress"))
					for (JsonElement e : o.getAsJsonArray("progress"))
						if (!e.getAsJsonObject().has("hoursAgo") && !e.getAsJsonObject().has("time"))
							e.getAsJsonObject().addProperty("time", now);
				if (o.has("serviceTime"))
					o.getAsJsonObject("serviceTime").addProperty("signTime", now);
				result = "200";
			}
			r.addProperty("success", true);
			r.addProperty("result", result);
			return StandInServer.json(r);
		});

		// ---- bank cards and balances ----
		s.route("GET", X + "custBankInfo", req -> {
			JsonObject u = CoreApi.user(s, req.param("userCode"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (u != null)
				for (JsonObject c : cards(s, u))
					rows.add(cardAttrs(c));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "bankBalanceInfo", req -> {
			JsonObject u = retailer(s, req.param("userId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (u != null)
				for (JsonObject c : cards(s, u))
					if (c.get("sCardNo").getAsString().equals(req.param("sCardNo"))) {
						c.addProperty("lastModifyTime", LocalDateTime.now().format(TIME));
						rows.add(cardAttrs(c));
					}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", X + "bankBalance", req -> {
			JsonObject u = CoreApi.session(s, req.param("userId"));
			if (u == null)
				return CoreApi.overdue();
			StringBuilder sb = new StringBuilder("<BankBalances>");
			for (JsonObject c : cards(s, u)) {
				sb.append("<BankBalance>");
				for (Map.Entry<String, String> e : cardAttrs(c).entrySet())
					sb.append('<').append(e.getKey()).append('>').append(StandInServer.esc(e.getValue())).append("</")
							.append(e.getKey()).append('>');
				sb.append("</BankBalance>");
			}
			return StandInServer.xml(sb.append("</BankBalances>").toString());
		});
		s.route("POST", J + "inpayCardsInfo", req -> {
			JsonObject u = CoreApi.user(s, req.param("custLicenceCode"));
			JsonArray r = new JsonArray();
			if (u != null)
				for (JsonObject c : cards(s, u)) {
					JsonObject o = new JsonObject();
					o.add("bankName", c.get("bankName"));
					o.add("bankCode", c.get("bankCode"));
					o.add("cardNoOvershade", c.get("sCardNo"));
					o.add("secretKey", c.get("secretKey"));
					o.addProperty("defaultFlag", "1".equals(c.get("isDefault").getAsString()) ? "T" : "F");
					o.add("udt", c.get("lastModifyTime"));
					r.add(o);
				}
			return StandInServer.json(r);
		});
		s.route("POST", J + "fastPayBalance", req -> {
			JsonObject c = StandInServer.find(list(s, "cards"), "secretKey", req.param("secretKey"));
			JsonObject r = new JsonObject();
			r.addProperty("success", c != null);
			if (c == null) {
				r.addProperty("message", "银行卡密钥无效");
			} else {
				c.addProperty("lastModifyTime", LocalDateTime.now().format(TIME));
				JsonObject d = new JsonObject();
				d.add("balance", c.get("balance"));
				d.add("bankName", c.get("bankName"));
				d.add("lastModifyTime", c.get("lastModifyTime"));
				r.add("dataObject", d);
			}
			return StandInServer.json(r);
		});

		// ---- payment ----
		s.route("GET", X + "balStatusOrder", req -> {
			return onlineOrder(s, latest(userOrders(s, "userId", req.param("userId")), true));
		});
		s.route("GET", X + "balStatusOrder2", req -> {
			List<JsonObject> own = new ArrayList<JsonObject>();
			for (JsonObject o : userOrders(s, "custLicenceCode", req.param("custLicenceCode")))
				if (!o.has("userId"))
					own.add(o);
			return onlineOrder(s, latest(own, true));
		});
		s.route("GET", X + "paraValue", req -> {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("name", req.param("name"));
			m.put("orderpay".equals(req.param("name")) ? "orderpay" : "value", params(s).get(req.param("name")).getAsString());
			return StandInServer.xml(StandInServer.items("item", CoreApi.list(m)));
		});
		s.route("GET", X + "postMpUrl", req -> {
			JsonObject b = StandInServer.find(list(s, "banks"), "bankCode", req.param("bankCode"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (b != null) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("bankCode", b.get("bankCode").getAsString());
				m.put("bankUrl", s.url() + "/city/" + req.city + X + "mobilePay?bankCode=" + b.get("bankCode").getAsString());
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("POST", X + "opMac", req -> {
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.xml("orderId"));
			if (o == null || !o.get("custLicenceCode").getAsString().equals(req.xml("custLicenceCode")))
				return StandInServer.systemMsg("0", "订单不存在");
			if (new BigDecimal(req.xml("amtOrderSum")).compareTo(amount(s, o)) != 0)
				return StandInServer.systemMsg("0", "订单金额不符");
			return StandInServer.xml("<SystemMsg><code>1</code><msg></msg><value>"
					+ mac(s, o.get("orderId").getAsString(), req.xml("custLicenceCode"), req.xml("amtOrderSum"), req.xml("orderDate"))
					+ "</value></SystemMsg>");
		});
		// the bank's online-pay page (a stand-in, no bank): checks the mac, pays from the default card
		s.route("GET", X + "mobilePay", req -> {
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			String text;
			if (o == null || !mac(s, req.param("orderId"), req.param("custLicenceCode"), req.param("amtOrderSum"),
					req.param("orderDate")).equals(req.param("mac")))
				text = "校验失败";
			else
				text = pay(s, o, defaultCard(s, o), "网上支付");
			return page(text);
		});
		s.route("POST", X + "realtimeTran", req -> {
			JsonObject u = CoreApi.session(s, req.xml("userId"));
			if (u == null)
				return CoreApi.overdue();
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.xml("orderId"));
			if (o == null || !o.get("custLicenceCode").getAsString().equals(req.xml("custLicenceCode")))
				return StandInServer.systemMsg("0", "订单不存在");
			JsonObject c = StandInServer.find(list(s, "cards"), "cardNo", req.xml("cardNo"));
			if (c == null || !c.get("custLicenceCode").getAsString().equals(req.xml("custLicenceCode")))
				return StandInServer.systemMsg("0", "银行卡不存在");
			if (!"1".equals(c.get("isOtCust").getAsString()))
				return StandInServer.systemMsg("0", "该卡未授权");
			if (new BigDecimal(req.xml("amtPayment")).compareTo(amount(s, o)) != 0)
				return StandInServer.systemMsg("0", "支付金额与订单金额不符");
			String msg = pay(s, o, c, "快捷支付");
			return StandInServer.systemMsg("交易成功".equals(msg) ? "1" : "0", msg);
		});
		s.route("GET", J + "isNewPay", req -> {
			JsonObject c = StandInServer.find(list(s, "payConfig"), "orgCode", req.param("orgCode"));
			JsonObject r = new JsonObject();
			r.addProperty("success", c != null);
			if (c == null) {
				r.addProperty("message", "机构未配置支付方式");
				return StandInServer.json(r);
			}
			String base = s.url() + "/city/" + req.city + J + "inPay/";
			JsonObject body = new JsonObject();
			body.add("isNewPay", c.get("isNewPay"));
			body.addProperty("inPayProxyUrl", base + "proxy");
			body.addProperty("inPayQueryUrl", base + "query");
			r.add("body", body);
			return StandInServer.json(r);
		});
		// the in-pay proxy page (form orgCode, orderId, _ats, pageType): pays from the default card
		s.route("POST", J + "inPay/proxy", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			if (u == null)
				return page("登录已超时,请重新登录");
			if (o == null || !o.get("custLicenceCode").getAsString().equals(u.get("custLicenceCode").getAsString()))
				return page("订单不存在");
			return page(pay(s, o, defaultCard(s, o), "在线支付"));
		});
		s.route("POST", J + "inPay/query", req -> {
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			JsonObject r = new JsonObject();
			r.addProperty("orderId", req.param("orderId"));
			r.addProperty("balStatus", o == null ? "0" : o.get("balStatus").getAsString());
			r.addProperty("queriedDescr", o == null ? "订单不存在" : "1".equals(o.get("balStatus").getAsString())
					? "订单" + req.param("orderId") + "已支付" : "订单" + req.param("orderId") + "尚未支付");
			return StandInServer.json(r);
		});
		s.route("GET", J + "balResult", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			JsonObject r = new JsonObject();
			r.addProperty("orderId", req.param("orderId"));
			if (u == null)
				return StandInServer.jsonError(401, "登录已超时");
			String realOrg = u.get("orgCode").getAsString();
			boolean valid = o != null && CoreApi.md5(realOrg + req.param("orderId") + req.param("custLicenceCode")
					+ req.param("amtOrderSum") + req.param("operateDate")).equals(req.param("validata"));
			r.addProperty("balStatus", !valid ? "2" : o.get("balStatus").getAsString());
			return StandInServer.json(r);
		});
		s.route("GET", J + "canPay", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return StandInServer.jsonError(401, "登录已超时");
			JsonObject o = StandInServer.find(list(s, "orders"), "orderId", req.param("orderId"));
			JsonObject r = new JsonObject();
			String msg = null;
			if (o == null || !o.get("custLicenceCode").getAsString().equals(u.get("custLicenceCode").getAsString()))
				msg = "订单不存在";
			else if ("1".equals(o.get("balStatus").getAsString()))
				msg = "订单已支付";
			else if (new BigDecimal(req.param("amtOrderSum")).compareTo(amount(s, o)) != 0)
				msg = "订单金额已变更,请重新查询";
			r.addProperty("success", msg == null);
			r.addProperty("message", msg == null ? "" : msg);
			return StandInServer.json(r);
		});
		s.route("GET", J + "custOrdersCurrent", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return StandInServer.jsonError(401, "登录已超时");
			JsonArray r = new JsonArray();
			JsonObject o = latest(userOrders(s, "custLicenceCode", u.get("custLicenceCode").getAsString()), true);
			if (o != null) {
				JsonObject j = new JsonObject();
				j.add("orderId", o.get("orderId"));
				j.addProperty("orderDate", orderDate(o));
				j.addProperty("operateDate", orderDate(o));
				j.add("custLicenseCode", o.get("custLicenceCode"));
				j.add("orgCode", u.get("orgCode"));
				j.add("balStatus", o.get("balStatus"));
				j.addProperty("balStatusName", balStatusName(o));
				j.addProperty("qtyDemandSum", String.valueOf(qty(o, "qtyDemand")));
				j.addProperty("qtyOrderSum", String.valueOf(qty(o, "qtyOrder")));
				j.addProperty("amtOrderSum", money(amount(s, o)));
				r.add(j);
			}
			return StandInServer.json(r);
		});
	}

	// ---- helpers on the seed data ----

	static JsonArray list(StandInServer s, String key) {
		return s.list("order", key);
	}

	static JsonObject params(StandInServer s) {
		return s.data.getAsJsonObject("order").getAsJsonObject("params");
	}

	static JsonObject retailer(StandInServer s, String userId) {
		return userId == null ? null : StandInServer.find(s.list("core", "retailers"), "userId", userId);
	}

	static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Today is one of the retailer's order days (custOrderDate: weekdays 1 = Monday ... 7 = Sunday). */
	static boolean orderDay(JsonObject u) {
		String today = String.valueOf(LocalDate.now().getDayOfWeek().getValue());
		for (String d : str(u, "custOrderDate").split(","))
			if (d.trim().equals(today))
				return true;
		return false;
	}

	static String orderDate(JsonObject o) {
		return o.has("orderDate") ? o.get("orderDate").getAsString()
				: LocalDate.now().minusDays(o.get("daysAgo").getAsInt()).toString();
	}

	static String progressTime(JsonObject p) {
		if (p.has("time"))
			return p.get("time").getAsString();
		return p.has("hoursAgo") ? LocalDateTime.now().minusHours(p.get("hoursAgo").getAsInt()).format(TIME) : "";
	}

	static BigDecimal lineAmount(StandInServer s, String brandId, int qty) {
		JsonObject b = StandInServer.find(list(s, "brands"), "brandId", brandId);
		return new BigDecimal(b.get("tradePrice").getAsString()).multiply(BigDecimal.valueOf(qty));
	}

	static BigDecimal amount(StandInServer s, JsonObject o) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : o.getAsJsonArray("lines"))
			sum = sum.add(lineAmount(s, e.getAsJsonObject().get("brandId").getAsString(),
					e.getAsJsonObject().get("qtyOrder").getAsInt()));
		return sum;
	}

	static int qty(JsonObject o, String field) {
		int n = 0;
		for (JsonElement e : o.getAsJsonArray("lines"))
			n += e.getAsJsonObject().get(field).getAsInt();
		return n;
	}

	/** Cartons ordered this calendar month by the user. */
	static int monthOrdered(StandInServer s, String userId) {
		int n = 0;
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		for (JsonObject o : userOrders(s, "userId", userId))
			if (!LocalDate.parse(orderDate(o)).isBefore(first) && !"saved".equals(str(o, "state")))
				n += qty(o, "qtyOrder");
		return n;
	}

	static List<JsonObject> cart(StandInServer s, String userId) {
		return StandInServer.filter(list(s, "carts"), "userId", userId);
	}

	static JsonObject cartLine(StandInServer s, String userId, String brandId) {
		for (JsonObject c : cart(s, userId))
			if (c.get("brandId").getAsString().equals(brandId))
				return c;
		return null;
	}

	static Map<String, String> cartRow(StandInServer s, JsonObject line) {
		JsonObject b = StandInServer.find(list(s, "brands"), "brandId", line.get("brandId").getAsString());
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("shoppingId", line.get("userId").getAsString() + "-" + line.get("brandId").getAsString());
		m.put("brandId", b.get("brandId").getAsString());
		m.put("brandName", b.get("brandName").getAsString());
		m.put("demandQty", line.get("demandQty").getAsString());
		m.put("orderQty", line.get("orderQty").getAsString());
		m.put("retailPrice", b.get("retailPrice").getAsString());
		m.put("tradePrice", b.get("tradePrice").getAsString());
		m.put("orderAmt", money(lineAmount(s, b.get("brandId").getAsString(), line.get("orderQty").getAsInt())));
		m.put("norFlag", b.get("norFlag").getAsString());
		m.put("newFlag", b.get("newFlag").getAsString());
		return m;
	}

	/** A brand as the add and recommend lists show it; selectFlag "1" when it is already in the cart. */
	static Map<String, String> brandRow(StandInServer s, JsonObject b, String userId) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : new String[] { "brandId", "brandName", "retailPrice", "tradePrice", "qtyTar", "tTotalScore",
				"norFlag", "newFlag" })
			m.put(k, b.get(k).getAsString());
		m.put("demandQty", b.get("suggestQty").getAsString());
		m.put("selectFlag", cartLine(s, userId, b.get("brandId").getAsString()) == null ? "0" : "1");
		return m;
	}

	static List<JsonObject> userOrders(StandInServer s, String field, String value) {
		return value == null ? new ArrayList<JsonObject>() : StandInServer.filter(list(s, "orders"), field, value);
	}

	/** The orders of the retailer with this userId, whichever interface placed them. */
	static List<JsonObject> retailerOrders(StandInServer s, String userId) {
		JsonObject u = retailer(s, userId);
		return userOrders(s, "custLicenceCode", u == null ? null : str(u, "custLicenceCode"));
	}

	/** The latest order; with open, the latest one not yet received (the current order). */
	static JsonObject latest(List<JsonObject> orders, boolean open) {
		JsonObject best = null;
		for (JsonObject o : orders)
			if ((!open || !"received".equals(str(o, "state")))
					&& (best == null || orderDate(o).compareTo(orderDate(best)) > 0))
				best = o;
		return best;
	}

	/** The user's latest order with delivery progress. */
	static JsonObject tracked(StandInServer s, String userId) {
		List<JsonObject> withProgress = new ArrayList<JsonObject>();
		for (JsonObject o : retailerOrders(s, userId))
			if (o.has("progress"))
				withProgress.add(o);
		return latest(withProgress, false);
	}

	/** The open (saved, unpaid) order of the user's cart. */
	static JsonObject savedOrder(StandInServer s, String userId) {
		for (JsonObject o : userOrders(s, "userId", userId))
			if ("saved".equals(str(o, "state")) && "0".equals(str(o, "balStatus")))
				return o;
		return null;
	}

	static String newOrderId(StandInServer s) {
		long max = 2000000;
		for (JsonElement e : list(s, "orders"))
			max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("orderId").getAsString()));
		return String.valueOf(max + 1);
	}

	/** Orders of the user (by userCode) dated within the last months. */
	static List<JsonObject> history(StandInServer s, String userCode, String months) {
		JsonObject u = CoreApi.user(s, userCode);
		List<JsonObject> r = new ArrayList<JsonObject>();
		if (u == null || months == null)
			return r;
		LocalDate from = LocalDate.now().minusMonths(Integer.parseInt(months));
		for (JsonObject o : userOrders(s, "custLicenceCode", str(u, "custLicenceCode")))
			if (!LocalDate.parse(orderDate(o)).isBefore(from) && !"saved".equals(str(o, "state")))
				r.add(o);
		r.sort((a, b) -> orderDate(b).compareTo(orderDate(a)));
		return r;
	}

	static String statusName(JsonObject o) {
		if ("saved".equals(str(o, "state")))
			return "已保存";
		if ("received".equals(str(o, "state")))
			return "已签收";
		String name = "已提交";
		if (o.has("progress"))
			for (JsonElement e : o.getAsJsonArray("progress"))
				if (!progressTime(e.getAsJsonObject()).isEmpty())
					name = e.getAsJsonObject().get("statusName").getAsString();
		return name;
	}

	static String balStatusName(JsonObject o) {
		return "1".equals(str(o, "balStatus")) ? "已支付" : "未支付";
	}

	/** Attributes read by order.entity.Orders. */
	static Map<String, String> ordersAttrs(StandInServer s, JsonObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("orderId", o.get("orderId").getAsString());
		m.put("orderDate", orderDate(o));
		m.put("statusName", statusName(o));
		m.put("balModeName", o.has("balModeName") ? o.get("balModeName").getAsString() : "未支付");
		m.put("amtOrderSum", money(amount(s, o)));
		m.put("qtyDemandSum", String.valueOf(qty(o, "qtyDemand")));
		m.put("qtyOrderSum", String.valueOf(qty(o, "qtyOrder")));
		m.put("veriCode", str(o, "veriCode"));
		m.put("balStatus", o.get("balStatus").getAsString());
		return m;
	}

	/** The current order as order.entity.OrderOnline reads it, or no item. */
	static StandInServer.Reply onlineOrder(StandInServer s, JsonObject o) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (o != null) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("orderId", o.get("orderId").getAsString());
			m.put("operateDate", orderDate(o));
			m.put("bankAccounts", str(o, "bankAccounts"));
			m.put("balModeCode", "1".equals(str(o, "balStatus")) ? "1" : "0");
			m.put("balModeName", str(o, "balModeName"));
			m.put("balStatusName", balStatusName(o));
			m.put("amtPayment", o.has("amtPayment") ? o.get("amtPayment").getAsString() : money(amount(s, o)));
			m.put("amtOrderSum", money(amount(s, o)));
			m.put("bankName", str(o, "bankName"));
			m.put("balStatus", o.get("balStatus").getAsString());
			m.put("submitStatus", "saved".equals(str(o, "state")) ? "0" : "1");
			rows.add(m);
		}
		return StandInServer.xml(StandInServer.items("item", rows));
	}

	static List<JsonObject> cards(StandInServer s, JsonObject u) {
		return StandInServer.filter(list(s, "cards"), "custLicenceCode", u.get("custLicenceCode").getAsString());
	}

	static JsonObject defaultCard(StandInServer s, JsonObject o) {
		for (JsonObject c : StandInServer.filter(list(s, "cards"), "custLicenceCode", o.get("custLicenceCode").getAsString()))
			if ("1".equals(c.get("isDefault").getAsString()))
				return c;
		return null;
	}

	/** Attributes read by order.entity.BankBalance. */
	static Map<String, String> cardAttrs(JsonObject c) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : new String[] { "balance", "cardNo", "custLicenceCode", "cardType", "bankName", "bankCode",
				"isDefault", "isOtCust", "isOtCustName", "lastModifyTime", "sCardNo" })
			m.put(k, c.get(k).getAsString());
		m.put("isDefaultName", "1".equals(c.get("isDefault").getAsString()) ? "默认" : "");
		return m;
	}

	/** Pays the order from the card: debits the balance and marks the order paid. Returns the outcome. */
	static String pay(StandInServer s, JsonObject o, JsonObject card, String mode) {
		if ("1".equals(o.get("balStatus").getAsString()))
			return "订单已支付";
		if (card == null)
			return "没有可用的银行卡";
		BigDecimal amt = amount(s, o), balance = new BigDecimal(card.get("balance").getAsString());
		if (balance.compareTo(amt) < 0)
			return "余额不足";
		card.addProperty("balance", money(balance.subtract(amt)));
		card.addProperty("lastModifyTime", LocalDateTime.now().format(TIME));
		o.addProperty("balStatus", "1");
		o.addProperty("balModeName", mode);
		o.addProperty("amtPayment", money(amt));
		o.add("bankName", card.get("bankName"));
		o.add("bankAccounts", card.get("sCardNo"));
		if ("saved".equals(str(o, "state"))) {
			// the saved order leaves the cart: its lines are now ordered
			o.addProperty("state", "submitted");
			JsonArray carts = list(s, "carts");
			for (int i = carts.size() - 1; i >= 0; i--)
				if (o.has("userId") && carts.get(i).getAsJsonObject().get("userId").getAsString()
						.equals(o.get("userId").getAsString()))
					carts.remove(i);
		}
		return "交易成功";
	}

	static String mac(StandInServer s, String orderId, String licence, String amt, String date) throws Exception {
		return CoreApi.md5(orderId + licence + amt + date + params(s).get("macKey").getAsString());
	}

	static Map<String, String> cells(String... values) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < values.length; i++)
			m.put("cell" + i, values[i]);
		return m;
	}

	/** <tag a=".." ...>inner</tag> */
	static String wrap(String tag, Map<String, String> attrs, String inner) {
		String open = StandInServer.element(tag, attrs);
		return open.substring(0, open.length() - 2) + ">" + inner + "</" + tag + ">";
	}

	static StandInServer.Reply page(String text) {
		return StandInServer.text(200, "text/html", "<html><head><title>" + StandInServer.esc(text)
				+ "</title></head><body><h3>" + StandInServer.esc(text) + "</h3></body></html>");
	}
}
