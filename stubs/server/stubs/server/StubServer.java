package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's backend (the hosts api.chatapp.example and test.host.example, reached through
 * the JVM proxy setting http.proxyHost=127.0.0.1 / http.proxyPort=18099, so request lines come in
 * absolute form). It takes the act and the encoded string from the path, decodes it with the app's own
 * UCenter.AuthCode (key ""), answers each (act, type) from the seed data in stubs/server/data through
 * {@link Api}, keeps the writes in memory and serves the image and file URLs the data names.
 */
public final class StubServer {
	public static final int PORT = 18099;
	/** Longest first: appstack is a prefix of appstackv, a failed decode falls back to the next. */
	private static final String[] ACTS = {"appstackv", "apphospital", "appcomment", "appbanner", "appstack", "appuser", "appask"};

	/** One decoded request: its act, its type (lower case) and its parameters, "" included. */
	public static final class Call {
		public final String act, type;
		public final Map<String, String> params;

		Call(String act, Map<String, String> params) {
			this.act = act;
			this.params = params;
			String t = params.get("type");
			this.type = t == null ? "" : t.toLowerCase();
		}

		@Override
		public String toString() {
			return act + " " + params;
		}
	}

	private static HttpServer http;
	private static Api api;
	private static final List<Call> calls = new CopyOnWriteArrayList<>();

	public static synchronized void start(int port) throws IOException {
		stop();
		calls.clear();
		api = new Api(new File(System.getProperty("chat99.server.data", "stubs/server/data")));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", StubServer::handle);
		http.start();
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("chat99 stub server on 127.0.0.1:" + port);
	}

	/** The decoded requests in the order they came. */
	public static List<Call> calls() {
		return calls;
	}

	/** A table of the in-memory data (users, follows, comments, stacks, messages, drugfavs, articlefavs, articlecomments, ...). */
	public static List<Map<String, Object>> table(String name) {
		return api.t(name);
	}

	/** The SMS code last sent to a phone, or null. */
	public static Integer code(String phone) {
		return api.codes.get(phone);
	}

	/** The bytes last uploaded as a user's avatar, or null. */
	public static byte[] avatar(int userId) {
		return api.files.get("img/avatar/" + userId + ".png");
	}

	/** Splits the path into act and cipher and decodes it; null when no act decodes to the "99" plaintext. */
	public static Call decode(String rawPath) {
		String s = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
		for (String act : ACTS) {
			if (!s.startsWith(act)) continue;
			try {
				String plain = authDecode(URLDecoder.decode(s.substring(act.length()), "UTF-8"));
				if (plain != null && plain.startsWith("99")) return new Call(act, params(plain.substring(2)));
			} catch (Exception e) {
				// not this act: try the next
			}
		}
		return null;
	}

	private static String authDecode(String cipher) throws Exception {
		return com.telrono.chat99.utils.UCenter.AuthCode(cipher, com.telrono.chat99.utils.UCenter.AuthCodeMethod.Decode, "", 0);
	}

	/** Every parameter name the app sends. */
	private static final Set<String> KEYS = new HashSet<>(Arrays.asList("", "type", "username", "pwd", "id", "doctor",
			"nickname", "province", "city", "isfrom", "phone", "sex", "age", "email", "pageindex", "arc", "v", "class",
			"stackid", "msgid", "userid", "msgtime", "isacked", "status", "participant", "doctorid", "content", "Aspeed",
			"Plevel", "sattitude", "Status", "Content", "classid", "tagid", "askid", "diseaseid", "place", "keyword",
			"region", "hospitalId", "hospitalid"));

	/** "&k=v&k=v": values are not encoded and may hold '&', so a piece that does not start with a known key joins the value before it. */
	static Map<String, String> params(String plain) {
		Map<String, String> m = new LinkedHashMap<>();
		String key = null;
		for (String piece : plain.split("&", -1)) {
			int eq = piece.indexOf('=');
			if (eq >= 0 && KEYS.contains(piece.substring(0, eq))) {
				key = piece.substring(0, eq);
				m.put(key, piece.substring(eq + 1));
			} else if (key != null) {
				m.put(key, m.get(key) + "&" + piece);
			}
		}
		return m;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			byte[] file = api.file(path.substring(1));
			if (file != null) {
				send(ex, type(path), file);
				return;
			}
			Object reply;
			Call call = decode(path);
			if (call == null) {
				reply = Api.fail("请求无效");
			} else {
				calls.add(call);
				reply = api.answer(call, body, ex.getRequestHeaders().getFirst("Content-Type"));
			}
			send(ex, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, "application/json; charset=UTF-8", Json.write(Api.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String type(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".amr")) return "audio/amr";
		if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, String contentType, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private StubServer() {
	}
}
