/*
 * Stand-in for the company backend, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. Its data comes from seed.json beside it and is kept in
 * memory while it runs; each area of the app registers its endpoints from its own class (LeftApi ...).
 * Start: java -cp target/classes server.StandInServer [port]   (see README).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

	public interface Handler {
		Reply handle(Req req) throws Exception;
	}

	/** One request: city code (from /city/<code>), the path after the route, and its parameters. */
	public static class Req {
		public String method, path, city, rest, body = "";
		/** The body as sent (file uploads). */
		public byte[] raw = new byte[0];
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public String param(String name) {
			return params.get(name);
		}

		/** The body's child element text, e.g. xml("userCode") of <UsUserInfo><userCode>..</userCode>. */
		public String xml(String tag) {
			int a = body.indexOf("<" + tag + ">");
			if (a < 0)
				return null;
			int b = body.indexOf("</" + tag + ">", a);
			return b < 0 ? null : body.substring(a + tag.length() + 2, b);
		}

		public JsonObject json() {
			return JsonParser.parseString(body).getAsJsonObject();
		}
	}

	public static class Reply {
		public int status = 200;
		public String type;
		public byte[] bytes;

		public Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}
	}

	public static Reply text(int status, String type, String body) {
		return new Reply(status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply xml(String body) {
		return text(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
	}

	public static Reply json(Object value) {
		return json(200, value);
	}

	public static Reply json(int status, Object value) {
		return text(status, "application/json", value instanceof String ? (String) value : GSON.toJson(value));
	}

	/** The error body that the JSON API sends with a non-2xx status ({"message": ...}). */
	public static Reply jsonError(int status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("message", message);
		return json(status, o);
	}

	/** <SystemMsg><code>..</code><msg>..</msg></SystemMsg> */
	public static Reply systemMsg(String code, String msg) {
		return xml("<SystemMsg><code>" + code + "</code><msg>" + esc(msg) + "</msg></SystemMsg>");
	}

	/** <items><item a=".." b=".."/>...</items>, attributes in the order of each map. */
	public static String items(String tag, List<? extends Map<String, ?>> rows) {
		StringBuilder sb = new StringBuilder("<items>");
		for (Map<String, ?> row : rows)
			sb.append(element(tag, row));
		return sb.append("</items>").toString();
	}

	public static String element(String tag, Map<String, ?> attrs) {
		StringBuilder sb = new StringBuilder("<").append(tag);
		for (Map.Entry<String, ?> e : attrs.entrySet())
			sb.append(' ').append(e.getKey()).append("=\"")
					.append(esc(e.getValue() == null ? "" : String.valueOf(e.getValue()))).append('"');
		return sb.append("/>").toString();
	}

	/** A JSON object's fields as element attributes, in the seed's order. */
	public static Map<String, String> attrs(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		return m;
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static final Gson GSON = new Gson();

	/** All data, from seed.json; handlers read and change it under the server's lock. */
	public final JsonObject data;
	/** userIds logged in through the XML API, and tokens of the JSON API (token -> custLicenceCode). */
	public final java.util.Set<String> sessions = new java.util.HashSet<String>();
	public final Map<String, String> tokens = new java.util.HashMap<String, String>();
	private final HttpServer http;
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();

	public StandInServer(int port) throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		CoreApi.register(this);
		LeftApi.register(this);
		OrderApi.register(this);
		OrderNewApi.register(this);
		WebScanApi.register(this);
		ShopApi.register(this);
		ClientApi.register(this);
		InfoApi.register(this);
		MainApi.register(this);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** Registers a handler for "METHOD /path" ("*" for any method); the longest matching path prefix wins. */
	public void route(String method, String path, Handler h) {
		routes.put(method + " " + path, h);
	}

	/** The seed's array under an area's key, e.g. list("left", "messages"). */
	public JsonArray list(String area, String key) {
		return data.getAsJsonObject(area).getAsJsonArray(key);
	}

	/** The first object of the array whose field equals value, or null. */
	public static JsonObject find(JsonArray arr, String field, String value) {
		for (JsonElement e : arr) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value))
				return o;
		}
		return null;
	}

	public static List<JsonObject> filter(JsonArray arr, String field, String value) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : arr) {
			JsonObject o = e.getAsJsonObject();
			if (value == null || (o.has(field) && o.get(field).getAsString().equals(value)))
				r.add(o);
		}
		return r;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = new Req();
			req.method = ex.getRequestMethod();
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/city/")) {
				int end = path.indexOf('/', 6);
				req.city = path.substring(6, end < 0 ? path.length() : end);
				path = end < 0 ? "/" : path.substring(end);
			}
			req.path = path; // decoded in dispatch, after the path pairs are split
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
				req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				bo.write(buf, 0, n);
			req.raw = bo.toByteArray();
			req.body = new String(req.raw, StandardCharsets.UTF_8);
			parseQuery(ex.getRequestURI().getRawQuery(), req.params);
			String ctype = req.headers.get("content-type");
			if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded"))
				parseQuery(req.body, req.params);
			reply = dispatch(req);
		} catch (Exception e) {
			e.printStackTrace();
			reply = text(500, "text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply.bytes);
		os.close();
	}

	private Reply dispatch(Req req) throws Exception {
		String best = null;
		for (String key : routes.keySet()) {
			String m = key.substring(0, key.indexOf(' ')), p = key.substring(key.indexOf(' ') + 1);
			if ((m.equals("*") || m.equals(req.method))
					&& (req.path.equals(p) || req.path.startsWith(p.endsWith("/") ? p : p + "/"))
					&& (best == null || p.length() > best.length() - best.indexOf(' ') - 1))
				best = key;
		}
		if (best == null)
			return text(404, "text/plain", "no such endpoint: " + req.method + " " + req.path);
		String p = best.substring(best.indexOf(' ') + 1);
		req.rest = req.path.substring(Math.min(p.length(), req.path.length()));
		// path pairs: /name/value/name2/value2, each decoded on its own, so an encoded '/' stays in its value
		String[] seg = req.rest.replaceAll("^/+", "").split("/");
		for (int i = 0; i + 1 < seg.length; i += 2) {
			String name = URLDecoder.decode(seg[i], "UTF-8");
			if (!req.params.containsKey(name))
				req.params.put(name, URLDecoder.decode(seg[i + 1], "UTF-8"));
		}
		req.path = URLDecoder.decode(req.path, "UTF-8");
		req.rest = URLDecoder.decode(req.rest, "UTF-8");
		synchronized (this) {
			return routes.get(best).handle(req);
		}
	}

	private static void parseQuery(String q, Map<String, String> into) throws IOException {
		if (q == null || q.isEmpty())
			return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** A plain placeholder image: a solid grey PNG of w x h. */
	public static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					raw.write(rgb >> 16 & 255);
					raw.write(rgb >> 8 & 255);
					raw.write(rgb & 255);
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw.toByteArray());
			d.finish();
			byte[] z = new byte[raw.size() + 64];
			int zl = d.deflate(z);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
			ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
			chunk(out, "IHDR", ihdr.array(), 13);
			chunk(out, "IDAT", z, zl);
			chunk(out, "IEND", new byte[0], 0);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b, int len) throws IOException {
		out.write(java.nio.ByteBuffer.allocate(4).putInt(len).array());
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(b, 0, len);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b, 0, len);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stand-in backend on " + s.url() + " (start-up URL " + s.url() + "/init/cityUrl)");
	}
}
