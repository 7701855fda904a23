/* 替身(stand-in), 见 stubs/: 公园信息服务器 tour-service 的替代, 说明见类注释。 */
package stub.tour;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the park information server ("tour-service") that the app's WebserviceUtils and
 * TempFileManager addresses name; the real one can't be had here. One HTTP server on the JDK's
 * com.sun.net.httpserver; every answer is computed from a data folder at request time, so a
 * test may change the folder between requests. GET and POST both work (the app POSTs an empty
 * body); parameters come from the query string, or from a form body when the query lacks them.
 *
 * <pre>
 * GET|POST /BackManager/GetGeneralCommonInfoServlet?sight=28&amp;type=N
 *     -&gt; {"retInfo": &lt;contents of lists/N/items.json&gt;}          (a JSON array of entries)
 * GET|POST /BackManager/GetGeneralCommonInfoVersionServlet?sight=28&amp;type=N
 *     -&gt; {"retInfo": &lt;int in lists/N/version.txt&gt;}
 * GET|POST /ChangzhouGradenProject/QueryMapVersion?id=N
 *     -&gt; {"retInfo":"{\"versionNum\":\"&lt;int in parks/N/version.txt&gt;\"}"}
 * GET|POST /ChangzhouGradenProject/DownloadMapPackage?id=N
 *     -&gt; application/zip: every plain file of parks/N/package/ at the zip root
 * </pre>
 *
 * Data folder layout (sight is accepted and ignored; type and id must be digits):
 *
 * <pre>
 * &lt;data&gt;/lists/&lt;type&gt;/version.txt     one integer (type 2 topics, 8 events)
 * &lt;data&gt;/lists/&lt;type&gt;/items.json      JSON array of {"id","type","subtype","name","subtitle",
 *                                    "images","introduction","x","y","longitude","latitude","content"}
 * &lt;data&gt;/parks/&lt;id&gt;/version.txt       one integer (ids: 1 jingchuan, 2 dongpo, 3 zijing,
 *                                    4 hongmei, 5 renmin, 6 weidun, 7 qingfeng)
 * &lt;data&gt;/parks/&lt;id&gt;/package/          info.txt ("mapinfo" as MapActivity reads it), the map
 *                                    picture, attraction pictures and sounds (no subfolders)
 * </pre>
 *
 * Missing parameter: 400; missing data: 404; unreadable version: 500; other methods: 405.
 * Start by hand: {@code TourService <port> <data folder>}; from code: {@link #start(int, Path)}
 * and {@link #stop(HttpServer)}.
 */
public class TourService {

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: TourService <port> <data folder>");
			System.exit(2);
		}
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("tour-service stand-in on port " + server.getAddress().getPort()
				+ ", data " + Paths.get(args[1]).toAbsolutePath());
	}

	/**
	 * Starts the server on all interfaces; port 0 picks a free port
	 * ({@code server.getAddress().getPort()} tells which).
	 */
	public static HttpServer start(int port, Path dataDir) throws IOException {
		if (!Files.isDirectory(dataDir)) {
			throw new IOException("no data folder: " + dataDir);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "tour-service");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, dataDir);
			} catch (Exception e) {
				try {
					error(exchange, 500, String.valueOf(e));
				} catch (IOException | RuntimeException ignored) {
					// headers already sent: the connection is just closed
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/** Stops the server at once and ends its worker threads. */
	public static void stop(HttpServer server) {
		server.stop(0);
		if (server.getExecutor() instanceof ExecutorService) {
			((ExecutorService) server.getExecutor()).shutdownNow();
		}
	}

	private static void handle(HttpExchange ex, Path data) throws IOException {
		String method = ex.getRequestMethod();
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		if (!method.equals("GET") && !method.equals("POST")) {
			ex.getResponseHeaders().set("Allow", "GET, POST");
			error(ex, 405, "GET or POST only");
			return;
		}
		Map<String, String> params = new HashMap<>();
		if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		parseForm(ex.getRequestURI().getRawQuery(), params); // the query string wins

		String path = ex.getRequestURI().getPath();
		switch (path) {
		case "/BackManager/GetGeneralCommonInfoServlet": {
			Path items = folder(ex, data.resolve("lists"), params.get("type"), "type");
			if (items == null) {
				return;
			}
			items = items.resolve("items.json");
			if (!Files.isRegularFile(items)) {
				error(ex, 404, "no list " + params.get("type"));
				return;
			}
			String list = Files.readString(items, StandardCharsets.UTF_8).trim();
			if (!list.startsWith("[") || !list.endsWith("]")) {
				error(ex, 500, "items.json is not a JSON array");
				return;
			}
			json(ex, "{\"retInfo\":" + list + "}");
			break;
		}
		case "/BackManager/GetGeneralCommonInfoVersionServlet": {
			Path dir = folder(ex, data.resolve("lists"), params.get("type"), "type");
			Integer version = dir == null ? null : version(ex, dir);
			if (version != null) {
				json(ex, "{\"retInfo\":" + version + "}");
			}
			break;
		}
		case "/ChangzhouGradenProject/QueryMapVersion": {
			Path dir = folder(ex, data.resolve("parks"), params.get("id"), "id");
			Integer version = dir == null ? null : version(ex, dir);
			if (version != null) {
				// retInfo is a string holding JSON, versionNum a string holding the number
				json(ex, "{\"retInfo\":\"{\\\"versionNum\\\":\\\"" + version + "\\\"}\"}");
			}
			break;
		}
		case "/ChangzhouGradenProject/DownloadMapPackage": {
			Path dir = folder(ex, data.resolve("parks"), params.get("id"), "id");
			if (dir == null) {
				return;
			}
			File[] files = dir.resolve("package").toFile().listFiles(File::isFile);
			if (files == null || files.length == 0) {
				error(ex, 404, "no package for park " + params.get("id"));
				return;
			}
			Arrays.sort(files);
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip, StandardCharsets.UTF_8)) {
				for (File f : files) {
					out.putNextEntry(new ZipEntry(f.getName()));
					out.write(Files.readAllBytes(f.toPath()));
					out.closeEntry();
				}
			}
			ex.getResponseHeaders().set("Content-Disposition",
					"attachment; filename=\"park" + params.get("id") + ".zip\"");
			send(ex, 200, "application/zip", zip.toByteArray());
			break;
		}
		default:
			error(ex, 404, "unknown path " + path);
		}
	}

	/** The digit-named folder under base, or null after answering 400/404. */
	private static Path folder(HttpExchange ex, Path base, String value, String name) throws IOException {
		if (value == null || !value.matches("\\d{1,9}")) {
			error(ex, 400, "parameter " + name + " must be a number");
			return null;
		}
		Path dir = base.resolve(String.valueOf(Integer.parseInt(value)));
		if (!Files.isDirectory(dir)) {
			error(ex, 404, "no data for " + name + "=" + value);
			return null;
		}
		return dir;
	}

	/** The integer in dir/version.txt, or null after answering 404/500. */
	private static Integer version(HttpExchange ex, Path dir) throws IOException {
		Path file = dir.resolve("version.txt");
		if (!Files.isRegularFile(file)) {
			error(ex, 404, "no version.txt in " + dir.getFileName());
			return null;
		}
		try {
			return Integer.valueOf(Files.readString(file, StandardCharsets.UTF_8).trim());
		} catch (NumberFormatException e) {
			error(ex, 500, "version.txt is not a number");
			return null;
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (!key.isEmpty()) {
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static void json(HttpExchange ex, String text) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void error(HttpExchange ex, int status, String message) throws IOException {
		send(ex, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
