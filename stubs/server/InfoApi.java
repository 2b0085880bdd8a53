/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Info screens.
 * Data under "info" in seed.json: brands (the info centre's grid), their culture entries (brandId ->
 * brand; each entry is a series of cigarettes), products (cigarettes: brandId is the cigarette's own
 * id, seriesId its culture entry, reInfo its promotion), reviews of cigarettes (scores 1-5), retailer
 * lectures and business-guidance articles. Scores shown with a cigarette are averaged from its reviews.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfoApi {

	private static final String X = "/ussWebservice/info/";

	static void register(final StandInServer s) {
		s.route("GET", X + "brands", req -> all(s.list("info", "brands")));
		s.route("GET", X + "lectures", req -> articles(s.list("info", "lectures")));
		s.route("GET", X + "guidance", req -> articles(s.list("info", "guidance")));

		// culture entries of a brand
		s.route("GET", X + "brandCulture", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject c : StandInServer.filter(s.list("info", "cultures"), "brandId", req.param("brandId")))
				rows.add(StandInServer.attrs(c));
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// cigarettes of a series: by the culture entry's id, or by one cigarette of the series
		s.route("GET", X + "tobaccoBrand", req -> {
			String id = req.param("brandId");
			JsonObject p = StandInServer.find(s.list("info", "products"), "brandId", id);
			String series = p != null ? p.get("seriesId").getAsString() : id;
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject c : StandInServer.filter(s.list("info", "products"), "seriesId", series)) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("id", c.get("brandId").getAsString());
				m.put("title", c.get("brandName").getAsString());
				m.put("name", c.get("supplierName").getAsString());
				m.put("imgUrl", c.get("picUrl").getAsString());
				m.put("lsPrice", c.get("retailPrice").getAsString());
				m.put("atmPrice", c.get("qtyTar").getAsString());
				m.put("level", String.valueOf(Math.round(average(reviews(s, c), "tTotalScore"))));
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// a cigarette's details with its score from the reviews; none when the cigarette is unknown
		s.route("GET", X + "basicInfo", req -> {
			JsonObject p = StandInServer.find(s.list("info", "products"), "brandId", req.param("brandId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (p != null) {
				Map<String, String> m = StandInServer.attrs(p);
				m.remove("seriesId");
				m.remove("reInfo");
				List<JsonObject> r = reviews(s, p);
				m.put("tTotalScore", String.valueOf(Math.round(average(r, "tTotalScore"))));
				m.put("surverNum", String.valueOf(r.size()));
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// a cigarette's promotion
		s.route("GET", X + "recommendInfo", req -> {
			JsonObject p = StandInServer.find(s.list("info", "products"), "brandId", req.param("brandId"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (p != null) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("reInfo", p.get("reInfo").getAsString());
				rows.add(m);
			}
			return StandInServer.xml(StandInServer.items("item", rows));
		});

		// a cigarette's reviews: <brand> the averages, then one <item> per review, newest first
		s.route("GET", X + "brandSurvey", req -> {
			List<JsonObject> r = new ArrayList<JsonObject>();
			JsonObject p = StandInServer.find(s.list("info", "products"), "brandId", req.param("brandId"));
			if (p != null)
				r = reviews(s, p);
			Map<String, String> top = new LinkedHashMap<String, String>();
			for (String k : new String[] { "tTasteScore", "tPackageScore", "tPriceScore", "tTotalScore" })
				top.put(k, String.format(java.util.Locale.ROOT, "%.1f", average(r, k)));
			top.put("surverNum", String.valueOf(r.size()));
			newestFirst(r, "surverTime");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JsonObject o : r) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("userName", o.get("userName").getAsString());
				m.put("surverTime", o.get("surverTime").getAsString());
				m.put("tTotalScore", o.get("tTotalScore").getAsString());
				rows.add(m);
			}
			String body = StandInServer.items("item", rows);
			return StandInServer.xml("<items>" + StandInServer.element("brand", top) + body.substring("<items>".length()));
		});
	}

	private static StandInServer.Reply all(JsonArray arr) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonElement e : arr)
			rows.add(StandInServer.attrs(e.getAsJsonObject()));
		return StandInServer.xml(StandInServer.items("item", rows));
	}

	/** Articles, newest first. */
	private static StandInServer.Reply articles(JsonArray arr) {
		List<JsonObject> list = StandInServer.filter(arr, null, null);
		newestFirst(list, "publishTime");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonObject o : list)
			rows.add(StandInServer.attrs(o));
		return StandInServer.xml(StandInServer.items("item", rows));
	}

	private static void newestFirst(List<JsonObject> list, final String timeField) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString());
			}
		});
	}

	private static List<JsonObject> reviews(StandInServer s, JsonObject product) {
		return StandInServer.filter(s.list("info", "reviews"), "brandId", product.get("brandId").getAsString());
	}

	private static double average(List<JsonObject> rows, String field) {
		if (rows.isEmpty())
			return 0;
		double sum = 0;
		for (JsonObject o : rows)
			sum += o.get(field).getAsDouble();
		return sum / rows.size();
	}
}
