/*
 * Part of the backend stand-in (see StandInServer): the start screens' own endpoints: the integrity
 * pledge of city 3505 (primose, primoseAdd) and the supplier's report pages (SupplierMainAct), with the
 * dock reservation list that the app names by a fixed address (sent here by WebService.replaceHost).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MainApi {

	static void register(final StandInServer s) {
		// ---- integrity pledge: body "1" while the retailer of the token has not signed it ----
		s.route("GET", "/xsmClient/primose", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return StandInServer.json(response(false, "登录已超时,请重新登录!", null));
			return StandInServer.json(response(true, null, signed(s, u) ? "0" : "1"));
		});
		s.route("POST", "/xsmClient/primoseAdd", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return StandInServer.json(response(false, "登录已超时,请重新登录!", null));
			if (!signed(s, u))
				s.list("main", "pledgesSigned").add(u.get("custLicenceCode").getAsString());
			return StandInServer.json(response(true, "承诺书已签署", "0"));
		});

		// ---- supplier reports: mobile-web/pages/<page>.html?wxId=<supplier code> ----
		s.route("GET", "/mobile-web/pages", req -> {
			String page = req.rest.replaceAll("^/+", "").replaceAll("\\.html$", "");
			JsonObject report = StandInServer.find(s.list("main", "supplierReports"), "page", page);
			JsonObject supplier = StandInServer.find(s.list("core", "suppliers"), "userCode", req.param("wxId"));
			if (report == null)
				return StandInServer.text(404, "text/html", html("无此页面", "<p>" + StandInServer.esc(page) + "</p>"));
			if (supplier == null)
				return StandInServer.text(403, "text/html", html(report.get("title").getAsString(), "<p>无权查看</p>"));
			return StandInServer.text(200, "text/html", html(report.get("title").getAsString() + " - "
					+ supplier.get("userName").getAsString(), table(report.getAsJsonArray("head"),
							StandInServer.filter(report.getAsJsonArray("rows"), "supplierCode",
									supplier.get("userCode").getAsString()),
							report.getAsJsonArray("fields"))));
		});
		s.route("GET", "/xmwl/mobile/platreservation/showlist.jsp", req -> {
			JsonObject supplier = StandInServer.find(s.list("core", "suppliers"), "userCode", req.param("wxId"));
			if (supplier == null)
				return StandInServer.text(403, "text/html", html("月台预约", "<p>无权查看</p>"));
			JsonObject r = s.data.getAsJsonObject("main").getAsJsonObject("reservations");
			return StandInServer.text(200, "text/html", html("月台预约 - " + supplier.get("userName").getAsString(),
					table(r.getAsJsonArray("head"), StandInServer.filter(r.getAsJsonArray("rows"), "supplierCode",
							supplier.get("userCode").getAsString()), r.getAsJsonArray("fields"))));
		});
	}

	private static boolean signed(StandInServer s, JsonObject u) {
		String lic = u.get("custLicenceCode").getAsString();
		for (JsonElement e : s.list("main", "pledgesSigned"))
			if (e.getAsString().equals(lic))
				return true;
		return false;
	}

	/** BaseResponse3: success, message, body */
	private static JsonObject response(boolean success, String message, String body) {
		JsonObject r = new JsonObject();
		r.addProperty("success", success);
		if (message != null)
			r.addProperty("message", message);
		if (body != null)
			r.addProperty("body", body);
		return r;
	}

	private static String table(JsonArray head, java.util.List<JsonObject> rows, JsonArray fields) {
		StringBuilder sb = new StringBuilder("<table border=\"1\"><tr>");
		for (JsonElement h : head)
			sb.append("<th>").append(StandInServer.esc(h.getAsString())).append("</th>");
		sb.append("</tr>");
		for (JsonObject row : rows) {
			sb.append("<tr>");
			for (JsonElement f : fields)
				sb.append("<td>").append(StandInServer.esc(row.get(f.getAsString()).getAsString())).append("</td>");
			sb.append("</tr>");
		}
		if (rows.isEmpty())
			sb.append("<tr><td colspan=\"").append(head.size()).append("\">暂无数据</td></tr>");
		return sb.append("</table>").toString();
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + StandInServer.esc(title) + "</title></head><body><h3>"
				+ StandInServer.esc(title) + "</h3>" + body + "</body></html>";
	}
}
