/*
 * answer hands each call, by its act, to one handler, which switches on the type and reads or
 * changes the tables that t gives. t makes an empty table the first time a name is unknown. An act
 * or type that no handler knows gets fail, with status 0. The tables, the SMS codes kept by
 * sendcode and sendphone, and the uploads kept by updateinfo live only as long as this object.
 * answer, t and file are synchronized on it, so calls through them run one at a time. Each list
 * that pages takes ten items per page.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend: the data (seed tables from stubs/server/data/*.json, kept
 * and changed in memory) and the answer to each (act, type). Replies use the app's envelope
 * {status, msg, data}; the JSON types follow what the app's readers take (string ids for the beans
 * whose getters give strings, ints and doubles for the Doctor and Advisory fields). Where the app reads
 * the blank key "", the value sits under "" as the last key of its object.
 */
final class Api {
	static final String HOST = "http://api.chatapp.example/";
	private static final int PAGE = 10;

	private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
	final Map<String, Integer> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final File dir;
	private final Random random = new Random();

	Api(File dir) throws IOException {
		this.dir = dir;
		File[] tables = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (tables == null) throw new IOException("no data in " + dir.getAbsolutePath());
		for (File f : tables) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> rows = (List<Map<String, Object>>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			db.put(f.getName().replace(".json", ""), new ArrayList<>(rows));
		}
	}

