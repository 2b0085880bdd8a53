/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Left screens
 * (messages and notices, account info, score, exchanges, feedback, password change and reset, guide ads).
 * It stands for the SMS gateway too: each find-password code that it "sends" is printed on its console.
 * Data under the "left" key of seed.json; passwords are core.retailers' own.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeftApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final StandInServer s) {
		// ---- messages of the XML API, per user, each with its read flag ----
		s.route("GET", "/ussWebservice/message/list", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject m : StandInServer.filter(s.list("left", "messages"), "userId", req.param("userId")))
				rows.add(message(m));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/ussWebservice/message/detail", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			JsonObject m = message(s, req.param("userId"), req.param("msgId"));
			if (m != null)
				rows.add(message(m));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("PUT", "/ussWebservice/message/read", req -> {
			JsonObject m = message(s, req.xml("userId"), req.xml("msgId"));
			if (m == null)
				return StandInServer.systemMsg("0", "消息不存在");
			m.addProperty("readFlag", "1");
			return StandInServer.systemMsg("1", "已读");
		});

		// ---- notices of the JSON API: per organisation, read flags per licence code ----
		s.route("GET", "/xsmClient/anno", req -> StandInServer.json(notices(s, req.param("orgCode"),
				req.param("custLicenceCode"), "anno")));
		s.route("GET", "/xsmClient/goodAnno", req -> StandInServer.json(notices(s, req.param("orgCode"),
				req.param("custLicenceCode"), "goodAnno")));
		s.route("GET", "/xsmClient/queryMsg", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			return u == null ? expired() : StandInServer.json(notices(s, u.get("orgCode").getAsString(),
					u.get("custLicenceCode").getAsString(), "msg"));
		});
		s.route("GET", "/xsmClient/brandthrow", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			return u == null ? expired() : StandInServer.json(notices(s, u.get("orgCode").getAsString(),
					u.get("custLicenceCode").getAsString(), "brand"));
		});
		s.route("POST", "/xsmClient/readflag", req -> markRead(s, req, "anno", "goodAnno", "msg"));
		s.route("POST", "/xsmClient/hadReaded", req -> markRead(s, req, "brand"));

		// ---- account info, customer data of the JSON API, score, exchanges ----
		s.route("GET", "/ussWebservice/accountInfo", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			String lic = req.param("custLicenceCode");
			JsonObject u = StandInServer.find(s.list("core", "retailers"), "custLicenceCode", lic);
			JsonObject a = StandInServer.find(s.list("left", "accounts"), "custLicenceCode", lic);
			if (u != null && a != null) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (String f : new String[] { "custLicenceCode", "custName", "balMode", "custOrderDate", "custMgrName" })
					row.put(f, u.get(f).getAsString());
				row.putAll(StandInServer.attrs(a));
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/xsmClient/custOften", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			JsonObject r = new JsonObject();
			for (String f : new String[] { "custName", "custLicenceCode", "saleDeptCode", "custMgrCode", "custMgrName",
					"custOrderDate" })
				r.add(f, u.get(f));
			JsonObject c = StandInServer.find(s.list("left", "custOften"), "custLicenceCode",
					u.get("custLicenceCode").getAsString());
			if (c != null)
				for (Map.Entry<String, JsonElement> e : c.entrySet())
					r.add(e.getKey(), e.getValue());
			OrderNewApi.custOften(s, u, r);
			return StandInServer.json(r);
		});
		s.route("GET", "/ussWebservice/myScore", req -> {
			// rows of two attributes: the name, then the value (the app reads them by position)
			JsonObject u = StandInServer.find(s.list("core", "retailers"), "userId", req.param("userId"));
			JsonObject sc = StandInServer.find(s.list("left", "scores"), "userId", req.param("userId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (u != null && sc != null) {
				int total = sc.get("totalPoint").getAsInt(), used = 0;
				for (JsonObject x : StandInServer.filter(s.list("left", "exchanges"), "custLicenceCode",
						u.get("custLicenceCode").getAsString()))
					used += x.get("changePoint").getAsInt();
				rows.add(score("累计积分", total));
				rows.add(score("已兑换积分", used));
				rows.add(score("可用积分", total - used));
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("GET", "/ussWebservice/myExchange", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject x : StandInServer.filter(s.list("left", "exchanges"), "custLicenceCode",
					req.param("custLicenceCode"))) {
				Map<String, String> row = StandInServer.attrs(x);
				row.remove("custLicenceCode");
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// ---- feedback ----
		s.route("GET", "/ussWebservice/feedback/modules", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonElement e : s.list("left", "modules"))
				rows.add(StandInServer.attrs(e.getAsJsonObject()));
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("POST", "/ussWebservice/feedback", req -> {
			String module = unesc(req.xml("moduleCode")), content = unesc(req.xml("feedContent"));
			if (CoreApi.user(s, req.xml("userCode")) == null)
				return StandInServer.systemMsg("0", "用户不存在");
			if (StandInServer.find(s.list("left", "modules"), "dictCode", module) == null)
				return StandInServer.systemMsg("0", "请选择模块");
			if (content == null || content.trim().isEmpty())
				return StandInServer.systemMsg("0", "内容不能为空");
			JsonObject f = new JsonObject();
			f.addProperty("userCode", unesc(req.xml("userCode")));
			f.addProperty("userName", unesc(req.xml("userName")));
			f.addProperty("moduleCode", module);
			f.addProperty("feedContent", content);
			f.addProperty("time", System.currentTimeMillis());
			s.list("left", "feedbacks").add(f);
			return StandInServer.systemMsg("1", "提交成功");
		});

		// ---- password: change (XML and JSON API) and reset with a code ----
		s.route("GET", "/ussWebservice/password/validate", req -> {
			JsonObject u = StandInServer.find(s.list("core", "retailers"), "userId", req.param("userId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			Map<String, String> item = new LinkedHashMap<String, String>();
			if (u != null && CoreApi.passwordIs(u, req.param("userPwd"))) {
				item.put("userId", u.get("userId").getAsString());
			} else {
				item.put("userId", "");
				item.put("msg", "旧密码有误");
			}
			rows.add(item);
			return StandInServer.xml(StandInServer.items("item", rows));
		});
		s.route("POST", "/ussWebservice/password/update", req -> {
			JsonObject u = CoreApi.session(s, req.xml("userId"));
			String pwd = unesc(req.xml("userPwd"));
			if (u == null)
				return CoreApi.overdue();
			if (pwd == null || pwd.isEmpty())
				return StandInServer.systemMsg("0", "新密码不能为空");
			CoreApi.setPassword(u, pwd);
			return StandInServer.systemMsg("1", "密码修改成功");
		});
		s.route("POST", "/xsmClient/modifyPassword", req -> {
			JsonObject u = CoreApi.token(s, req.param("_ats"));
			if (u == null)
				return expired();
			JsonObject p = req.json();
			JsonObject r = new JsonObject();
			if (!CoreApi.rke(u).equals(str(p, "oldRke"))) {
				r.addProperty("success", false);
				r.addProperty("message", "原密码不正确");
			} else if (str(p, "newRke") == null || !str(p, "newRke").equals(str(p, "affirmRke"))) {
				r.addProperty("success", false);
				r.addProperty("message", "两次输入的新密码不一致");
			} else {
				u.addProperty("rke", str(p, "newRke"));
				u.addProperty("unmodified", false);
				r.addProperty("success", true);
				r.addProperty("message", "密码修改成功");
			}
			return StandInServer.json(r);
		});
		s.route("PUT", "/ussWebservice/password/find/sendCode", req -> {
			String userCode = unesc(req.xml("userCode"));
			JsonObject u = StandInServer.find(s.list("core", "retailers"), "userCode", userCode);
			if (u == null)
				return StandInServer.systemMsg("0", "账号不存在");
			if (!u.get("mobilphone").getAsString().equals(unesc(req.xml("mobilphone"))))
				return StandInServer.systemMsg("0", "手机号与账号登记的手机号不一致");
			JsonObject code = new JsonObject();
			code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			code.addProperty("expires", System.currentTimeMillis()
					+ s.data.getAsJsonObject("left").get("findPwdCodeSeconds").getAsLong() * 1000);
			codes(s).add(userCode, code);
			System.out.println("SMS to " + u.get("mobilphone").getAsString() + ": 找回密码验证码 "
					+ code.get("code").getAsString());
			return StandInServer.systemMsg("1", "验证码已发送");
		});
		s.route("PUT", "/ussWebservice/password/find/update", req -> {
			String userCode = unesc(req.xml("userCode")), pwd = unesc(req.xml("userPwd"));
			JsonObject u = StandInServer.find(s.list("core", "retailers"), "userCode", userCode);
			JsonObject code = codes(s).getAsJsonObject(userCode);
			if (u == null || code == null)
				return StandInServer.systemMsg("0", "请先获取验证码");
			if (code.get("expires").getAsLong() < System.currentTimeMillis()) {
				codes(s).remove(userCode);
				return StandInServer.systemMsg("0", "验证码已过期,请重新获取");
			}
			if (!code.get("code").getAsString().equals(unesc(req.xml("checkNo"))))
				return StandInServer.systemMsg("0", "验证码错误");
			if (pwd == null || pwd.isEmpty())
				return StandInServer.systemMsg("0", "新密码不能为空");
			CoreApi.setPassword(u, pwd);
			codes(s).remove(userCode);
			return StandInServer.systemMsg("1", "密码修改成功");
		});

		// ---- guide ads of the city ----
		s.route("GET", "/ussWebservice/advert", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject a : StandInServer.filter(s.list("left", "adverts"), "city", req.city)) {
				Map<String, String> row = StandInServer.attrs(a);
				row.remove("city");
				rows.add(row);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});
	}

	private static JsonObject message(StandInServer s, String userId, String msgId) {
		for (JsonObject m : StandInServer.filter(s.list("left", "messages"), "userId", userId))
			if (m.get("msgId").getAsString().equals(msgId))
				return m;
		return null;
	}

	private static Map<String, String> message(JsonObject m) {
		Map<String, String> row = StandInServer.attrs(m);
		row.remove("userId");
		return row;
	}

	/** The notices of one kind for an organisation, with readFlag for that licence code. */
	private static JsonArray notices(StandInServer s, String orgCode, String lic, String... kinds) {
		JsonArray r = new JsonArray();
		for (JsonObject n : StandInServer.filter(s.list("left", "notices"), "orgCode", orgCode)) {
			if (!java.util.Arrays.asList(kinds).contains(n.get("kind").getAsString()))
				continue;
			JsonObject o = n.deepCopy();
			o.remove("kind");
			o.remove("orgCode");
			o.remove("readBy");
			o.addProperty("readFlag", n.getAsJsonArray("readBy").contains(new JsonPrimitive(lic)) ? "1" : "0");
			r.add(o);
		}
		return r;
	}

	/** Marks a notice of these kinds read for the caller (token, else the custLicenceCode sent). */
	private static StandInServer.Reply markRead(StandInServer s, StandInServer.Req req, String... kinds) {
		JsonObject u = CoreApi.token(s, req.param("_ats"));
		String lic = u != null ? u.get("custLicenceCode").getAsString() : req.param("custLicenceCode");
		if (lic == null || StandInServer.find(s.list("core", "retailers"), "custLicenceCode", lic) == null)
			return expired();
		for (JsonObject n : StandInServer.filter(s.list("left", "notices"), "msgId", req.param("msgId"))) {
			if (!java.util.Arrays.asList(kinds).contains(n.get("kind").getAsString()))
				continue;
			JsonArray readBy = n.getAsJsonArray("readBy");
			if (!readBy.contains(new JsonPrimitive(lic)))
				readBy.add(lic);
			return StandInServer.json(notices(s, n.get("orgCode").getAsString(), lic, kinds));
		}
		return StandInServer.jsonError(404, "消息不存在");
	}

	private static Map<String, String> score(String name, int value) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("scoreName", name);
		row.put("scoreValue", String.valueOf(value));
		return row;
	}

	/** Find-password codes kept per userCode: {code, expires (ms)}. */
	private static JsonObject codes(StandInServer s) {
		return s.data.getAsJsonObject("left").getAsJsonObject("findPwdCodes");
	}

	private static StandInServer.Reply expired() {
		return StandInServer.jsonError(401, "登录已过期,请重新登录");
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}

	/** The text of an XML element as sent (the app html-encodes user input). */
	static String unesc(String s) {
		return s == null ? null
				: s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
						.replace("&apos;", "'").replace("&amp;", "&");
	}
}
