// Stand-in for the app's web service: users, orders, coupons, cards, lists, question banks and files, served on 127.0.0.1:80.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps users, orders, coupon claims and card activations in memory; lists come from
 * server-data.json, filtered and paged by the request's own parameters. Calls are dispatched by
 * apiID, or by m and a, whatever the host; /files/ serves bank zips, PDFs, APKs, images and videos.
 */
public final class ReplacementServer {

	/** Rows per page of every paged list; pagenum counts from 1. */
	static final int PAGE_SIZE = 10;
	static final String FILES = "http://api.example/files/";
	/** DESUtil's scheme: first 8 bytes of its key "YOUR_DES_KEY", IV 01..08, CBC, standard Base64. */
	private static final byte[] DES_KEY = "YOUR_DES_KEY".substring(0, 8).getBytes(StandardCharsets.UTF_8);
	private static final byte[] DES_IV = { 1, 2, 3, 4, 5, 6, 7, 8 };
	private static final Set<String> SECRET = Set.of("etextcontent", "etextoptiona", "etextoptionb",
			"etextoptionc", "etextoptiond", "eanswer", "etextanalysis");
	/** Table columns written to bank files (exampaper's id is left to the database). */
	private static final String[] EXAMPAPER = { "eid", "tid", "eno", "eoldpaper", "etype", "emaintype",
			"esubtype", "ebquestion", "esquestion", "etextcontent", "epiccontent", "etextoptiona",
			"etextoptionb", "etextoptionc", "etextoptiond", "epicoptiona", "epicoptionb", "epicoptionc",
			"epicoptiond", "eanswer", "etextanalysis", "epicanalysis", "estate", "ecreatetime", "tag",
			"testcount", "lasttesttime", "islocaldata" };
	private static final String[] TESTPAPER = { "tid", "tno", "ttitle", "tyear", "toldpaper", "ttype",
			"tmaintype", "tsubtype", "ttime", "tstate", "tcreatetime", "tscore", "tag" };
	private static final String[] TEPAPER = { "teid", "tid", "teno", "tequery", "ebquestion", "esquestion",
			"etextcontent", "epiccontent", "etextoptiona", "etextoptionb", "etextoptionc", "etextoptiond",
			"epicoptiona", "epicoptionb", "epicoptionc", "epicoptiond", "eanswer", "etextanalysis",
			"epicanalysis" };
	/** Values of columns the data file leaves out; any other missing column is "". */
	private static final JsonObject DEFAULTS = JsonParser.parseString(
			"{\"tag\":\"1\",\"testcount\":0,\"lasttesttime\":0,\"islocaldata\":0,\"estate\":\"1\",\"ecreatetime\":\"0\"}")
			.getAsJsonObject();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static boolean started;
	private static boolean bound;
	private static JsonObject data;
	private static final List<JsonObject> orders = new ArrayList<>();
	private static final List<JsonObject> claims = new ArrayList<>();
	private static final List<JsonObject> activations = new ArrayList<>();
	private static final List<String> bookCoupons = new ArrayList<>();
	private static int orderSeq;

	interface Handler {
		Object apply(Map<String, String> p);
	}

	record Reply(int status, String type, byte[] body) {
	}

	/** A question bank: exampaper rows of a subject (0), testpaper (1) or tepaper (2) rows of an area. */
	record Bank(String name, String maintype, String subtype, int filetype) {
	}

