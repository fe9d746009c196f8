// Stand-in for the app's servers (hall, user, pay, download and image hosts), which can't be had here.
// It listens on 127.0.0.1 port 80 (HTTP) and 443 (HTTPS, key in stubs/standin.p12); stubs/hosts points the
// code's fixed host names at this machine (-Djdk.net.hosts.file). Answers are computed from stubs/data/catalog.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** One endpoint: computes the reply to a request. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	public static final class Request {
		public String method, host, path;
		public final Map<String, String> query = new LinkedHashMap<>();
		public final Map<String, String> form = new LinkedHashMap<>();
		public Map<String, java.util.List<String>> headers;
		public byte[] body;

		/** A parameter from the query string or the form body. */
		public String param(String name) {
			String v = query.get(name);
			return v != null ? v : form.get(name);
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public String header(String name) {
			for (Map.Entry<String, java.util.List<String>> e : headers.entrySet()) {
				if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
					return e.getValue().get(0);
				}
			}
			return null;
		}
	}

	public static final class Reply {
		public int status = 200;
		public String type = "application/json; charset=utf-8";
		public byte[] body;
		public File file;
		public final Map<String, String> headers = new LinkedHashMap<>();

		public static Reply json(Object o) {
			Reply r = new Reply();
			r.body = (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
			return r;
		}

		/** The hall's envelope: {"code":0,"ext":…}. */
		public static Reply ok(Object ext) {
			JsonObject o = new JsonObject();
			o.addProperty("code", 0);
			o.add("ext", ext instanceof JsonElement ? (JsonElement) ext : GSON.toJsonTree(ext));
			return json(o);
		}

		/** An error in the hall's envelope: {"code":<negative>,"text":…}. */
		public static Reply error(int code, String text) {
			JsonObject o = new JsonObject();
			o.addProperty("code", code);
			o.addProperty("text", text);
			o.addProperty("message", text);
			return json(o);
		}

		public static Reply status(int status) {
			Reply r = new Reply();
			r.status = status;
			r.type = "text/plain";
			r.body = new byte[0];
			return r;
		}

		public static Reply file(File f, String type) {
			if (!f.isFile()) {
				return status(404);
			}
			Reply r = new Reply();
			r.file = f;
			r.type = type;
			return r;
		}
	}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
	private static File dataDir;
	private static JsonObject catalog;
	private static boolean started;
	private static volatile int fileChunkDelayMs;

	private StandInServer() {
	}

	/** Registers an endpoint by path; a path ending in '/' serves every path below it. */
	public static synchronized void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	/** Files are sent slowly (a pause of ms after each 8 KB but the last), 0 sends them at once (tests; the start command's slow). */
	public static void throttleFiles(int ms) {
		fileChunkDelayMs = ms;
	}

	public static File dataDir() {
		return dataDir;
	}

	/** The shipped catalogue (stubs/data/catalog.json). */
	public static JsonObject catalog() {
		return catalog;
	}

	/** Starts the server once per JVM; the stand-in data lives in stubs/data beside this project. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			dataDir = new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
			catalog = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject();
			HallRoutes.register();
			CatalogueRoutes.register();
			V4Routes.register();
			V6Routes.register();
			UserRoutes.register();
			PayRoutes.register();
			DownloadRoutes.register();
			HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), Integer.getInteger("standin.port", 80)), 50);
			http.createContext("/", StandInServer::serve);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			}));
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), Integer.getInteger("standin.httpsPort", 443)), 50);
			SSLContext ssl = sslContext();
			// TLS set up here, before Robolectric puts its own security provider first in this JVM
			javax.net.ssl.SSLEngine engine = ssl.createSSLEngine();
			engine.setUseClientMode(false);
			engine.beginHandshake();
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", StandInServer::serve);
			https.setExecutor(http.getExecutor());
			https.start();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dataDir.getParentFile(), "standin.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static Route find(String path) {
		synchronized (StandInServer.class) {
			Route r = ROUTES.get(path);
			if (r != null) {
				return r;
			}
			String best = null;
			for (String p : ROUTES.keySet()) {
				if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
					best = p;
				}
			}
			return best == null ? null : ROUTES.get(best);
		}
	}

	private static void serve(HttpExchange ex) {
		try {
			Request req = new Request();
			req.method = ex.getRequestMethod();
			req.host = ex.getRequestHeaders().getFirst("Host");
			req.path = ex.getRequestURI().getPath();
			req.headers = ex.getRequestHeaders();
			parse(ex.getRequestURI().getRawQuery(), req.query);
			req.body = readAll(ex.getRequestBody());
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (req.body.length > 0 && (ctype == null || ctype.contains("form-urlencoded"))) {
				parse(new String(req.body, StandardCharsets.UTF_8), req.form);
			}
			Route route = find(req.path);
			Reply reply;
			try {
				reply = route == null ? Reply.status(404) : route.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.status(500);
			}
			send(ex, reply);
		} catch (Exception e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	/** Sends a reply; a file honours a "Range: bytes=N-" request with 206 and Content-Range. */
	private static void send(HttpExchange ex, Reply reply) throws Exception {
		ex.getResponseHeaders().set("Content-Type", reply.type);
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		if (reply.file == null) {
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(reply.body);
				}
			}
			return;
		}
		long total = reply.file.length();
		long from = 0;
		long to = total - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] parts = range.substring(6).split("-", -1);
			from = Long.parseLong(parts[0].trim());
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				to = Math.min(to, Long.parseLong(parts[1].trim()));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long length = to - from + 1;
		ex.sendResponseHeaders(status, length);
		try (InputStream in = new FileInputStream(reply.file); OutputStream out = ex.getResponseBody()) {
			in.skip(from);
			byte[] buf = new byte[8192];
			long left = length;
			int n;
			while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
				out.write(buf, 0, n);
				left -= n;
				if (fileChunkDelayMs > 0 && left > 0) {
					out.flush();
					Thread.sleep(fileChunkDelayMs);
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!into.containsKey(k)) {
				into.put(k, v);
			}
		}
	}
}