	synchronized List<Map<String, Object>> t(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The bytes behind an image or file URL path: an upload first, then a file under the data folder (a user's avatar not yet uploaded is img/user.png). */
	synchronized byte[] file(String path) throws IOException {
		if (files.containsKey(path)) return files.get(path);
		if (path.isEmpty() || path.endsWith(".json") || path.contains("..")) return null;
		File f = new File(dir, path.matches("img/avatar/\\d+\\.png") ? "img/user.png" : path);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	// ---- envelope and helpers ----

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> reply(int status, String msg, Object data) {
		return obj("status", status, "msg", msg, "data", data);
	}

	static Map<String, Object> ok(Object data) {
		return reply(1, "", data);
	}

	static Map<String, Object> fail(String msg) {
		return reply(0, msg, obj());
	}

	private static String s(Map<String, Object> row, String k) {
		Object v = row.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	private static int n(Map<String, Object> row, String k) {
		Object v = row.get(k);
		return v instanceof Number ? ((Number) v).intValue() : toInt(String.valueOf(v), 0);
	}

	private static int toInt(String v, int def) {
		try {
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double toDouble(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private Map<String, Object> row(String table, String key, Object value) {
		for (Map<String, Object> r : t(table)) if (s(r, key).equals(String.valueOf(value))) return r;
		return null;
	}

	private List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : t(table)) if (p.test(r)) l.add(r);
		return l;
	}

	private int nextId(String table) {
		int max = 0;
		for (Map<String, Object> r : t(table)) max = Math.max(max, n(r, "id"));
		return max + 1;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static boolean has(String text, String keyword) {
		return !keyword.isEmpty() && text.contains(keyword);
	}

	/** One page of items (pageindex from 0) with the paging keys the app reads. */
	private static Map<String, Object> page(List<?> items, Map<String, String> p) {
		int from = Math.max(0, toInt(p.get("pageindex"), 0)) * PAGE;
		List<?> sub = from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + PAGE));
		return obj("list", new ArrayList<>(sub), "totalcount", items.size(), "pagesize", PAGE);
	}

	private static Map<String, Object> okPage(List<?> items, Map<String, String> p) {
		Map<String, Object> r = ok(page(items, p));
		r.put("pagesize", PAGE);
		return r;
	}

	private static List<Object> items(List<Map<String, Object>> rows, String titleKey) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> r : rows) l.add(obj("id", s(r, "id"), "title", s(r, titleKey)));
		return l;
	}

	// ---- beans ----

	private Map<String, Object> user(Map<String, Object> u, boolean blankKey) {
		Map<String, Object> m = obj("iid", n(u, "id"), "username", s(u, "username"), "nickname", s(u, "nickname"),
				"email", s(u, "email"), "age", n(u, "age"), "sex", s(u, "sex"), "province", s(u, "province"),
				"city", s(u, "city"), "imgurl", s(u, "imgurl"), "thirdid", s(u, "thirdid"), "isexist", s(u, "isexist"));
		if (blankKey) m.put("", n(u, "id"));
		return m;
	}

	private Map<String, Object> doctor(Map<String, Object> d, String userId) {
		int id = n(d, "id");
		List<Map<String, Object>> comments = rows("comments", c -> n(c, "doctorid") == id);
		double[] score = {dbl(d, "plevelscore"), dbl(d, "sattitudescore"), dbl(d, "aspeedscore")};
		if (!comments.isEmpty()) {
			score = new double[3];
			for (Map<String, Object> c : comments) {
				score[0] += dbl(c, "plevel") / comments.size();
				score[1] += dbl(c, "sattitude") / comments.size();
				score[2] += dbl(c, "aspeed") / comments.size();
			}
		}
		Map<String, Object> m = obj("id", id);
		for (String k : new String[] {"username", "realname", "name", "title", "hospital", "department", "goodat", "intro",
				"imgurl", "img", "doctornum", "time", "sex", "province", "city"}) m.put(k, s(d, k));
		m.put("age", n(d, "age"));
		m.put("online", online(d));
		m.put("isfollow", row2("follows", userId, id) == null ? 0 : 1);
		m.put("askcount", rows("stacks", r -> n(r, "doctorid") == id).size());
		m.put("commentcount", comments.size());
		m.put("friendcount", rows("follows", r -> n(r, "doctorid") == id).size());
		m.put("plevelscore", round(score[0]));
		m.put("sattitudescore", round(score[1]));
		m.put("aspeedscore", round(score[2]));
		m.put("comprescore", round((score[0] + score[1] + score[2]) / 3));
		for (String k : new String[] {"tlevel", "tattitude", "tspeed"}) m.put(k, dbl(d, k));
		return m;
	}

	private static double round(double v) {
		return Math.round(v * 10) / 10.0;
	}

	private static double dbl(Map<String, Object> row, String k) {
		Object v = row.get(k);
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	/** 10000 offline, else the consultations still open with the doctor. */
	private int online(Map<String, Object> d) {
		if (n(d, "online") == 10000) return 10000;
		int id = n(d, "id");
		return rows("stacks", r -> n(r, "doctorid") == id && n(r, "commentstate") == 0).size();
	}

	private Map<String, Object> row2(String table, String userId, int doctorId) {
		for (Map<String, Object> r : t(table))
			if (s(r, "userid").equals(userId) && n(r, "doctorid") == doctorId) return r;
		return null;
	}

	private Map<String, Object> advisory(Map<String, Object> st) {
		Map<String, Object> d = row("doctors", "id", st.get("doctorid"));
		if (d == null) d = obj();
		return obj("id", n(st, "id"), "doctorid", n(st, "doctorid"), "content", s(st, "content"), "age", n(st, "age"),
				"sex", s(st, "sex"), "username", s(d, "username"), "realname", s(d, "realname"), "title", s(d, "title"),
				"department", s(d, "department"), "hospital", s(d, "hospital"), "imgurl", s(d, "imgurl"),
				"unread", n(st, "unread"), "createdate", s(st, "createdate"), "commentstate", n(st, "commentstate"));
	}

	private Map<String, Object> drug(Map<String, Object> g, String userId) {
		Map<String, Object> m = obj("id", s(g, "id"));
		for (String k : new String[] {"name", "englisehame", "imgurl", "productname", "price", "allcode", "huaxue", "yaoli", "intro"})
			m.put(k, s(g, k));
		m.put("issc", drugFav(userId, s(g, "id")) == null ? "0" : "1");
		return m;
	}

	private Map<String, Object> drugFav(String userId, String drugId) {
		for (Map<String, Object> r : t("drugfavs"))
			if (s(r, "userid").equals(userId) && s(r, "drugid").equals(drugId)) return r;
		return null;
	}

	private Map<String, Object> article(Map<String, Object> a) {
		return obj("id", s(a, "id"), "title", s(a, "title"), "description", s(a, "description"), "litpic", s(a, "litpic"));
	}

	private Map<String, Object> userRow(Map<String, Object> r, String... keys) {
		Map<String, Object> u = row("users", "id", r.get("userid"));
		if (u == null) u = obj();
		Map<String, Object> m = obj("nickname", s(u, "nickname"), "imgurl", s(u, "imgurl"), "province", s(u, "province"), "city", s(u, "city"));
		for (String k : keys) m.put(k, r.get(k));
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> ids(Map<String, Object> r, String k) {
		Object v = r.get(k);
		return v instanceof List ? (List<Object>) v : new ArrayList<>();
	}

	private static boolean inList(Map<String, Object> r, String k, String id) {
		for (Object o : ids(r, k)) if (String.valueOf(o).equals(id)) return true;
		return false;
	}

	private static String region(String v) {
		if (v.matches(".*%[0-9A-Fa-f]{2}.*")) {
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// keep it raw
			}
		}
		return v.replace("市", "").trim();
	}

	// ---- the answers ----

	synchronized Map<String, Object> answer(StubServer.Call c, byte[] body, String contentType) {
		Map<String, String> p = c.params;
		switch (c.act) {
		case "appuser": return appuser(c.type, p, body, contentType);
		case "appbanner": return appbanner(c.type, p);
		case "appstack":
		case "appstackv": return appstack(c.type, p);
		case "appcomment": return appcomment(c.type, p);
		case "appask": return appask(c.type, p);
		case "apphospital": return apphospital(c.type, p);
		}
		return fail("未知请求");
	}

	private String get(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private Map<String, Object> appuser(String type, Map<String, String> p, byte[] body, String contentType) {
		String id = get(p, "id");
		Map<String, Object> u = row("users", "id", id);
		switch (type) {
		case "login": {
			Map<String, Object> x = row("users", "username", get(p, "username"));
			String pwd = p.containsKey("pwd") ? get(p, "pwd") : get(p, "");
			if (x == null || get(p, "username").isEmpty() || !s(x, "pwd").equals(pwd)) return reply(0, "用户名或密码错误", obj());
			return reply(n(x, "id"), "", user(x, true));
		}
		case "thirdlogin": {
			String thirdid = get(p, "username");
			if (thirdid.isEmpty()) return fail("登录失败");
			Map<String, Object> x = row("users", "thirdid", thirdid);
			if (x == null) {
				x = obj("id", nextId("users"), "username", "", "pwd", thirdid, "nickname", get(p, "nickname"), "email", "",
						"age", 0, "sex", "", "province", get(p, "province"), "city", get(p, "city"), "imgurl", get(p, ""),
						"thirdid", thirdid, "isfrom", get(p, "isfrom"), "isexist", "0");
				t("users").add(x);
			}
			return reply(n(x, "id"), "", user(x, true));
		}
		case "userinfo":
			return u == null ? fail("用户不存在") : reply(1, "", user(u, true));
		case "userimg": {
			Map<String, Object> x = row("users", "username", get(p, "username"));
			return ok(obj("imgurl", x == null ? HOST + "img/user.png" : s(x, "imgurl")));
		}
		case "forget": {
			Map<String, Object> x = row("users", "username", get(p, "username"));
			return x == null ? fail("该手机号未注册") : reply(1, "密码已发送到您的手机", obj());
		}
		case "sendcode":
		case "sendphone": {
			String phone = get(p, type.equals("sendcode") ? "username" : "phone");
			if (!phone.matches("1\\d{10}")) return reply(-1, "手机号码格式不正确", obj());
			if (row("users", "username", phone) != null) return reply(0, "该手机号已注册", obj());
			int code = 100000 + random.nextInt(900000);
			codes.put(phone, code);
			System.out.println("chat99 stub server: SMS code " + code + " to " + phone);
			return reply(code, "", obj());
		}
		case "register": {
			String phone = get(p, "username");
			if (row("users", "username", phone) != null) return reply(0, "该手机号已注册", obj("id", 0));
			if (!String.valueOf(codes.get(phone)).equals(get(p, "pwd"))) return reply(0, "验证码错误", obj("id", 0));
			Map<String, Object> x = obj("id", nextId("users"), "username", phone, "pwd", get(p, "pwd"), "nickname", phone,
					"email", "", "age", 0, "sex", "", "province", "", "city", "", "thirdid", "", "isfrom", "", "isexist", "1");
			x.put("imgurl", HOST + "img/avatar/" + x.get("id") + ".png");
			t("users").add(x);
			codes.remove(phone);
			Map<String, Object> data = obj("id", n(x, "id"));
			data.putAll(user(x, false));
			return reply(n(x, "id"), "", data);
		}
		case "bindphone": {
			Map<String, Object> x = row("users", "thirdid", get(p, "username"));
			String phone = get(p, "phone");
			if (x == null || get(p, "username").isEmpty()) return fail("用户不存在");
			if (!String.valueOf(codes.get(phone)).equals(get(p, "pwd"))) return fail("验证码错误");
			x.put("username", phone);
			x.put("pwd", get(p, "pwd"));
			x.put("isexist", "1");
			codes.remove(phone);
			return reply(n(x, "id"), "", obj());
		}
		case "updatepwd": {
			if (u == null) u = row("users", "username", get(p, "username"));
			if (u == null) return fail("用户不存在");
			if (get(p, "pwd").length() < 6) return fail("密码不能少于6位");
			u.put("pwd", get(p, "pwd"));
			return reply(1, "修改成功", obj());
		}
		case "updateinfo": {
			if (u == null) return fail("用户不存在");
			for (String k : new String[] {"nickname", "sex", "email", "province", "city"}) if (p.containsKey(k)) u.put(k, get(p, k));
			if (p.containsKey("age")) u.put("age", toInt(get(p, "age"), n(u, "age")));
			byte[] img = upload(body, contentType);
			if (img != null) files.put("img/avatar/" + id + ".png", img);
			return reply(1, "保存成功", obj());
		}
		case "nothingdoctor": {
			String cls = get(p, "class");
			Map<String, Object> best = null;
			for (Map<String, Object> d : t("doctors")) {
				if (online(d) == 10000 || !(cls.isEmpty() || cls.equals("0") || s(d, "keshi").equals(cls))) continue;
				if (best == null || online(d) < online(best)) best = d;
			}
			if (best == null) return fail("暂无空闲医生");
			Map<String, Object> data = doctor(best, "");
			data.put("problem", obj());
			data.put("", n(best, "id"));
			return reply(1, "", data);
		}
		case "doctorlist": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> d : t("doctors")) if (online(d) != 10000) l.add(doctor(d, id));
			return ok(obj("list", l));
		}
		case "doctorstatus": {
			Map<String, Object> d = row("doctors", "id", get(p, "doctor"));
			return d == null ? fail("医生不存在") : ok(obj("online", online(d)));
		}
		case "doctorinfo": {
			Map<String, Object> d = row("doctors", "id", get(p, "doctor"));
			return d == null ? fail("医生不存在") : ok(doctor(d, id));
		}
		case "stackuser":
		case "followuser": {
			int doc = toInt(get(p, "doctor"), -1);
			List<Object> l = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (Map<String, Object> r : t(type.equals("stackuser") ? "stacks" : "follows"))
				if (n(r, "doctorid") == doc && !seen.contains(s(r, "userid"))) {
					seen.add(s(r, "userid"));
					l.add(userRow(r, "createdate"));
				}
			return ok(page(l, p));
		}
		case "addfollow":
			if (row("doctors", "id", get(p, "doctor")) == null || u == null) return fail("关注失败");
			if (row2("follows", id, toInt(get(p, "doctor"), -1)) == null)
				t("follows").add(obj("userid", n(u, "id"), "doctorid", toInt(get(p, "doctor"), -1), "createdate", now()));
			return reply(1, "关注成功", obj());
		case "removefollow":
			t("follows").remove(row2("follows", id, toInt(get(p, "doctor"), -1)));
			return reply(1, "已取消关注", obj());
		case "myaskdoctor":
		case "myfollowdoctor": {
			List<Object> l = new ArrayList<>();
			List<Object> seen = new ArrayList<>();
			for (Map<String, Object> r : t(type.equals("myaskdoctor") ? "stacks" : "follows")) {
				Map<String, Object> d = row("doctors", "id", r.get("doctorid"));
				if (s(r, "userid").equals(id) && d != null && !seen.contains(d)) {
					seen.add(d);
					l.add(doctor(d, id));
				}
			}
			return okPage(l, p);
		}
		case "arclist": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> f : t("articlefavs")) {
				Map<String, Object> a = row("articles", "id", f.get("articleid"));
				if (s(f, "userid").equals(id) && a != null) l.add(article(a));
			}
			return okPage(l, p);
		}
		case "addarc":
		case "removearc": {
			String arc = get(p, "arc");
			if (u == null || row("articles", "id", arc) == null) return fail("操作失败");
			Map<String, Object> f = null;
			for (Map<String, Object> r : t("articlefavs")) if (s(r, "userid").equals(id) && s(r, "articleid").equals(arc)) f = r;
			if (type.equals("addarc") && f == null) t("articlefavs").add(obj("userid", n(u, "id"), "articleid", toInt(arc, 0)));
			if (type.equals("removearc")) t("articlefavs").remove(f);
			return reply(1, type.equals("addarc") ? "收藏成功" : "已取消收藏", obj());
		}
		}
		return fail("未知请求");
	}