	private static final Map<String, Handler> API = new HashMap<>();
	private static final Map<String, Handler> MODULE = new HashMap<>();
	static {
		API.put("2", p -> ok(array(list("projects"))));
		API.put("7", p -> {
			List<JsonObject> rows = where("subjects", "pid", p.get("pid"));
			return rows.isEmpty() ? fail("该项目暂无科目") : ok(array(rows));
		});
		API.put("23", p -> ok(array(where("areas", "pid", p.get("pid")))));
		API.put("m28", p -> ok(page(where(where("testpapers", "tmaintype", p.get("tmaintype")), "tsubtype",
				p.get("tsubtype")), p)));
		API.put("m68", ReplacementServer::paperQuestions);
		API.put("88", ReplacementServer::versions);
		API.put("79", p -> counts(where(where("testpapers", "tmaintype", all(p.get("maintype"))), "tsubtype",
				all(p.get("subtype"))), "ttype"));
		API.put("80", p -> {
			List<JsonObject> rows = where(where("exampapers", "emaintype", all(p.get("maintype"))), "esubtype",
					all(p.get("subtype")));
			return rows.isEmpty() ? fail("该科目暂无试题") : counts(rows, "etype");
		});
		API.put("44", ReplacementServer::register);
		API.put("45", ReplacementServer::login);
		API.put("85", ReplacementServer::modifyPassword);
		API.put("86", p -> user("mobilephone", p.get("mobilephone")) == null ? fail("该手机号未注册")
				: reply(0, "找回密码申请已受理", new JsonObject()));
		API.put("55", p -> ok(page(list("coupons"), p)));
		API.put("71", ReplacementServer::claimCoupon);
		API.put("82", ReplacementServer::vipDays);
		API.put("51", ReplacementServer::createOrder);
		API.put("84", p -> ok(page(where(reversed(orders), "uid", nonEmpty(p.get("uid"))), p)));
		API.put("59", ReplacementServer::videos);
		API.put("78", p -> ok(data.get("appVersion")));
		MODULE.put("CourseApi.checkCard", ReplacementServer::checkCard);
		MODULE.put("CourseApi.courseList", p -> ok(page(list("courses"), p)));
		MODULE.put("CourseApi.lessonList", p -> ok(page(where(list("lessons"), "cid", nonEmpty(p.get("cid"))), p)));
		MODULE.put("TopicApi.topicList", ReplacementServer::articles);
		MODULE.put("TopicApi.topicContent", ReplacementServer::articlePage);
		MODULE.put("HotBookApi.hotBookTypeList", p -> ok(page(list("bookCategories"), p)));
		MODULE.put("HotBookApi.hotBookList", p -> ok(page(where(list("books"), "cid", nonEmpty(p.get("cid"))), p)));
		MODULE.put("HotBookApi.hotBookContext", ReplacementServer::bookContext);
		MODULE.put("HotBookApi.getCoupon", ReplacementServer::bookCoupon);
		MODULE.put("OnLineReadingApi.onLineReadingList", p -> ok(page(list("onlineReading"), p)));
	}

	private ReplacementServer() {
	}

