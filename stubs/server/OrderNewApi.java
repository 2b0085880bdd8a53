/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's OrderNew screens.
 * JSON API of type "3" cities (token _ats): the customer's order window and limits (added to the
 * custOften reply of LeftApi), the draft brands, a brand's quantity under its upper limit, saving
 * and deleting the order. XML API: a saved order moved back into the cart (the LC cart; the other
 * cart calls are OrderApi's).
 * Data under the "ordernew" key of seed.json: the order window's hours, brand extensions (code,
 * tactic type, supplier) and favourites per customer. The demands being edited stay in the app
 * (OrderNewContent) until the order is saved; orderQuantity only works out a brand's quantity.
 * Brands, orders and the XML carts are OrderApi's ("order" key); the JSON customers' limits are
 * LeftApi's ("left" custOften).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class OrderNewApi {

	static final String J = "/xsmClient/";

	static void register(final StandInServer s) {
		s.route("GET", J + "drawupBrands", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			String lic = lic(u);
			JsonObject saved = savedOrder(s, lic);
			JsonObject r = new JsonObject();
			if (saved != null)
				r.add("orderId", saved.get("orderId"));
			r.addProperty("hasOrder", saved != null);
			JsonArray brands = new JsonArray();
			for (JsonElement e : OrderApi.list(s, "brands")) {
				JsonObject b = e.getAsJsonObject(), line = saved == null ? null : line(saved, id(b));
				JsonObject j = brand(s, u, b);
				j.addProperty("qtyOrderOld", line == null ? 0 : line.get("qtyOrder").getAsInt());
				j.addProperty("qtyDemand", line == null ? 0 : line.get("qtyDemand").getAsInt());
				j.addProperty("qtyOrder", line == null ? 0 : line.get("qtyOrder").getAsInt());
				brands.add(j);
			}
			r.add("brands", brands);
			return StandInServer.json(r);
		});
		// a brand's demand: the order quantity is the demand held to the brand's upper limit
		s.route("GET", J + "orderQuantity", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			if (!inWindow(s, u))
				return StandInServer.jsonError(400, "当前未到您的订货时间!");
			JsonObject b = StandInServer.find(OrderApi.list(s, "brands"), "brandId", req.param("brandId"));
			if (b == null)
				return StandInServer.jsonError(400, "品规不存在");
			if (!sign(u, b).equals(req.param("sign")))
				return StandInServer.jsonError(400, "品规信息已变更,请刷新");
			int demand;
			try {
				demand = Integer.parseInt(req.param("qtyDemand").trim());
			} catch (Exception e) {
				return StandInServer.jsonError(400, "数量不正确");
			}
			if (demand < 0)
				return StandInServer.jsonError(400, "数量不正确");
			int upper = upperLimit(s, u, b), qtyOrder = Math.min(demand, upper);
			JsonObject r = new JsonObject();
			r.add("orgCode", u.get("orgCode"));
			r.add("custCode", u.get("userCode"));
			r.addProperty("brandId", id(b));
			r.addProperty("qtyDemand", demand);
			r.addProperty("qtyOrderOld", req.param("qtyOrderOld") == null ? 0 : Integer.parseInt(req.param("qtyOrderOld").trim()));
			r.addProperty("qtyUpperLimit", upper);
			r.addProperty("qtyOrder", qtyOrder);
			r.addProperty("enough", demand <= upper);
			r.addProperty("message", demand <= upper ? "" : b.get("brandName").getAsString() + "超过品规上限(" + upper + "条)");
			return StandInServer.json(r);
		});
		// saves the posted brands as the customer's order (the open one, or a new one)
		s.route("POST", J + "custOrder", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			if (!inWindow(s, u))
				return StandInServer.jsonError(400, "当前未到您的订货时间!");
			JsonArray lines = new JsonArray();
			int total = 0;
			for (JsonElement e : JsonParser.parseString(req.body).getAsJsonArray()) {
				JsonObject p = e.getAsJsonObject();
				JsonObject b = StandInServer.find(OrderApi.list(s, "brands"), "brandId", p.get("brandId").getAsString());
				if (b == null)
					return StandInServer.jsonError(400, "品规不存在: " + p.get("brandId").getAsString());
				int demand = p.get("qtyDemand").getAsInt(), qty = p.get("qtyOrder").getAsInt(), upper = upperLimit(s, u, b);
				if (qty > upper || qty > demand || qty < 0)
					return StandInServer.jsonError(400, b.get("brandName").getAsString() + "超过品规上限(" + upper + "条)");
				if (demand > 0 || qty > 0) {
					JsonObject l = new JsonObject();
					l.addProperty("brandId", id(b));
					l.addProperty("qtyDemand", demand);
					l.addProperty("qtyOrder", qty);
					lines.add(l);
					total += qty;
				}
			}
			JsonObject lim = limits(s, u);
			if (total <= 0)
				return StandInServer.jsonError(400, "当前订单总量为0");
			if (total > lim.get("qtyDayLimit").getAsInt())
				return StandInServer.jsonError(400, "订单总量已经超过日限量(" + lim.get("qtyDayLimit").getAsInt() + "条)");
			if (total > remainMonth(s, u))
				return StandInServer.jsonError(400, "订单总量已经超过本月剩余限量(" + remainMonth(s, u) + "条)");
			JsonObject o = savedOrder(s, lic(u));
			if (o == null) {
				o = new JsonObject();
				o.addProperty("orderId", OrderApi.newOrderId(s));
				o.addProperty("custLicenceCode", lic(u));
				o.addProperty("balStatus", "0");
				o.addProperty("state", "saved");
				o.addProperty("veriCode", "0");
				OrderApi.list(s, "orders").add(o);
			}
			o.remove("daysAgo");
			o.addProperty("orderDate", LocalDate.now().toString());
			o.add("lines", lines);
			JsonObject r = new JsonObject();
			r.addProperty("success", true);
			r.addProperty("message", "订单保存成功,订单号：" + o.get("orderId").getAsString() + ",金额￥"
					+ OrderApi.money(OrderApi.amount(s, o)));
			r.add("data", o.get("orderId"));
			return StandInServer.json(r);
		});
		s.route("DELETE", J + "custOrder", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			JsonObject o = StandInServer.find(OrderApi.list(s, "orders"), "orderId", req.rest.replaceAll("^/+", ""));
			if (o == null || o.has("userId") || !lic(u).equals(o.get("custLicenceCode").getAsString()))
				return StandInServer.jsonError(404, "订单不存在");
			if ("1".equals(o.get("balStatus").getAsString()))
				return StandInServer.jsonError(400, "订单已支付,不能删除");
			if (!"saved".equals(OrderApi.str(o, "state")))
				return StandInServer.jsonError(400, "订单已提交,不能删除");
			OrderApi.list(s, "orders").remove(o);
			JsonObject r = new JsonObject();
			r.addProperty("success", true);
			r.addProperty("message", "订单" + o.get("orderId").getAsString() + "已删除");
			return StandInServer.json(r);
		});
		s.route("GET", J + "orderDetail", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			JsonObject o = StandInServer.find(OrderApi.list(s, "orders"), "orderId", req.rest.replaceAll("^/+", ""));
			JsonArray r = new JsonArray();
			if (o != null && lic(u).equals(o.get("custLicenceCode").getAsString()))
				for (JsonElement e : o.getAsJsonArray("lines")) {
					JsonObject l = e.getAsJsonObject();
					JsonObject j = brand(s, u, StandInServer.find(OrderApi.list(s, "brands"), "brandId",
							l.get("brandId").getAsString()));
					j.add("qtyDemand", l.get("qtyDemand"));
					j.add("qtyOrder", l.get("qtyOrder"));
					r.add(j);
				}
			return StandInServer.json(r);
		});

		// ---- LC cart (XML): the unpaid saved order goes back into the cart to be edited ----
		s.route("GET", OrderApi.X + "orderToShoppingCart", req -> {
			String userId = req.param("userId");
			if (CoreApi.session(s, userId) == null)
				return CoreApi.overdue();
			JsonObject o = OrderApi.savedOrder(s, userId);
			if (o == null)
				return StandInServer.systemMsg("0", "没有未支付的订单");
			for (JsonElement e : o.getAsJsonArray("lines")) {
				JsonObject l = e.getAsJsonObject();
				JsonObject c = OrderApi.cartLine(s, userId, l.get("brandId").getAsString());
				if (c == null) {
					c = new JsonObject();
					c.addProperty("userId", userId);
					c.add("brandId", l.get("brandId"));
					OrderApi.list(s, "carts").add(c);
				}
				c.add("demandQty", l.get("qtyDemand"));
				c.add("orderQty", l.get("qtyOrder"));
			}
			return StandInServer.systemMsg("1", "订单" + o.get("orderId").getAsString() + "已转入购物车");
		});
	}

	/**
	 * Adds to the custOften reply (r) of the retailer u: the order window of the next order day
	 * (times as cn Utils.getNowDate writes them) and the month's remaining quantity.
	 */
	static void custOften(StandInServer s, JsonObject u, JsonObject r) {
		LocalDate day = nextOrderDay(u);
		JsonObject w = window(s);
		r.addProperty("nextOrderDate", day == null ? "" : day.toString());
		r.addProperty("orderBeginTime", day == null ? "" : day + " " + w.get("begin").getAsString());
		r.addProperty("orderEndTime", day == null ? "" : day + " " + w.get("end").getAsString());
		if (limits(s, u) != null)
			r.addProperty("qtyRemainMonthLimit", remainMonth(s, u));
	}

	// ---- helpers ----

	static StandInServer.Reply expired() {
		return StandInServer.jsonError(401, "登录已过期,请重新登录");
	}

	static String lic(JsonObject u) {
		return u.get("custLicenceCode").getAsString();
	}

	static String id(JsonObject b) {
		return b.get("brandId").getAsString();
	}

	static JsonObject window(StandInServer s) {
		return s.data.getAsJsonObject("ordernew").getAsJsonObject("window");
	}

	/** Today when it is one of the retailer's order days (custOrderDate), else the next one. */
	static LocalDate nextOrderDay(JsonObject u) {
		LocalDate d = LocalDate.now();
		for (int i = 0; i < 7; i++, d = d.plusDays(1))
			for (String w : OrderApi.str(u, "custOrderDate").split(","))
				if (w.trim().equals(String.valueOf(d.getDayOfWeek().getValue())))
					return d;
		return null;
	}

	/** Now is inside the order window of today. */
	static boolean inWindow(StandInServer s, JsonObject u) {
		LocalDate day = nextOrderDay(u);
		String now = LocalDateTime.now().format(OrderApi.TIME);
		JsonObject w = window(s);
		return day != null && day.equals(LocalDate.now()) && now.compareTo(day + " " + w.get("begin").getAsString()) >= 0
				&& now.compareTo(day + " " + w.get("end").getAsString()) <= 0;
	}

	/** The customer's limits (qtyMonthLimit, qtyDayLimit, qtyBrandLimit) of the JSON API. */
	static JsonObject limits(StandInServer s, JsonObject u) {
		return StandInServer.find(s.list("left", "custOften"), "custLicenceCode", lic(u));
	}

	/** The month limit less what the customer ordered this month (orders already submitted). */
	static int remainMonth(StandInServer s, JsonObject u) {
		int n = 0;
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		for (JsonObject o : OrderApi.userOrders(s, "custLicenceCode", lic(u)))
			if (!o.has("userId") && !"saved".equals(OrderApi.str(o, "state"))
					&& !LocalDate.parse(OrderApi.orderDate(o)).isBefore(first))
				n += OrderApi.qty(o, "qtyOrder");
		return limits(s, u).get("qtyMonthLimit").getAsInt() - n;
	}

	/** The brand's upper limit, or the customer's brand limit for a brand without one. */
	static int upperLimit(StandInServer s, JsonObject u, JsonObject b) {
		return b.has("qtyUpperLimit") ? b.get("qtyUpperLimit").getAsInt() : limits(s, u).get("qtyBrandLimit").getAsInt();
	}

	/** The signature of a brand's row for this customer, given with the draft and checked on each change. */
	static String sign(JsonObject u, JsonObject b) throws Exception {
		return CoreApi.md5(lic(u) + "|" + id(b) + "|" + b.get("tradePrice").getAsString()).substring(0, 16);
	}

	/** A brand as the draft list shows it (no quantities). */
	static JsonObject brand(StandInServer s, JsonObject u, JsonObject b) throws Exception {
		JsonObject ext = StandInServer.find(s.list("ordernew", "brands"), "brandId", id(b));
		JsonObject j = new JsonObject();
		j.add("brandId", b.get("brandId"));
		j.add("brandCode", ext.get("brandCode"));
		j.add("brandName", b.get("brandName"));
		j.add("tradePrice", b.get("tradePrice"));
		j.add("retailPrice", b.get("retailPrice"));
		j.addProperty("qtyUpperLimit", upperLimit(s, u, b));
		j.addProperty("sign", sign(u, b));
		j.addProperty("brandImage", id(b) + ".jpg");
		JsonObject x = new JsonObject();
		x.add("brandId", b.get("brandId"));
		x.add("isAbnormal", b.get("norFlag"));
		x.add("supplierCode", ext.get("supplierCode"));
		x.add("qtyTar", b.get("qtyTar"));
		x.add("tacticType", ext.get("tacticType"));
		boolean fav = false;
		for (JsonObject f : StandInServer.filter(s.list("ordernew", "favorites"), "custLicenceCode", lic(u)))
			fav |= f.get("brandId").getAsString().equals(id(b));
		x.addProperty("favorite", fav);
		j.add("extendBrand", x);
		return j;
	}

	/** The customer's open order of the JSON API: saved, not paid. */
	static JsonObject savedOrder(StandInServer s, String lic) {
		for (JsonObject o : OrderApi.userOrders(s, "custLicenceCode", lic))
			if (!o.has("userId") && "saved".equals(OrderApi.str(o, "state")) && "0".equals(OrderApi.str(o, "balStatus")))
				return o;
		return null;
	}

	static JsonObject line(JsonObject o, String brandId) {
		for (JsonElement e : o.getAsJsonArray("lines"))
			if (e.getAsJsonObject().get("brandId").getAsString().equals(brandId))
				return e.getAsJsonObject();
		return null;
	}
}