	/** The file of a POST: the first multipart part with a filename, else a body that is not a form. */
	private static byte[] upload(byte[] body, String contentType) {
		if (body == null || body.length == 0) return null;
		if (contentType == null || !contentType.contains("multipart")) return contentType != null && contentType.contains("urlencoded") ? null : body;
		String b = new String(body, StandardCharsets.ISO_8859_1);
		int name = b.indexOf("filename=");
		if (name < 0) return null;
		int start = b.indexOf("\r\n\r\n", name) + 4;
		int end = b.indexOf("\r\n--", start);
		if (start < 4 || end < 0) return null;
		return b.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	private Map<String, Object> appbanner(String type, Map<String, String> p) {
		Map<String, Object> set = t("settings").get(0);
		switch (type) {
		case "adv":
			return ok(obj("flag", n(set, "adflag"), "imgurl", s(set, "adimgurl"), "url", s(set, "adurl")));
		case "banner":
			return ok(obj("imgurl", s(set, "bannerimgurl")));
		case "setting": {
			Map<String, Object> m = obj();
			for (String k : new String[] {"QQ", "about", "agreement", "raw", "wpstorekey", "wptimespan", "wpversion", "wpversioncontent"})
				m.put(k, s(set, k));
			return ok(m);
		}
		case "app": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> a : t("apps"))
				l.add(obj("id", s(a, "id"), "name", s(a, "name"), "content", s(a, "content"), "imgurl", s(a, "imgurl"), "downloadurl", s(a, "downloadurl")));
			return ok(page(l, p));
		}
		case "region": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> pr : t("provinces")) {
				List<Object> chird = new ArrayList<>();
				for (Map<String, Object> c : rows("cities", c -> n(c, "provinceid") == n(pr, "id")))
					chird.add(obj("id", s(c, "id"), "name", s(c, "name")));
				l.add(obj("id", n(pr, "id"), "name", s(pr, "name"), "chird", chird));
			}
			return ok(obj("list", l));
		}
		case "searchregion": {
			String k = region(get(p, "keyword"));
			return ok(page(items(rows("cities", c -> has(s(c, "name"), k)), "name"), p));
		}
		}
		return fail("未知请求");
	}

	private Map<String, Object> appstack(String type, Map<String, String> p) {
		String userId = get(p, "userid");
		switch (type) {
		case "addstack": {
			Map<String, Object> d = row("doctors", "id", get(p, "doctorid"));
			if (row("users", "id", userId) == null || d == null) return fail("提交失败");
			if (get(p, "content").isEmpty()) return fail("请描述您的问题");
			Map<String, Object> st = obj("id", nextId("stacks"), "userid", toInt(userId, 0), "doctorid", n(d, "id"),
					"content", get(p, "content"), "age", toInt(get(p, "age"), 0), "sex", get(p, "sex"),
					"createdate", now(), "unread", 0, "commentstate", 0);
			t("stacks").add(st);
			return reply(n(st, "id"), "", obj());
		}
		case "stacklist": {
			List<Object> l = new ArrayList<>();
			int unread = 0;
			for (Map<String, Object> st : t("stacks"))
				if (s(st, "userid").equals(userId)) {
					l.add(advisory(st));
					unread += n(st, "unread");
				}
			Map<String, Object> r = ok(page(l, p));
			r.put("status", unread == 0 ? 10000 : unread);
			return r;
		}
		case "stackinfolist": {
			String stackId = get(p, "stackid");
			List<Map<String, Object>> msgs = rows("messages", m -> s(m, "stackid").equals(stackId));
			msgs.sort((a, b) -> Long.compare(((Number) a.get("msgtime")).longValue(), ((Number) b.get("msgtime")).longValue()));
			int end = msgs.size();
			for (int i = 0; i < msgs.size(); i++) if (s(msgs.get(i), "msgid").equals(get(p, "msgid"))) end = i;
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : msgs.subList(Math.max(0, end - PAGE), end)) {
				Map<String, Object> o = obj();
				for (String k : new String[] {"msgid", "msgtime", "msgdir", "isacked", "status", "participant", "msgbody"}) o.put(k, m.get(k));
				o.put("", m.get("msgbody"));
				l.add(o);
			}
			return ok(obj("list", l));
		}
		case "updateunread": {
			Map<String, Object> m = row("messages", "msgid", get(p, "msgid"));
			Map<String, Object> st = row("stacks", "id", m != null ? m.get("stackid") : get(p, "stackid"));
			if (m != null && n(m, "isacked") == 0) {
				m.put("isacked", 1);
				if (st != null) st.put("unread", Math.max(0, n(st, "unread") - 1));
			} else if (m == null && st != null) {
				st.put("unread", 0);
			}
			return reply(1, "", obj());
		}
		case "addstackinfo": {
			Map<String, Object> st = row("stacks", "id", get(p, "stackid"));
			if (st == null) return fail("咨询不存在");
			t("messages").add(obj("msgid", get(p, "msgid"), "stackid", n(st, "id"), "msgtime", toLong(get(p, "msgtime")),
					"msgdir", 0, "isacked", toInt(get(p, "isacked"), 0), "status", toInt(get(p, "status"), 0),
					"participant", get(p, "participant"), "msgbody", get(p, "")));
			return reply(1, "", obj());
		}
		}
		return fail("未知请求");
	}

	private static long toLong(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return System.currentTimeMillis();
		}
	}

	private Map<String, Object> appcomment(String type, Map<String, String> p) {
		String userId = get(p, "userid");
		switch (type) {
		case "addcomment": {
			Map<String, Object> st = row("stacks", "id", get(p, "stackid"));
			if (st == null || !s(st, "userid").equals(userId)) return fail("评价失败");
			int status = Math.min(2, Math.max(0, toInt(get(p, "Status"), 0)));
			t("comments").add(obj("id", nextId("comments"), "stackid", n(st, "id"), "userid", n(st, "userid"),
					"doctorid", n(st, "doctorid"), "aspeed", toDouble(get(p, "Aspeed")), "plevel", toDouble(get(p, "Plevel")),
					"sattitude", toDouble(get(p, "sattitude")), "status", status, "content", get(p, "Content"), "createdate", now()));
			st.put("commentstate", status + 2);
			return reply(1, "评价成功", obj());
		}
		case "commentlist": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> r : t("comments"))
				if (s(r, "doctorid").equals(get(p, "doctorid"))) l.add(userRow(r, "status", "content", "createdate"));
			return ok(page(l, p));
		}
		case "mycomment": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> st : t("stacks"))
				if (s(st, "userid").equals(userId) && n(st, "commentstate") > 0) l.add(advisory(st));
			return okPage(l, p);
		}
		case "arccomment": {
			Map<String, Object> a = row("articles", "id", get(p, "stackid"));
			if (a == null || row("users", "id", userId) == null) return fail("评论失败");
			if (get(p, "content").trim().isEmpty()) return fail("评论内容不能为空");
			t("articlecomments").add(obj("id", nextId("articlecomments"), "articleid", n(a, "id"), "userid", toInt(userId, 0),
					"content", get(p, "content"), "createdate", now()));
			return reply(1, "评论成功", obj());
		}
		}
		return fail("未知请求");
	}

	private Map<String, Object> appask(String type, Map<String, String> p) {
		String classId = get(p, "classid");
		String keyword = get(p, "keyword").trim();
		switch (type) {
		case "tag": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> r : rows("tags", r -> s(r, "classid").equals(classId))) l.add(obj("id", s(r, "id"), "name", s(r, "name")));
			return ok(obj("list", l));
		}
		case "ask": {
			Map<String, Object> tag = row("tags", "id", get(p, "tagid"));
			boolean byTag = tag != null && s(tag, "classid").equals(classId);
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> q : t("questions"))
				if (s(q, "classid").equals(classId) && (!byTag || s(q, "tagid").equals(get(p, "tagid"))))
					l.add(obj("id", s(q, "id"), "title", s(q, "title"), "content", s(q, "content")));
			return okPage(l, p);
		}
		case "askinfo": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> r : rows("answers", r -> s(r, "questionid").equals(get(p, "askid"))))
				l.add(obj("authorid", s(r, "authorid"), "content", s(r, "content")));
			return l.isEmpty() ? fail("问题不存在") : ok(obj("list", l));
		}
		case "disease": {
			Map<String, Object> g = row("diseases", "id", get(p, "diseaseid"));
			if (g == null) return fail("疾病不存在");
			Map<String, Object> m = obj("id", s(g, "id"));
			for (String k : new String[] {"name", "department", "place", "imgurl", "intro", "cause", "sing", "checkup", "diagnose", "complication", "prevent", "treat"})
				m.put(k, s(g, k));
			m.put("zxlist", items(rows("articles", a -> inList(g, "articles", s(a, "id"))), "title"));
			m.put("wdlist", items(rows("questions", q -> inList(g, "questions", s(q, "id"))), "title"));
			return ok(m);
		}
		case "diseaselist": {
			String place = get(p, "place");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> g : t("diseases"))
				if (place.isEmpty() || place.equals("0") ? inList(g, "classids", classId) : inList(g, "places", place))
					l.add(obj("id", s(g, "id"), "name", s(g, "name"), "spellcode", s(g, "spellcode")));
			l.sort((a, b) -> s(a, "spellcode").compareTo(s(b, "spellcode")));
			return ok(obj("list", l));
		}
		case "sodisease":
			return ok(obj("list", items(rows("diseases", g -> has(s(g, "name"), keyword)), "name")));
		case "soask":
			return ok(page(items(rows("questions", q -> has(s(q, "title"), keyword)), "title"), p));
		}
		return fail("未知请求");
	}

	private Map<String, Object> apphospital(String type, Map<String, String> p) {
		String userId = get(p, "userid");
		String keyword = get(p, "keyword").trim();
		switch (type) {
		case "hospital": {
			String region = region(get(p, "region"));
			String cls = get(p, "classid");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> h : t("hospitals")) {
				String r = region(s(h, "region"));
				if (!region.isEmpty() && !(r.contains(region) || region.contains(r))) continue;
				if (cls.equals("0") ? n(h, "insurance") != 1 : !s(h, "level").equals(cls)) continue;
				Map<String, Object> m = obj("id", s(h, "id"));
				for (String k : new String[] {"name", "imgurl", "nature", "phone", "address", "grade"}) m.put(k, s(h, k));
				l.add(m);
			}
			return ok(page(l, p));
		}
		case "info": {
			Map<String, Object> h = row("hospitals", "id", get(p, "hospitalId"));
			if (h == null) return fail("医院不存在");
			Map<String, Object> m = obj();
			for (String k : new String[] {"name", "address", "imgurl", "nature", "phone", "grade", "site", "intro", "email", "mediea", "postcode"})
				m.put(k, s(h, k));
			m.put("deplist", items(rows("departments", d -> s(d, "hospitalid").equals(s(h, "id"))), "name"));
			return ok(m);
		}
		case "deptinfo": {
			Map<String, Object> dep = row("departments", "id", get(p, "hospitalId"));
			if (dep == null) return fail("科室不存在");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> d : rows("doctors", d -> s(d, "deptid").equals(s(dep, "id")))) l.add(doctor(d, ""));
			return ok(obj("name", s(dep, "name"), "phone", s(dep, "phone"), "intro", s(dep, "intro"), "doclist", l));
		}
		case "doctorinfo": {
			Map<String, Object> d = row("doctors", "id", get(p, "hospitalId"));
			if (d == null) return fail("医生不存在");
			Map<String, Object> m = obj();
			for (String k : new String[] {"name", "title", "department", "hospital", "imgurl", "goodat", "intro", "worktime"}) m.put(k, s(d, k));
			return ok(m);
		}
		case "drugclass": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> r : rows("drugclasses", r -> s(r, "parentid").equals(get(p, "classid"))))
				l.add(obj("id", s(r, "id"), "name", s(r, "name"), "imgurl", s(r, "imgurl")));
			return ok(obj("list", l));
		}
		case "druglist": {
			String cls = get(p, "classid");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> g : t("drugs")) {
				Map<String, Object> dc = row("drugclasses", "id", g.get("classid"));
				if (s(g, "classid").equals(cls) || dc != null && s(dc, "parentid").equals(cls)) l.add(drug(g, userId));
			}
			return ok(page(l, p));
		}
		case "druginfo": {
			Map<String, Object> g = row("drugs", "id", get(p, "hospitalId"));
			if (g == null) return fail("药品不存在");
			Map<String, Object> m = drug(g, userId);
			m.put("asklist", items(rows("questions", q -> inList(g, "questions", s(q, "id"))), "title"));
			return ok(m);
		}
		case "adddrugsc": {
			String drugId = get(p, "hospitalid");
			if (row("drugs", "id", drugId) == null || row("users", "id", userId) == null) return fail("操作失败");
			Map<String, Object> f = drugFav(userId, drugId);
			if (f == null) t("drugfavs").add(obj("userid", toInt(userId, 0), "drugid", toInt(drugId, 0)));
			else t("drugfavs").remove(f);
			return reply(1, f == null ? "收藏成功" : "已取消收藏", obj());
		}
		case "drugsc": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> f : t("drugfavs")) {
				Map<String, Object> g = row("drugs", "id", f.get("drugid"));
				if (s(f, "userid").equals(userId) && g != null) l.add(drug(g, userId));
			}
			return ok(page(l, p));
		}
		case "search": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> g : rows("drugs", g -> has(s(g, "name"), keyword)))
				l.add(obj("id", s(g, "id"), "title", s(g, "name"), "type", 1));
			for (Map<String, Object> h : rows("hospitals", h -> has(s(h, "name"), keyword)))
				l.add(obj("id", s(h, "id"), "title", s(h, "name"), "type", 3));
			return ok(obj("list", l));
		}
		case "searchdrug":
			return ok(obj("list", items(rows("drugs", g -> has(s(g, "name"), keyword)
					&& (get(p, "classid").equals("0") || s(g, "classid").equals(get(p, "classid")))), "name")));
		}
		return fail("未知请求");
	}
}