	/** Loads the data and starts serving; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try (Reader r = new InputStreamReader(ReplacementServer.class.getResourceAsStream("/server-data.json"),
				StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			s.createContext("/", ReplacementServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(job -> {
				Thread t = new Thread(job, "replacement-server");
				t.setDaemon(true);
				return t;
			}));
			// Started from a daemon thread so its dispatcher never keeps a test JVM alive.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			bound = true;
		} catch (BindException e) {
			// The port is taken: in a test JVM, another copy of this class (another Robolectric
			// sandbox class loader) is already serving.
			System.err.println("ReplacementServer: 127.0.0.1:80 is already in use");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		started = true;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (!bound) {
			System.exit(1);
		}
		System.out.println("Replacement server on http://127.0.0.1:80/");
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		try (ex) {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			Reply r;
			try {
				synchronized (ReplacementServer.class) {
					r = route(ex.getRequestURI().getPath(), p);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			ex.getResponseHeaders().set("Content-Type", r.type());
			ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
			ex.getResponseBody().write(r.body());
		}
	}

	/** Form or query pairs; a bare name without "=" has an empty value. */
	private static void parse(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (!pair.isEmpty()) {
				int i = pair.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static Reply route(String path, Map<String, String> p) {
		if (path.startsWith("/files/")) {
			return file(path.substring("/files/".length()));
		}
		if (path.endsWith("/mobile_app_pay.php")) {
			return html(payPage(p));
		}
		if (path.endsWith("/webservice.php")) {
			Handler h = p.containsKey("m") ? MODULE.get(p.get("m") + "." + p.get("a")) : API.get(p.get("apiID"));
			Object out = h == null ? fail("未知请求") : h.apply(p);
			return out instanceof String s ? html(s)
					: new Reply(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out)
							.getBytes(StandardCharsets.UTF_8));
		}
		return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String page) {
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	// ---- envelope and list helpers ----

	static JsonObject reply(int result, String description, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("description", description);
		o.add("data", data);
		return o;
	}

	static JsonObject ok(JsonElement data) {
		return reply(0, "成功", data);
	}

	static JsonObject fail(String description) {
		return reply(1, description, new JsonObject());
	}

	static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		data.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	/** Rows whose field equals value; a null or empty value keeps every row. */
	static List<JsonObject> where(List<JsonObject> rows, String field, String value) {
		return value == null || value.isEmpty() ? rows
				: rows.stream().filter(o -> str(o, field).equals(value)).collect(Collectors.toList());
	}

	static List<JsonObject> where(String key, String field, String value) {
		return where(list(key), field, value);
	}

	/** "0" means every type (maintype/subtype of the count and bank calls). */
	static String all(String value) {
		return "0".equals(value) ? "" : value;
	}

	/** A filter that must not widen to "all" when the client sends nothing. */
	static String nonEmpty(String value) {
		return value == null || value.isEmpty() ? "\0" : value;
	}

	static List<JsonObject> reversed(List<JsonObject> rows) {
		List<JsonObject> l = new ArrayList<>(rows);
		java.util.Collections.reverse(l);
		return l;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
		int n = 1;
		try {
			n = Math.max(1, Integer.parseInt(p.getOrDefault("pagenum", "1")));
		} catch (NumberFormatException e) {
			// not a number: first page
		}
		return array(rows.stream().skip((long) (n - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList()));
	}

	// ---- questions, papers and banks ----

	static String des(String plain) {
		try {
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"), new IvParameterSpec(DES_IV));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A table row from a data row: the given columns, question text encrypted, defaults filled in. */
	static JsonObject row(JsonObject plain, String[] columns) {
		JsonObject o = new JsonObject();
		for (String c : columns) {
			if (SECRET.contains(c)) {
				o.addProperty(c, des(str(plain, c)));
			} else {
				JsonElement v = plain.has(c) ? plain.get(c) : DEFAULTS.get(c);
				o.add(c, v == null ? GSON.toJsonTree("") : v);
			}
		}
		return o;
	}

	static JsonArray rows(List<JsonObject> plain, String[] columns) {
		JsonArray a = new JsonArray();
		plain.forEach(o -> a.add(row(o, columns)));
		return a;
	}

	static Object paperQuestions(Map<String, String> p) {
		return ok(rows(where("tepapers", "tid", nonEmpty(p.get("tid"))), TEPAPER));
	}

	static List<Bank> banks() {
		List<Bank> l = new ArrayList<>();
		for (JsonObject s : list("subjects")) {
			if (!where("exampapers", "esubtype", str(s, "sid")).isEmpty()) {
				l.add(new Bank("ep_" + str(s, "pid") + "_" + str(s, "sid"), str(s, "pid"), str(s, "sid"), 0));
			}
		}
		for (JsonObject a : list("areas")) {
			if (!areaPapers(str(a, "pid"), str(a, "prid")).isEmpty()) {
				l.add(new Bank("tp_" + str(a, "pid") + "_" + str(a, "prid"), str(a, "pid"), str(a, "prid"), 1));
				l.add(new Bank("te_" + str(a, "pid") + "_" + str(a, "prid"), str(a, "pid"), str(a, "prid"), 2));
			}
		}
		return l;
	}

	static List<JsonObject> areaPapers(String pid, String prid) {
		return where(where("testpapers", "tmaintype", pid), "tsubtype", prid);
	}

	static JsonArray bankRows(Bank b) {
		if (b.filetype() == 0) {
			return rows(where(where("exampapers", "emaintype", b.maintype()), "esubtype", b.subtype()), EXAMPAPER);
		}
		List<JsonObject> papers = areaPapers(b.maintype(), b.subtype());
		if (b.filetype() == 1) {
			return rows(papers, TESTPAPER);
		}
		Set<String> tids = papers.stream().map(o -> str(o, "tid")).collect(Collectors.toSet());
		return rows(list("tepapers").stream().filter(o -> tids.contains(str(o, "tid"))).collect(Collectors.toList()),
				TEPAPER);
	}

	/** apiID 88: banks by apitype (3 exampaper, 4 testpaper, 5 tepaper, 7 every bank). */
	static Object versions(Map<String, String> p) {
		String api = p.getOrDefault("apitype", "");
		int type = "3".equals(api) ? 0 : "4".equals(api) ? 1 : "5".equals(api) ? 2 : "7".equals(api) ? -1 : -2;
		if (type == -2) {
			return fail("未知题库类型");
		}
		String main = all(p.get("maintype")), sub = all(p.get("subtype"));
		JsonArray a = new JsonArray();
		for (Bank b : banks()) {
			if (type == -1 || b.filetype() == type && (main == null || main.isEmpty() || main.equals(b.maintype()))
					&& (sub == null || sub.isEmpty() || sub.equals(b.subtype()))) {
				JsonObject v = new JsonObject();
				v.addProperty("filename", b.name());
				v.addProperty("maintype", b.maintype());
				v.addProperty("subtype", b.subtype());
				v.addProperty("filetype", String.valueOf(b.filetype()));
				// The version changes whenever the bank's content does.
				v.addProperty("dno", Integer.toHexString(bankRows(b).toString().hashCode()));
				v.addProperty("url", FILES + b.name() + ".zip");
				a.add(v);
			}
		}
		return ok(a);
	}

	/** apiID 79/80: all rows count for VIP members, rows of type "0" for everyone. */
	static Object counts(List<JsonObject> rows, String typeField) {
		JsonObject o = new JsonObject();
		o.addProperty("vip", String.valueOf(rows.size()));
		o.addProperty("free", String.valueOf(where(rows, typeField, "0").size()));
		return ok(o);
	}

	static Object videos(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonElement e : page(list("videos"), p)) {
			JsonObject v = e.getAsJsonObject();
			List<JsonObject> paper = where("testpapers", "tid", nonEmpty(str(v, "tid")));
			JsonObject t = row(paper.isEmpty() ? new JsonObject() : paper.get(0), TESTPAPER);
			JsonArray pair = new JsonArray();
			pair.add(v);
			pair.add(t);
			out.add(pair);
		}
		return ok(out);
	}

	// ---- users, VIP, orders, coupons, cards ----

	static JsonObject user(String field, String value) {
		List<JsonObject> l = where("users", field, nonEmpty(value));
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject userView(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.get("uid").getAsInt());
		o.addProperty("utype", u.get("vipday").getAsInt() > 0 ? 1 : 0);
		o.addProperty("mobilephone", str(u, "mobilephone"));
		o.addProperty("realname", str(u, "realname"));
		o.addProperty("money", str(u, "money"));
		return o;
	}

	static Object register(Map<String, String> p) {
		String phone = p.getOrDefault("mobilephone", ""), pwd = p.getOrDefault("password", "");
		if (phone.isEmpty() || pwd.isEmpty()) {
			return fail("手机号和密码不能为空");
		}
		if (user("mobilephone", phone) != null) {
			return fail("该手机号已注册");
		}
		int uid = list("users").stream().mapToInt(u -> u.get("uid").getAsInt()).max().orElse(1000) + 1;
		JsonObject u = new JsonObject();
		u.addProperty("uid", uid);
		u.addProperty("mobilephone", phone);
		u.addProperty("password", pwd);
		u.addProperty("realname", p.getOrDefault("realname", ""));
		u.addProperty("vipday", 0);
		u.addProperty("money", 0);
		data.getAsJsonArray("users").add(u);
		return reply(0, "注册成功", userView(u));
	}

	static Object login(Map<String, String> p) {
		JsonObject u = user("mobilephone", p.get("mobilephone"));
		if (u == null || !str(u, "password").equals(p.get("password"))) {
			return fail("手机号或密码错误");
		}
		return reply(0, "登录成功", userView(u));
	}

	static Object modifyPassword(Map<String, String> p) {
		JsonObject u = user("uid", p.get("uid"));
		String pwd = p.getOrDefault("newpwd", "");
		if (u == null || !str(u, "password").equals(p.get("oldpwd")) || pwd.isEmpty()) {
			return fail("原密码错误");
		}
		u.addProperty("password", pwd);
		return reply(0, "密码已修改", new JsonObject());
	}

	static Object vipDays(Map<String, String> p) {
		JsonObject u = user("uid", p.get("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("vipday", u.get("vipday").getAsInt());
		o.addProperty("price", data.get("vipPrice").getAsInt());
		return ok(o);
	}

	/** apiID 51: a new unpaid order at the server's price, whatever paystate the client sends. */
	static Object createOrder(Map<String, String> p) {
		JsonObject u = user("uid", p.get("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		long now = System.currentTimeMillis();
		JsonObject o = new JsonObject();
		o.addProperty("ono", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
				+ String.format("%04d", ++orderSeq));
		o.addProperty("uid", str(u, "uid"));
		o.addProperty("mobilephone", str(u, "mobilephone"));
		o.addProperty("realname", str(u, "realname"));
		o.addProperty("money", data.get("vipPrice").getAsInt());
		o.addProperty("ordertime", now);
		o.addProperty("paystate", 0);
		orders.add(o);
		JsonObject out = new JsonObject();
		out.addProperty("ono", str(o, "ono"));
		return ok(out);
	}

	static Object claimCoupon(Map<String, String> p) {
		JsonObject u = user("uid", p.get("uid"));
		List<JsonObject> c = where("coupons", "cid", nonEmpty(p.get("cid")));
		if (u == null || c.isEmpty()) {
			return fail(u == null ? "请先登录" : "优惠券不存在");
		}
		JsonObject coupon = c.get(0);
		coupon.addProperty("amount", String.valueOf(Integer.parseInt(str(coupon, "amount")) + 1));
		JsonObject claim = new JsonObject();
		claim.addProperty("uid", str(u, "uid"));
		claim.addProperty("cid", str(coupon, "cid"));
		claims.add(claim);
		return reply(0, "领取成功", new JsonObject());
	}

	/** CourseApi.checkCard: a card of the data file unlocks its courses; the activation is kept. */
	static Object checkCard(Map<String, String> p) {
		for (JsonObject card : list("cards")) {
			if (str(card, "key").equals(p.get("key")) && str(card, "password").equals(p.get("password"))) {
				JsonObject a = new JsonObject();
				a.addProperty("key", str(card, "key"));
				a.addProperty("seriesnumber", p.getOrDefault("seriesnumber", ""));
				a.addProperty("time", System.currentTimeMillis());
				activations.add(a);
				Set<String> ids = new java.util.HashSet<>();
				card.getAsJsonArray("courses").forEach(e -> ids.add(e.getAsString()));
				return reply(0, "验证成功", array(list("courses").stream().filter(o -> ids.contains(str(o, "id")))
						.collect(Collectors.toList())));
			}
		}
		return reply(1, "卡号或密码错误", new JsonArray());
	}

	// ---- articles, books ----

	static Object articles(Map<String, String> p) {
		List<JsonObject> l = list("articles");
		l.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
		JsonArray out = new JsonArray();
		for (JsonElement e : page(l, p)) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			a.remove("content");
			out.add(a);
		}
		return ok(out);
	}

	static Object articlePage(Map<String, String> p) {
		List<JsonObject> l = where("articles", "tid", nonEmpty(p.get("tid")));
		if (l.isEmpty()) {
			return htmlPage("文章不存在", "<p>文章不存在。</p>");
		}
		JsonObject a = l.get(0);
		return htmlPage(str(a, "title"), "<h3>" + esc(str(a, "title")) + "</h3><p>"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.get("createtime").getAsLong())) + "</p>"
				+ str(a, "content"));
	}

	/** hotBookContext: the book before or after the given one in its category's list. */
	static Object bookContext(Map<String, String> p) {
		List<JsonObject> books = list("books");
		JsonObject current = null;
		for (JsonObject b : books) {
			if (str(b, "id").equals(p.get("id"))) {
				current = b;
			}
		}
		if (current != null) {
			List<JsonObject> same = where(books, "cid", str(current, "cid"));
			int i = same.indexOf(current) + ("before".equals(p.get("action")) ? -1 : 1);
			if (i >= 0 && i < same.size()) {
				return ok(array(List.of(same.get(i))));
			}
		}
		return reply(1, "已经没有了", new JsonArray());
	}

	static Object bookCoupon(Map<String, String> p) {
		if (where("books", "id", nonEmpty(p.get("bookid"))).isEmpty()) {
			return fail("图书不存在");
		}
		String code = String.format("BK%s-%05d", p.get("bookid"), bookCoupons.size() + 1);
		bookCoupons.add(code);
		return reply(0, "成功", GSON.toJsonTree(code));
	}

	// ---- pages ----

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String htmlPage(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	/** The pay page shows the order and takes no payment: it never calls the app's pay bridge. */
	static String payPage(Map<String, String> p) {
		List<JsonObject> l = where(orders, "ono", nonEmpty(p.get("no")));
		if (l.isEmpty()) {
			return htmlPage("订单支付", "<p>订单不存在。</p>");
		}
		JsonObject o = l.get(0);
		return htmlPage("订单支付", "<h3>订单支付</h3><p>订单号：" + esc(str(o, "ono")) + "</p><p>商品："
				+ esc(p.getOrDefault("product", "")) + "</p><p>金额：" + String.format("%.2f", o.get("money").getAsInt() / 100.0)
				+ " 元</p><p>状态：" + (o.get("paystate").getAsInt() == 1 ? "已支付" : "未支付")
				+ "</p><p>在线支付暂不可用。</p>");
	}

	// ---- files ----

	static Reply file(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1);
		try {
			switch (ext) {
			case "zip":
				for (Bank b : banks()) {
					if (name.equals(b.name() + ".zip")) {
						return new Reply(200, "application/zip", zip(b.name() + ".elyt",
								bankRows(b).toString().getBytes(StandardCharsets.UTF_8)));
					}
				}
				break;
			case "pdf":
				return new Reply(200, "application/pdf", pdf(name));
			case "apk":
				return new Reply(200, "application/vnd.android.package-archive",
						zip("README.txt", ("update package " + name).getBytes(StandardCharsets.UTF_8)));
			case "png":
				return new Reply(200, "image/png", png());
			case "mp4":
				// An MP4 file-type box and nothing more.
				return new Reply(200, "video/mp4", new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
						0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' });
			default:
				break;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	static byte[] zip(String entry, byte[] content) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry(entry));
			z.write(content);
			z.closeEntry();
		}
		return b.toByteArray();
	}

	/** A one-page PDF that shows the file name. */
	static byte[] pdf(String name) {
		String text = "BT /F1 24 Tf 72 720 Td (" + name.replaceAll("[^A-Za-z0-9._-]", "") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder s = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(s.length());
			s.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = s.length();
		s.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		offsets.forEach(o -> s.append(String.format("%010d 00000 n \n", o)));
		s.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		return s.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** A 16x16 solid blue PNG. */
	static byte[] png() throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < 16; y++) {
				z.write(0);
				for (int x = 0; x < 16; x++) {
					z.write(new byte[] { 0x33, 0x66, (byte) 0xcc });
				}
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return b.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.writeInt(body.length);
		out.write(t);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
