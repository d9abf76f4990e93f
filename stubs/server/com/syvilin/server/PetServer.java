/*
 * Working replacement of the app's HTTP backend (the PHP "petAPI"): a small in-memory server on the JDK's
 * HttpServer. Every call is a POST to /petAPI/.../NAME.php whose one form field (or one text part of a
 * multipart upload) holds the app's JSON envelope; replies are JSON with "result":"0" on success. Uploaded
 * files are kept in a temp folder and served back at /files/NAME. Reference data comes from data.json.
 */
package com.syvilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PetServer implements HttpHandler {

	/** Shared chat password, the one XmppTool logs in with. */
	static final String XMPP_PWD = "YOUR_OPENFIRE_PASSWORD";
	static final int PAGE = 10;
	static final String[] PET_KEYS = { "petID", "petName", "petNickName", "petType", "petSubType", "petSex",
			"petBirthday", "petWantedType", "petWantedType2", "petWantedType3", "petWantedType4" };
	static final String[] USER_KEYS = { "userName", "userSign", "userSex", "userBirthday", "isMember", "userStar" };
	/** filtersInfo key (SelectionRq) -> home row key */
	static final String[][] FILTERS = { { "Sex", "petSex" }, { "Type", "petType" }, { "subType", "petSubType" },
			{ "userSex", "userSex" }, { "wantedType", "petWantedType" }, { "wantedType2", "petWantedType2" },
			{ "wantedType3", "petWantedType3" }, { "wantedType4", "petWantedType4" }, { "petAge", "petAge" }, { "userAge", "userAge" },
			{ "userConstellation", "userConstellation" } };
	private static final Map<Integer, PetServer> RUNNING = new HashMap<Integer, PetServer>();

	interface Api {
		JsonObject call(Req r) throws Exception;
	}

	/** One request: the envelope, the raw text fields, the stored files (field -> file name). */
	static class Req {
		JsonObject env = new JsonObject();
		Map<String, String> fields = new LinkedHashMap<String, String>(), files = new LinkedHashMap<String, String>();
		String host;
		JsonObject me;

		String s(String... names) {
			return find(env, names);
		}

		String sec(String section, String name) {
			JsonElement e = env.get(section);
			return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), name) : "";
		}

		String url(String file) {
			return file.isEmpty() ? "" : "http://" + host + "/files/" + file;
		}
	}

	private final int port;
	private final HttpServer http;
	private final Path dir;
	private final JsonObject data;
	private final Map<String, String> names = new HashMap<String, String>();
	final Map<String, Api> api = new HashMap<String, Api>();
	private final Random rnd = new Random();
	private int seq, nextUser = 10001, nextPet = 1;

	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> pets = new LinkedHashMap<String, JsonObject>();
	final Map<String, List<String>> photos = new HashMap<String, List<String>>();
	final List<JsonObject> videos = new ArrayList<JsonObject>();
	final Map<String, Map<String, String>> settings = new HashMap<String, Map<String, String>>();
	final Map<String, String> codes = new HashMap<String, String>();
	/** The area parts, reachable from one another. */
	DetailsApi details;
	FindApi find;
	ChatApi chat;
	SocialApi social;
	ContestApi contest;
	GroupApi group;
	SettingsApi settingsApi;
	FilterApi filter;

	private PetServer(int port) throws IOException {
		this.port = port;
		data = load();
		index(data);
		dir = Files.createTempDirectory("syvilin-files");
		api.put("startApp", this::bar);
		api.put("bar", this::bar);
		api.put("homePage", this::home);
		api.put("filterAll", this::home);
		api.put("rule", this::rule);
		api.put("eventTopMaleFemale_videoList", this::videoList);
		api.put("videoUpload", this::videoUpload);
		api.put("userLogin", this::login);
		api.put("register_key", this::sendCode);
		api.put("user_check", this::check);
		api.put("register_android_file1", this::registerUser);
		api.put("register_android_file2", this::registerPet);
		api.put("sort", this::sorts);
		api.put("sort_middle", this::breeds);
		api.put("userChangePW", this::changePw);
		details = new DetailsApi(this);
		find = new FindApi(this);
		chat = new ChatApi(this);
		social = new SocialApi(this);
		contest = new ContestApi(this);
		group = new GroupApi(this);
		settingsApi = new SettingsApi(this);
		filter = new FilterApi(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static PetServer start(int port) {
		synchronized (RUNNING) {
			try {
				PetServer s = RUNNING.get(port);
				if (s == null)
					RUNNING.put(port, s = new PetServer(port));
				return s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void stop() {
		synchronized (RUNNING) {
			http.stop(0);
			RUNNING.remove(port);
		}
	}

	public static void main(String[] args) {
		String h = System.getProperty("syvilin.host", "127.0.0.1:8480");
		start(h.contains(":") ? Integer.parseInt(h.substring(h.indexOf(':') + 1)) : 80);
		System.out.println("PetServer listening on 127.0.0.1 for " + h);
	}

	/** Test/dev helper: the last code issued by register_key for a phone (no SMS is sent). */
	public String code(String phone) {
		return codes.get(phone);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getPath();
		try {
			if (p.startsWith("/files/")) {
				Path f = dir.resolve(p.substring(7)).normalize();
				if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
					send(ex, 404, "application/octet-stream", new byte[0]);
				} else {
					String t = URLConnection.guessContentTypeFromName(f.toString());
					send(ex, 200, t == null ? "application/octet-stream" : t, Files.readAllBytes(f));
				}
				return;
			}
			String[] seg = p.split("/");
			String f = seg.length == 0 ? "" : seg[seg.length - 1].replaceFirst("\\.php$", "");
			String k = f.equals("android") && seg.length > 1 ? seg[seg.length - 2] : f;
			Api a = api.containsKey(k) ? api.get(k) : api.get(k.replaceFirst("_android$", ""));
			if (a == null) {
				send(ex, 404, "application/json; charset=utf-8", fail("-1").toString().getBytes(UTF_8));
				return;
			}
			Req r = parse(ex);
			r.me = users.get(r.sec("cellsInfo", "userID"));
			if (r.me != null)
				seen(r.me, r);
			send(ex, 200, "application/json; charset=utf-8", a.call(r).toString().getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", fail("-1").toString().getBytes(UTF_8));
		}
	}

	// ---- endpoints ----

	JsonObject bar(Req r) {
		return ok("barList", data.get("barList"));
	}

	JsonObject home(Req r) {
		JsonElement fe = r.env.get("filtersInfo");
		JsonObject f = fe != null && fe.isJsonObject() ? fe.getAsJsonObject() : new JsonObject();
		double lat = num(r.sec("LBSInfo", "latitude")), lon = num(r.sec("LBSInfo", "longitude"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : users.values()) {
			if (u != r.me && settingsApi.hidden(str(u, "userID")))
				continue;
			List<JsonObject> own = new ArrayList<JsonObject>();
			for (JsonObject pet : pets.values())
				if (str(pet, "userID").equals(str(u, "userID")))
					own.add(pet);
			if (own.isEmpty())
				own.add(new JsonObject());
			for (JsonObject pet : own) {
				JsonObject row = row(r, u, pet, lat, lon);
				if (match(row, f))
					rows.add(row);
			}
		}
		rows.sort(Comparator.comparingLong(x -> Long.parseLong(str(x, "userLocation"))));
		return ok("petList", page(r, rows));
	}

	JsonObject rule(Req r) {
		JsonArray list = new JsonArray();
		JsonElement texts = data.getAsJsonObject("rules").get(r.sec("ruleInfo", "id"));
		if (texts != null)
			for (JsonElement t : texts.getAsJsonArray()) {
				JsonObject o = new JsonObject();
				o.addProperty("content", t.getAsString());
				list.add(o);
			}
		return ok("ruleList", list);
	}

	JsonObject videoList(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject v : videos) {
			JsonObject o = new JsonObject();
			o.addProperty("url", r.url(str(v, "file")));
			list.add(o);
		}
		return ok("videoList", page(r, list));
	}

	/** The main video of the caller (AbstractBaseActivity.uploadVedio: file part "upload_video"). */
	JsonObject videoUpload(Req r) {
		String f = r.files.getOrDefault("upload_video", "");
		if (r.me == null || f.isEmpty())
			return fail("1");
		JsonObject v = new JsonObject();
		v.addProperty("userID", str(r.me, "userID"));
		v.addProperty("file", f);
		v.addProperty("videoName", r.sec("videoInfo", "videoName"));
		videos.add(v);
		return ok("videoUrl", r.url(f));
	}

	JsonObject login(Req r) {
		JsonObject u = account(r.sec("userLoginInfo", "mobileNumber"), r.sec("userLoginInfo", "emailAddress"));
		if (u == null || !str(u, "password").equalsIgnoreCase(r.sec("userLoginInfo", "password")))
			return fail("1");
		seen(u, r);
		return ok("userID", str(u, "userID"), "userName", str(u, "userName"), "isMember", str(u, "isMember"));
	}

	JsonObject sendCode(Req r) {
		String tel = r.sec("userInfo", "userMobilePhoneNumber");
		if (tel.isEmpty())
			return fail("1");
		String c = String.valueOf(1000 + rnd.nextInt(9000));
		codes.put(tel, c);
		System.out.println("PetServer: register code for " + tel + " is " + c);
		return ok();
	}

	JsonObject check(Req r) {
		String tel = r.sec("userInfo", "userMobilePhoneNumber"), mail = r.sec("userInfo", "userEmailAddress");
		if (account(tel, mail) != null)
			return fail("1");
		if (mail.isEmpty() && !r.sec("userInfo", "userRegisterKey").equals(codes.get(tel)))
			return fail("2");
		return ok();
	}

	JsonObject registerUser(Req r) throws Exception {
		String tel = r.s("userMobilePhoneNumber", "userNum"), mail = r.s("userEmailAddress", "userMail");
		if ((tel + mail).isEmpty() || account(tel, mail) != null)
			return fail("1");
		String pwd = r.s("userPassword", "userPwd", "password");
		String id = String.valueOf(nextUser++);
		JsonObject u = new JsonObject();
		u.addProperty("userID", id);
		u.addProperty("mobile", tel);
		u.addProperty("mail", mail);
		u.addProperty("password", pwd.matches("[0-9a-fA-F]{32}") ? pwd : md5(pwd));
		u.addProperty("userName", r.s("userName", "owerName"));
		u.addProperty("userSex", r.s("userSex", "owerSex"));
		u.addProperty("userBirthday", r.s("userBirthday", "owerBirthday"));
		u.addProperty("userSign", "");
		u.addProperty("isMember", "0");
		u.addProperty("userStar", "0");
		u.addProperty("userImage", r.files.getOrDefault("register_uploadUserImage", ""));
		seen(u, r);
		users.put(id, u);
		chatAccount(id);
		return ok("userID", id);
	}

	JsonObject registerPet(Req r) {
		JsonObject u = users.get(r.sec("userInfo", "userID"));
		if (u == null)
			return fail("1");
		JsonObject p = new JsonObject();
		String id = String.valueOf(nextPet++);
		p.addProperty("petID", id);
		p.addProperty("userID", str(u, "userID"));
		p.addProperty("petName", r.s("petName"));
		p.addProperty("petNickName", r.s("petNickName"));
		p.addProperty("petType", r.s("petType", "petstype"));
		p.addProperty("petSubType", r.s("petSubType", "petBreed"));
		p.addProperty("petSex", r.s("petSex"));
		p.addProperty("petBirthday", r.s("petBirthday"));
		p.addProperty("petImage", r.files.getOrDefault("register_uploadPetImage", ""));
		for (String w : new String[] { "petWantedType", "petWantedType2", "petWantedType3", "petWantedType4" })
			p.addProperty(w, "0");
		pets.put(id, p);
		return ok("userID", str(u, "userID"));
	}

	JsonObject sorts(Req r) {
		return ok("sortList", data.get("sortList"));
	}

	JsonObject breeds(Req r) {
		JsonObject o = ok();
		JsonElement b = data.getAsJsonObject("sorts").get(r.sec("sortInfo", "sortID"));
		if (b == null)
			o.add("sortList", new JsonArray());
		else
			for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet())
				o.add(e.getKey(), e.getValue());
		return o;
	}

	JsonObject changePw(Req r) {
		JsonObject u = users.get(r.s("userID"));
		if (u == null || !str(u, "password").equalsIgnoreCase(r.sec("userInfo", "userOldPW")))
			return fail("1");
		u.addProperty("password", r.sec("userInfo", "userNewPW"));
		return ok();
	}

	// ---- helpers ----

	/** One home-list row: the keys MainListAdapter/HomeListAdapter/ExmpleActivity read. */
	JsonObject row(Req r, JsonObject u, JsonObject p, double lat, double lon) {
		JsonObject o = new JsonObject();
		for (String k : PET_KEYS)
			o.addProperty(k, str(p, k));
		for (String k : USER_KEYS)
			o.addProperty(k, str(u, k));
		o.addProperty("petSubName", names.getOrDefault(str(p, "petSubType"), ""));
		o.addProperty("petAge", months(str(p, "petBirthday")));
		o.addProperty("petImageUrl", r.url(str(p, "petImage")));
		o.addProperty("petImageIcon", r.url(str(p, "petImage")));
		o.addProperty("userid", str(u, "userID"));
		o.addProperty("userImageUrl", r.url(str(u, "userImage")));
		o.addProperty("userLocation", String.valueOf(dist(lat, lon, num(str(u, "lat")), num(str(u, "lon")))));
		o.addProperty("userLastLogin", String.valueOf((System.currentTimeMillis() - u.get("lastSeen").getAsLong()) / 60000));
		o.addProperty("imageHeigth", "0");
		return o;
	}

	boolean match(JsonObject row, JsonObject f) {
		JsonArray any = data.getAsJsonArray("noLimit");
		row = FilterApi.owner(row);
		for (String[] k : FILTERS) {
			String v = str(f, k[0]);
			if (v.isEmpty() || any.contains(f.get(k[0])) || (k[0].startsWith("wanted") && !v.equals("1")))
				continue;
			if (!v.equals(str(row, k[1])))
				return false;
		}
		String h = str(f, "lastLogin");
		return h.isEmpty() || any.contains(f.get("lastLogin")) || Long.parseLong(str(row, "userLastLogin")) <= num(h) * 60;
	}

	JsonArray page(Req r, List<JsonObject> rows) {
		int from = (int) num(r.sec("pageInfo", "page")) * PAGE;
		JsonArray out = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + PAGE); i++)
			out.add(rows.get(i));
		return out;
	}

	JsonObject account(String mobile, String mail) {
		for (JsonObject u : users.values())
			if ((!mobile.isEmpty() && mobile.equals(str(u, "mobile"))) || (!mail.isEmpty() && mail.equalsIgnoreCase(str(u, "mail"))))
				return u;
		return null;
	}

	static void seen(JsonObject u, Req r) {
		u.addProperty("lastSeen", System.currentTimeMillis());
		if (!r.sec("LBSInfo", "latitude").isEmpty() && !r.sec("LBSInfo", "longitude").isEmpty()) {
			u.addProperty("lat", r.sec("LBSInfo", "latitude"));
			u.addProperty("lon", r.sec("LBSInfo", "longitude"));
		}
	}

	static void chatAccount(String id) {
		try {
			Process p = new ProcessBuilder("prosodyctl", "--config", "stubs/prosody/prosody.cfg.lua", "register", id, "localhost", XMPP_PWD).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			p.waitFor(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			System.out.println("PetServer: no chat account for " + id + ": " + e);
		}
	}

	Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host != null ? host : "127.0.0.1:" + port;
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/"))
			multipart(r, body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else
			for (String kv : new String(body, UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					r.fields.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		for (String v : r.fields.values())
			try {
				r.env = JsonParser.parseString(v).getAsJsonObject();
				break;
			} catch (RuntimeException e) {
			}
		return r;
	}

	/** multipart/form-data: text parts go to fields, file parts are saved and go to files. */
	void multipart(Req r, byte[] b, String boundary) throws IOException {
		byte[] d = ("--" + boundary).getBytes(ISO_8859_1);
		int i = indexOf(b, d, 0);
		while (i >= 0) {
			int start = i + d.length, next = indexOf(b, d, start);
			int h = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || h < 0 || h > next)
				break;
			String head = new String(b, start, h - start, UTF_8);
			String name = attr(head, "name"), file = attr(head, "filename");
			int from = h + 4, to = Math.max(from, next - 2);
			if (file == null) {
				r.fields.put(name, new String(b, from, to - from, UTF_8));
			} else {
				int dot = file.lastIndexOf('.');
				String n = "f" + (++seq) + (dot < 0 ? "" : file.substring(dot).replaceAll("[^\\w.]", ""));
				Files.write(dir.resolve(n), Arrays.copyOfRange(b, from, to));
				r.files.put(name, n);
			}
			i = next;
		}
	}

	static String attr(String head, String a) {
		Matcher m = Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] b, byte[] d, int from) {
		outer: for (int i = from; i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++)
				if (b[i + j] != d[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static JsonObject ok(Object... kv) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "0");
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] instanceof JsonElement)
				o.add((String) kv[i], (JsonElement) kv[i + 1]);
			else
				o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
		return o;
	}

	static JsonObject fail(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		return o;
	}

	static String str(JsonObject o, String n) {
		JsonElement e = o == null ? null : o.get(n);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	/** First non-empty value of one of the names, at the top of the envelope or in any of its sections. */
	static String find(JsonObject env, String... names) {
		for (String n : names) {
			if (!str(env, n).isEmpty())
				return str(env, n);
			for (Map.Entry<String, JsonElement> e : env.entrySet())
				if (e.getValue().isJsonObject() && !str(e.getValue().getAsJsonObject(), n).isEmpty())
					return str(e.getValue().getAsJsonObject(), n);
		}
		return "";
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static long dist(double la1, double lo1, double la2, double lo2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
				+ Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}

	static String months(String birthday) {
		try {
			return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).toTotalMonths());
		} catch (RuntimeException e) {
			return "";
		}
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
	}

	/** Remembers every sortID -> sortName of the reference data (breed names for the home rows). */
	void index(JsonElement e) {
		if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				index(x);
		else if (e.isJsonObject()) {
			if (e.getAsJsonObject().has("sortID"))
				names.put(str(e.getAsJsonObject(), "sortID"), str(e.getAsJsonObject(), "sortName"));
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
				index(x.getValue());
		}
	}

	static JsonObject load() throws IOException {
		try (InputStream in = PetServer.class.getResourceAsStream("data.json")) {
			if (in != null)
				return JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
		}
		return JsonParser.parseString(Files.readString(Paths.get("stubs/server/com/syvilin/server/data.json"), UTF_8))
				.getAsJsonObject();
	}
}
