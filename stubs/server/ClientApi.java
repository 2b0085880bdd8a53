/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Client screens
 * (points per supplier and their detail, the monthly service evaluation, monthly consumption and
 * the points it gained, gifts, pickup addresses and the exchange of points for a gift).
 * Data under the "client" key of seed.json. Consumption rows are dated relative to today
 * ("monthsAgo", "day"), so the screen, which opens on the current month, has something to show.
 * An exchange is written to left.exchanges, where LeftApi's "My exchange" and "My score" read it;
 * the points used with a supplier are those exchanges whose gift (giftCode) is that supplier's.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final StandInServer s) {
		for (JsonElement e : s.list("client", "consumes")) {
			JsonObject c = e.getAsJsonObject();
			YearMonth m = YearMonth.now().minusMonths(c.get("monthsAgo").getAsInt());
			c.addProperty("calDate", m.atDay(Math.min(c.get("day").getAsInt(), m.lengthOfMonth())).toString());
		}

		// ---- points per supplier and their detail ----
		s.route("GET", "/ussWebservice/client/score", req -> {
			String lic = req.param("custLicenceCode");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject p : StandInServer.filter(s.list("client", "points"), "custLicenceCode", lic)) {
				String supplier = p.get("supplierCode").getAsString();
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("supplierCode", supplier);
				row.put("supplierName", supplierName(s, supplier));
				row.put("sumPoints", String.valueOf(sumPoints(p)));
				row.put("usePoints", String.valueOf(usedPoints(s, lic, supplier)));
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/ussWebservice/client/scoreDetail", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			JsonObject p = points(s, req.param("custLicenceCode"), req.param("supplierCode"));
			if (p != null)
				for (JsonElement d : p.getAsJsonArray("details"))
					rows.add(StandInServer.attrs(d.getAsJsonObject()));
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// ---- service evaluation, once a month ----
		s.route("GET", "/ussWebservice/client/custMgr", req -> {
			JsonObject u = retailer(s, req.param("userCode"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (u != null) {
				JsonObject d = StandInServer.find(s.list("client", "servicePersons"), "userCode", req.param("userCode"));
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("custMgrCode", u.get("custMgrCode").getAsString());
				row.put("custMgrName", u.get("custMgrName").getAsString());
				row.put("deptCode", u.get("saleDeptCode").getAsString());
				row.put("distPersonCode", d == null ? "" : d.get("distPersonCode").getAsString());
				row.put("distPersonName", d == null ? "" : d.get("distPersonName").getAsString());
				row.put("flag", evaluation(s, req.param("userCode")) == null ? "0" : "1");
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/ussWebservice/client/updateScores", req -> {
			String userCode = req.param("userCode");
			if (retailer(s, userCode) == null)
				return StandInServer.systemMsg("0", "用户不存在");
			if (evaluation(s, userCode) != null)
				return StandInServer.systemMsg("0", "本月已评价");
			JsonObject ev = new JsonObject();
			ev.addProperty("userCode", userCode);
			ev.addProperty("month", YearMonth.now().toString());
			for (String f : new String[] { "custManage", "order", "sender" }) {
				float v;
				try {
					v = Float.parseFloat(req.param(f));
				} catch (RuntimeException e) {
					return StandInServer.systemMsg("0", "评分不正确");
				}
				if (v < 0 || v > 5)
					return StandInServer.systemMsg("0", "评分不正确");
				ev.addProperty(f, v);
			}
			s.list("client", "evaluations").add(ev);
			return StandInServer.systemMsg("1", "评价成功");
		});

		// ---- consumption of a month and the points it gained (code: a supplier, or all) ----
		s.route("GET", "/ussWebservice/client/monthRecord", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject c : consumes(s, req)) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (String f : new String[] { "brandName", "qtyConsume", "amtConsume", "calDate", "gainPoints" })
					row.put(f, c.get(f).getAsString());
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/ussWebservice/client/monthPointSum", req -> {
			int points = 0;
			double amount = 0;
			for (JsonObject c : consumes(s, req)) {
				points += c.get("gainPoints").getAsInt();
				amount += c.get("amtConsume").getAsDouble();
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("tGainPoints", String.valueOf(points));
			row.put("tAmtConsume", String.format("%.2f", amount));
			return StandInServer.xml(StandInServer.items("item", CoreApi.list(row)));
		});

		// ---- gifts, pickup addresses, exchange ----
		s.route("GET", "/ussWebservice/client/presents", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonElement e : s.list("client", "presents")) {
				Map<String, String> row = StandInServer.attrs(e.getAsJsonObject());
				for (String f : new String[] { "presentUrl", "gridImgUrl" })
					if (row.containsKey(f))
						row.put(f, s.url() + row.get(f));
				row.put("supplierName", supplierName(s, row.get("supplierCode")));
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/ussWebservice/client/goodsAddress", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonElement e : s.list("client", "stores"))
				rows.add(StandInServer.attrs(e.getAsJsonObject()));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("POST", "/ussWebservice/client/change", req -> {
			String lic = req.xml("custLicenceCode");
			JsonObject u = lic == null ? null : StandInServer.find(s.list("core", "retailers"), "custLicenceCode", lic);
			if (u == null)
				return StandInServer.systemMsg("0", "用户不存在");
			JsonObject gift = req.xml("presentId") == null ? null
					: StandInServer.find(s.list("client", "presents"), "presentId", req.xml("presentId"));
			if (gift == null)
				return StandInServer.systemMsg("0", "礼品不存在");
			int qty;
			try {
				qty = Integer.parseInt(req.xml("changeQty").trim());
			} catch (RuntimeException e) {
				qty = 0;
			}
			if (qty <= 0)
				return StandInServer.systemMsg("0", "请填写兑换数量");
			JsonObject store = req.xml("storeId") == null ? null
					: StandInServer.find(s.list("client", "stores"), "storeId", req.xml("storeId"));
			if (store == null)
				return StandInServer.systemMsg("0", "请选择提货地址");
			String supplier = gift.get("supplierCode").getAsString();
			JsonObject p = points(s, lic, supplier);
			int left = p == null ? 0 : sumPoints(p) - usedPoints(s, lic, supplier);
			int need = qty * gift.get("points").getAsInt();
			if (need > left)
				return StandInServer.systemMsg("0", "积分不足: 需要" + need + "积分, 可用" + left + "积分");

			// the record as LeftApi keeps it (left.exchanges) and MyExchange.getMyExchange reads it
			JsonArray exchanges = exchanges(s);
			String today = LocalDate.now().toString();
			JsonObject x = new JsonObject();
			x.addProperty("custLicenceCode", lic);
			x.addProperty("giftName", gift.get("presentName").getAsString());
			x.addProperty("changeQty", String.valueOf(qty));
			x.addProperty("OrderNo", String.format("EX%s%03d", today.substring(0, 7).replace("-", ""), exchanges.size() + 1));
			x.addProperty("changeDate", today);
			x.addProperty("ExType", "1");
			x.addProperty("OrderAmount", "0");
			x.addProperty("changePoint", String.valueOf(need));
			x.addProperty("changeId", String.format("K%05d", RANDOM.nextInt(100000)));
			x.addProperty("GoodsDesc", gift.get("presentName").getAsString() + "(" + qty + "件)");
			x.addProperty("StoreName", store.get("storeName").getAsString());
			x.addProperty("changeAddress", store.get("address").getAsString());
			x.addProperty("StoreTel", store.get("storeTel").getAsString());
			x.addProperty("CnName", u.get("userName").getAsString());
			x.addProperty("vipId", u.get("mobilphone").getAsString());
			x.addProperty("isSubmit", "0");
			x.addProperty("giftUnit", gift.get("unit").getAsString());
			x.addProperty("giftCode", gift.get("presentId").getAsString());
			exchanges.add(x);
			return StandInServer.systemMsg("1", "兑换成功, 提货码" + x.get("changeId").getAsString());
		});
	}

	private static JsonObject retailer(StandInServer s, String userCode) {
		return userCode == null ? null : StandInServer.find(s.list("core", "retailers"), "userCode", userCode);
	}

	private static String supplierName(StandInServer s, String supplierCode) {
		JsonObject o = StandInServer.find(s.list("core", "suppliers"), "userCode", supplierCode);
		return o == null ? "" : o.get("userName").getAsString();
	}

	private static JsonObject points(StandInServer s, String lic, String supplierCode) {
		for (JsonObject p : StandInServer.filter(s.list("client", "points"), "custLicenceCode", lic))
			if (p.get("supplierCode").getAsString().equals(supplierCode))
				return p;
		return null;
	}

	private static int sumPoints(JsonObject p) {
		int sum = 0;
		for (JsonElement d : p.getAsJsonArray("details"))
			sum += d.getAsJsonObject().get("addPoint").getAsInt();
		return sum;
	}

	/** Points spent on exchanges of this supplier's gifts. */
	private static int usedPoints(StandInServer s, String lic, String supplierCode) {
		int used = 0;
		for (JsonObject x : StandInServer.filter(exchanges(s), "custLicenceCode", lic)) {
			JsonObject gift = x.has("giftCode")
					? StandInServer.find(s.list("client", "presents"), "presentId", x.get("giftCode").getAsString())
					: null;
			if (gift != null && gift.get("supplierCode").getAsString().equals(supplierCode))
				used += x.get("changePoint").getAsInt();
		}
		return used;
	}

	/** left.exchanges, made empty when the left area's data has none yet. */
	private static JsonArray exchanges(StandInServer s) {
		JsonObject left = s.data.getAsJsonObject("left");
		if (!left.has("exchanges"))
			left.add("exchanges", new JsonArray());
		return left.getAsJsonArray("exchanges");
	}

	/** This month's evaluation of the user, or null. */
	private static JsonObject evaluation(StandInServer s, String userCode) {
		for (JsonObject ev : StandInServer.filter(s.list("client", "evaluations"), "userCode", userCode))
			if (ev.get("month").getAsString().equals(YearMonth.now().toString()))
				return ev;
		return null;
	}

	/** The user's consumption in the month (yyyy-MM), of one supplier when code names one. */
	private static List<JsonObject> consumes(StandInServer s, StandInServer.Req req) {
		String month = req.param("month"), code = req.param("code");
		boolean all = code == null || code.isEmpty() || "null".equals(code);
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject c : StandInServer.filter(s.list("client", "consumes"), "userCode", req.param("userCode")))
			if (month != null && c.get("calDate").getAsString().startsWith(month)
					&& (all || c.get("supplierCode").getAsString().equals(code)))
				r.add(c);
		return r;
	}
}
