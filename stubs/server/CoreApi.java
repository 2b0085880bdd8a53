/*
 * Part of the backend stand-in (see StandInServer): the start-up table, logins and sessions, the
 * placeholder image for image URLs and the plain page for web URLs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoreApi {

	/** The code of <SystemMsg> when the session of the calling user is over (Utils.isOverdueLogin). */
	public static final String OVERDUE = "-9";

	static void register(final StandInServer s) {
		s.route("GET", "/init/cityUrl", req -> {
			JsonObject data = new JsonObject();
			for (JsonElement e : s.list("core", "cities")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject u = new JsonObject();
				u.addProperty("type", c.get("type").getAsString());
				u.addProperty("cityUrl", s.url() + "/city/" + c.get("code").getAsString());
				u.addProperty("cityFileUrl", s.url() + "/files");
				data.add(c.get("code").getAsString(), u);
			}
			JsonObject r = new JsonObject();
			r.addProperty("success", true);
			r.add("data", data);
			r.addProperty("newOrderFileUrl", s.url() + "/files/");
			return StandInServer.json(r);
		});
		// sent as octet-stream: a desktop JVM's URL.getContent() turns image/* into an AWT image source,
		// where Android (and AsyncImageLoader) get the InputStream
		StandInServer.Handler image = req -> new StandInServer.Reply(200, "application/octet-stream",
				StandInServer.png(64, 64, 0x9e9e9e));
		s.route("GET", "/files", image);
		// the notices' file server, a fixed address in MessageDetailNewActivity sent here by the setting
		s.route("GET", "/spread/imageServerPro/fileDownLoad.do", image);
		s.route("*", "/page", req -> StandInServer.text(200, "text/html",
				"<html><head><title>" + StandInServer.esc(req.rest) + "</title></head><body><h3>"
						+ StandInServer.esc(req.rest) + "</h3><p>" + StandInServer.esc(req.params.toString())
						+ "</p></body></html>"));

		// XML login of retailers and suppliers: <items><item userId=".." .../></items>
		s.route("GET", "/ussWebservice/login", req -> {
			String code = req.param("userCode"), pwd = req.param("userPwd");
			JsonObject u = user(s, code);
			Map<String, String> item = new LinkedHashMap<String, String>();
			if (u == null || !passwordIs(u, pwd)) {
				item.put("userName", "");
				item.put("msg", u == null ? "账号不存在!" : "账号或者密码错误!");
			} else {
				item.putAll(StandInServer.attrs(u));
				item.remove("password");
				item.remove("rke");
				s.sessions.add(u.get("userId").getAsString());
			}
			return StandInServer.xml(StandInServer.items("item", list(item)));
		});
		s.route("GET", "/ussWebservice/supplierList", req -> {
			JsonArray r = new JsonArray();
			for (JsonObject o : StandInServer.filter(s.list("core", "suppliers"), "city", req.city)) {
				JsonObject p = new JsonObject();
				// the names of BiPerson's @JSONField setters (setSupplierCode, setSupplierName)
				p.add("USER_CODE", o.get("userCode"));
				p.add("USER_NAME", o.get("userName"));
				r.add(p);
			}
			return StandInServer.json(r);
		});

		// JSON login of type "3" cities: form client, door, rke (md5 of the password, lower case)
		s.route("POST", "/xsmClient/login", req -> {
			JsonObject u = user(s, req.param("door"));
			if (u == null || !rke(u).equals(req.param("rke")))
				return StandInServer.jsonError(401, "用户名或密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			s.tokens.put(token, u.get("custLicenceCode").getAsString());
			JsonObject r = new JsonObject();
			r.add("orgCode", u.get("orgCode"));
			r.addProperty("accessToken", token);
			r.addProperty("unmodified", u.has("unmodified") && u.get("unmodified").getAsBoolean());
			r.add("custLicenceCode", u.get("custLicenceCode"));
			return StandInServer.json(r);
		});
		s.route("GET", "/xsmClient/loginWithoutPwd", req -> {
			JsonObject u = user(s, req.param("custLicenceCode"));
			if (u == null)
				return StandInServer.jsonError(404, "客户不存在");
			Map<String, String> item = StandInServer.attrs(u);
			item.remove("password");
			item.remove("rke");
			s.sessions.add(u.get("userId").getAsString());
			return StandInServer.xml(StandInServer.items("item", list(item)));
		});
	}

	/** The retailer (by userCode or licence code) or supplier (by userCode) of that code, or null. */
	public static JsonObject user(StandInServer s, String code) {
		if (code == null)
			return null;
		JsonObject u = StandInServer.find(s.list("core", "retailers"), "userCode", code);
		if (u == null)
			u = StandInServer.find(s.list("core", "retailers"), "custLicenceCode", code);
		if (u == null)
			u = StandInServer.find(s.list("core", "suppliers"), "userCode", code);
		return u;
	}

	/** The retailer whose XML session is open for userId, or null when it is over. */
	public static JsonObject session(StandInServer s, String userId) {
		return userId != null && s.sessions.contains(userId)
				? StandInServer.find(s.list("core", "retailers"), "userId", userId) : null;
	}

	/** The retailer of a JSON API token (param _ats), or null. */
	public static JsonObject token(StandInServer s, String token) {
		String lic = token == null ? null : s.tokens.get(token);
		return lic == null ? null : StandInServer.find(s.list("core", "retailers"), "custLicenceCode", lic);
	}

	/** The md5 (lower case) of the user's password; "rke" holds it once the JSON API has changed the password. */
	public static String rke(JsonObject u) throws Exception {
		return u.has("rke") ? u.get("rke").getAsString() : md5(u.get("password").getAsString());
	}

	public static boolean passwordIs(JsonObject u, String pwd) throws Exception {
		return pwd != null && rke(u).equals(md5(pwd));
	}

	/** Sets a new password (given in clear); the old one stops working at both logins. */
	public static void setPassword(JsonObject u, String pwd) {
		u.addProperty("password", pwd);
		u.remove("rke");
	}

	public static StandInServer.Reply overdue() {
		return StandInServer.systemMsg(OVERDUE, "登录已超时,请重新登录!");
	}

	public static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	static List<Map<String, String>> list(Map<String, String> one) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		l.add(one);
		return l;
	}
}
