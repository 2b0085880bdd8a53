/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's WebScan screens.
 * The newest version per organisation (CheckNewVersionUtil) and its APK download, the image upload of
 * the web pages' JS bridge (stored here, FileUpload reply), the session check of the web pages, and
 * the plain download-centre page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebScanApi {

	/** The prefix and salt of the web pages' sign, as the app's WebViewFragment builds it. */
	static final String SIGN_PREFIX = "SIGN_PREFIX_PLACEHOLDER", SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	static void register(final StandInServer s) {
		// VersionInfo of the organisation; an empty body when none is published for it
		s.route("GET", "/ussWebservice/applicationEdition", req -> {
			JsonObject v = StandInServer.find(s.list("webscan", "versions"), "orgCode", req.param("orgCode"));
			if (v == null)
				return StandInServer.json("");
			JsonObject r = new JsonObject();
			r.add("versionNo", v.get("versionNo"));
			r.add("buildCode", v.get("buildCode"));
			r.add("publishDate", v.get("publishDate"));
			r.add("content", v.get("content"));
			r.addProperty("url", s.url() + "/app/download/" + v.get("file").getAsString());
			return StandInServer.json(r);
		});
		s.route("GET", "/app/download", req -> {
			String file = req.rest.replaceAll("^/+", "");
			JsonObject v = StandInServer.find(s.list("webscan", "versions"), "file", file);
			return v == null ? StandInServer.text(404, "text/plain", "no such file: " + file)
					: new StandInServer.Reply(200, "application/vnd.android.package-archive", apk(v));
		});
		s.route("GET", "/app/download.html", req -> StandInServer.text(200, "text/html",
				"<html><head><title>下载中心</title></head><body><h3>下载中心</h3><ul>" + links(s) + "</ul></body></html>"));

		// multipart "file" of a signed-in user; stored, and named back to the page
		s.route("POST", "/xsmClient/uploadPicForApp", req -> {
			JsonObject r = new JsonObject();
			String userCode = req.param("userCode");
			byte[][] part = filePart(req, "file");
			if (CoreApi.user(s, userCode) == null || !signOk(userCode, req.param("sign")) || part == null
					|| part[1].length == 0) {
				r.addProperty("result", false);
				return StandInServer.json(r);
			}
			String original = new String(part[0], StandardCharsets.UTF_8);
			String fileName = userCode + "_" + (s.list("webscan", "uploads").size() + 1)
					+ original.substring(Math.max(0, original.lastIndexOf('.')));
			JsonObject up = new JsonObject();
			up.addProperty("userCode", userCode);
			up.addProperty("fileName", fileName);
			up.addProperty("original", original);
			up.addProperty("size", part[1].length);
			up.addProperty("data", Base64.getEncoder().encodeToString(part[1]));
			s.list("webscan", "uploads").add(up);
			r.addProperty("result", true);
			r.addProperty("fileName", fileName);
			return StandInServer.json(r);
		});
		s.route("GET", "/xsmClient/verifySession", req -> {
			JsonObject r = new JsonObject();
			boolean ok = CoreApi.user(s, req.param("userCode")) != null && signOk(req.param("userCode"), req.param("sign"));
			r.addProperty("success", ok);
			r.addProperty("message", ok ? "" : "签名无效");
			return StandInServer.json(r);
		});
	}

	/** The sign of this hour (or the last, across the turn of the hour). */
	@SuppressWarnings("deprecation")
	static boolean signOk(String userCode, String sign) throws Exception {
		for (int h = 0; h < 2; h++) {
			Date d = new Date(System.currentTimeMillis() - h * 3600000L);
			String dateStr = "" + d.getYear() + d.getMonth() + d.getDate() + d.getHours();
			if (CoreApi.md5(SIGN_PREFIX + userCode + SIGN_SALT + dateStr).equalsIgnoreCase(sign))
				return true;
		}
		return false;
	}

	/** {file name, bytes} of the multipart/form-data part of that name, or null. */
	static byte[][] filePart(StandInServer.Req req, String name) {
		String type = req.headers.get("content-type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0)
			return null;
		byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] raw = req.raw;
		for (int start = indexOf(raw, delim, 0); start >= 0;) {
			int next = indexOf(raw, delim, start + delim.length);
			if (next < 0)
				break;
			int head = start + delim.length + 2, body = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			if (body > 0 && body < next) {
				String headers = new String(raw, head, body - head, StandardCharsets.UTF_8);
				if (headers.contains("name=\"" + name + "\"")) {
					int f = headers.indexOf("filename=\"");
					String fileName = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
					byte[] data = java.util.Arrays.copyOfRange(raw, body + 4, next - 2);
					return new byte[][] { fileName.getBytes(StandardCharsets.UTF_8), data };
				}
			}
			start = next;
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (a[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** The package of a version: a zip naming its version. */
	private static byte[] apk(JsonObject v) throws Exception {
		// An Android package installer cannot install this reply, since it is only a zip holding a
		// manifest with the version name and code. A package from the real download would be an
		// installable APK.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bo);
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.write(("Manifest-Version: 1.0\r\nVersion-Name: " + v.get("versionNo").getAsString() + "\r\nVersion-Code: "
				+ v.get("buildCode").getAsString() + "\r\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bo.toByteArray();
	}

	private static String links(StandInServer s) {
		StringBuilder sb = new StringBuilder();
		JsonArray versions = s.list("webscan", "versions");
		for (int i = 0; i < versions.size(); i++) {
			String file = versions.get(i).getAsJsonObject().get("file").getAsString();
			sb.append("<li><a href=\"/app/download/").append(file).append("\">").append(file).append("</a></li>");
		}
		return sb.toString();
	}
}
