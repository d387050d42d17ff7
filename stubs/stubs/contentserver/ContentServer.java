/*
 * Stand-in for the magazine content server that the app talks to: a small working replacement on the
 * JDK's built-in HTTP server. Endpoints (parameters in the query string or a form body; JSON answers):
 * Authenticate (username, password) gives the user with a new session id ("sid") and the titles it may
 * read, or {"response":"KO","custom":{"message":...}}; Sync (title_id, sid) gives the title's
 * Publication, ApplicationConfiguration and Device records (keyed by entity name, fields in lower snake
 * case) for a live session only; Cover (id) serves a cover PNG; Download (id) zips a publication's folder.
 *
 * Its data lives in a plain folder (stubs/contentserver-data): users.properties (users, passwords and the
 * titles each may read), titles.properties, publications.properties (each publication's title, name,
 * product identifier, dates, free or not, cover PNG and folder), configuration.properties (the
 * ApplicationConfiguration values the app syncs), device.properties, covers/ and publications/ (one folder
 * per publication in the publication format). Sessions are kept in memory; a session id is a random UUID.
 *
 * Tests: new ContentServer(dir).start(0) on a free loopback port, then point
 * CoverpageNetworkRequest.BASE_URL at baseUrl(). By hand: java stubs.contentserver.ContentServer [port]
 * from the project folder.
 */
package stubs.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

	static final String WRONG_CREDENTIALS = "Wrong username or password.";
	static final String NO_SESSION = "Your session has expired. Please sign in again.";
	static final String TITLE_NOT_ALLOWED = "You may not read this title.";

	private static final class User {
		long id;
		String username;
		String password;
		List<Long> titleIds = new ArrayList<Long>();
	}

	private static final class Title {
		long id;
		String name;
	}

	private static final class Publication {
		long id;
		long titleId;
		Map<String, String> fields;
		File cover;
		File folder;
	}

	private final File dataDir;
	private final Map<String, User> usersByName = new HashMap<String, User>();
	private final Map<Long, Title> titles = new TreeMap<Long, Title>();
	private final Map<Long, Publication> publications = new TreeMap<Long, Publication>();
	private final Properties configuration;
	private final Properties device;
	private final Map<String, User> sessions = new ConcurrentHashMap<String, User>();

	private HttpServer server;
	private ExecutorService executor;
	private int port;

	public ContentServer(File dataDir) {
		this.dataDir = dataDir;
		for (Map.Entry<Long, Map<String, String>> e : groups(load("titles.properties"), "title").entrySet()) {
			Title title = new Title();
			title.id = e.getKey();
			title.name = e.getValue().get("name");
			titles.put(title.id, title);
		}
		for (Map.Entry<Long, Map<String, String>> e : groups(load("users.properties"), "user").entrySet()) {
			User user = new User();
			user.id = e.getKey();
			user.username = e.getValue().get("username");
			user.password = e.getValue().get("password");
			String readable = e.getValue().get("titles");
			if (readable != null) {
				for (String id : readable.split(",")) {
					if (!id.trim().isEmpty()) {
						user.titleIds.add(Long.valueOf(id.trim()));
					}
				}
			}
			usersByName.put(user.username, user);
		}
		for (Map.Entry<Long, Map<String, String>> e : groups(load("publications.properties"), "publication").entrySet()) {
			Publication publication = new Publication();
			publication.id = e.getKey();
			publication.fields = e.getValue();
			publication.titleId = Long.parseLong(publication.fields.get("title"));
			publication.cover = new File(dataDir, publication.fields.get("cover"));
			publication.folder = new File(dataDir, publication.fields.get("folder"));
			publications.put(publication.id, publication);
		}
		configuration = load("configuration.properties");
		device = load("device.properties");
	}

	/** Starts on 127.0.0.1 at the given port (0 = a free one) and returns the port. */
	public int start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					dispatch(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		this.port = server.getAddress().getPort();
		return this.port;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + "/";
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ContentServer contentServer = new ContentServer(new File("stubs/contentserver-data"));
		contentServer.start(port);
		System.out.println("Content server stand-in listening at " + contentServer.baseUrl());
	}

	// ---- requests

	private void dispatch(HttpExchange exchange) throws IOException {
		Map<String, String> params = parameters(exchange);
		String path = exchange.getRequestURI().getPath();
		if ("/Authenticate".equals(path)) {
			authenticate(exchange, params);
		} else if ("/Sync".equals(path)) {
			sync(exchange, params);
		} else if ("/Cover".equals(path)) {
			Publication publication = publication(params.get("id"));
			if (publication == null || !publication.cover.isFile()) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "image/png", Files.readAllBytes(publication.cover.toPath()));
			}
		} else if ("/Download".equals(path)) {
			Publication publication = publication(params.get("id"));
			if (publication == null || !publication.folder.isDirectory()) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/zip", zip(publication.folder));
			}
		} else {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void authenticate(HttpExchange exchange, Map<String, String> params) throws IOException {
		User user = usersByName.get(params.get("username"));
		if (user == null || user.password == null || !user.password.equals(params.get("password"))) {
			sendKO(exchange, WRONG_CREDENTIALS);
			return;
		}
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, user);
		JsonWriter json = new JsonWriter().beginObject().name("response").value("OK");
		json.name("user").beginObject()
				.name("id").value(user.id)
				.name("username").value(user.username)
				.name("sid").value(sid)
				.endObject();
		json.name("titles").beginArray();
		for (Long titleId : user.titleIds) {
			Title title = titles.get(titleId);
			if (title != null) {
				json.beginObject().name("id").value(title.id).name("name").value(title.name).endObject();
			}
		}
		json.endArray().endObject();
		sendJson(exchange, json);
	}

	private void sync(HttpExchange exchange, Map<String, String> params) throws IOException {
		String sid = params.get("sid");
		User user = sid == null ? null : sessions.get(sid);
		if (user == null) {
			sendKO(exchange, NO_SESSION);
			return;
		}
		Long titleId;
		try {
			titleId = Long.valueOf(params.get("title_id"));
		} catch (NumberFormatException e) {
			titleId = null;
		}
		if (titleId == null || !user.titleIds.contains(titleId) || !titles.containsKey(titleId)) {
			sendKO(exchange, TITLE_NOT_ALLOWED);
			return;
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + port;
		}
		JsonWriter json = new JsonWriter().beginObject().name("response").value("OK");
		json.name("Publication").beginArray();
		for (Publication publication : publications.values()) {
			if (publication.titleId == titleId) {
				writePublication(json, publication, "http://" + host + "/Cover?id=" + publication.id);
			}
		}
		json.endArray();
		json.name("ApplicationConfiguration").beginArray();
		writeRecord(json, configuration);
		json.endArray();
		json.name("Device").beginArray();
		writeRecord(json, device);
		json.endArray();
		json.endObject();
		sendJson(exchange, json);
	}

	private void writePublication(JsonWriter json, Publication publication, String coverUrl) throws IOException {
		Map<String, String> f = publication.fields;
		json.beginObject();
		json.name("id").value(publication.id);
		json.name("product_identifier").value(f.get("product_identifier"));
		json.name("name").value(f.get("name"));
		json.name("release_date").value(f.get("release_date"));
		json.name("modification_date").value(f.get("modification_date"));
		json.name("is_free").value(Boolean.parseBoolean(f.get("is_free")));
		json.name("cover_image_url").value(coverUrl);
		double[] size = pngSize(publication.cover);
		if (size != null) {
			json.name("cover_aspect_ratio").value(size[0] / size[1]);
		}
		json.name("size_in_bytes").value((long) zip(publication.folder).length);
		json.name("previews_availability").value(Long.parseLong(f.get("previews_availability")));
		json.name("is_sandbox").value(Boolean.parseBoolean(f.get("is_sandbox")));
		json.name("deleted_logical").value(Boolean.parseBoolean(f.get("deleted_logical")));
		json.name("version").value(Double.parseDouble(f.get("version")));
		json.endObject();
	}

	/** A record from a properties file whose keys are the wire names: "id" a number, true/false booleans, the rest strings; empty values are left out. */
	private static void writeRecord(JsonWriter json, Properties record) {
		json.beginObject();
		json.name("id").value(Long.parseLong(record.getProperty("id")));
		for (String key : new TreeSet<String>(record.stringPropertyNames())) {
			String value = record.getProperty(key);
			if ("id".equals(key) || value.isEmpty()) {
				continue;
			}
			json.name(key);
			if ("true".equals(value) || "false".equals(value)) {
				json.value(Boolean.parseBoolean(value));
			} else {
				json.value(value);
			}
		}
		json.endObject();
	}

	private Publication publication(String id) {
		try {
			return id == null ? null : publications.get(Long.valueOf(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- helpers

	/** The query string's parameters, then a form-encoded body's. */
	private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decodeForm(exchange.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(exchange.getRequestBody(), body);
		if (body.size() > 0) {
			decodeForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void sendKO(HttpExchange exchange, String message) throws IOException {
		sendJson(exchange, new JsonWriter().beginObject()
				.name("response").value("KO")
				.name("custom").beginObject().name("message").value(message).endObject()
				.endObject());
	}

	private static void sendJson(HttpExchange exchange, JsonWriter json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.flush();
	}

	/** Zips the folder's files, entries relative to the folder with "/" separators. */
	static byte[] zip(File folder) throws IOException {
		List<String> paths = new ArrayList<String>();
		collect(folder, "", paths);
		Collections.sort(paths);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String path : paths) {
			File file = new File(folder, path);
			ZipEntry entry = new ZipEntry(path);
			entry.setTime(file.lastModified());
			zip.putNextEntry(entry);
			InputStream in = new FileInputStream(file);
			try {
				copy(in, zip);
			} finally {
				in.close();
			}
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static void collect(File dir, String prefix, List<String> into) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, prefix + child.getName() + "/", into);
			} else {
				into.add(prefix + child.getName());
			}
		}
	}

	/** Width and height from a PNG's IHDR chunk, or null when the file is no PNG. */
	private static double[] pngSize(File png) throws IOException {
		if (!png.isFile()) {
			return null;
		}
		byte[] head = new byte[24];
		InputStream in = new FileInputStream(png);
		try {
			int read = 0;
			while (read < head.length) {
				int n = in.read(head, read, head.length - read);
				if (n < 0) {
					return null;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		if ((head[1] & 0xff) != 'P' || (head[2] & 0xff) != 'N' || (head[3] & 0xff) != 'G') {
			return null;
		}
		return new double[] { readInt(head, 16), readInt(head, 20) };
	}

	private static int readInt(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}

	private Properties load(String name) {
		Properties properties = new Properties();
		try {
			Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8);
			try {
				properties.load(reader);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	/** Groups keys "prefix.ID.field" into ID → (field → value), in ID order. */
	private static Map<Long, Map<String, String>> groups(Properties properties, String prefix) {
		Map<Long, Map<String, String>> groups = new TreeMap<Long, Map<String, String>>();
		for (String key : properties.stringPropertyNames()) {
			String[] parts = key.split("\\.", 3);
			if (parts.length != 3 || !parts[0].equals(prefix)) {
				continue;
			}
			Long id = Long.valueOf(parts[1]);
			Map<String, String> fields = groups.get(id);
			if (fields == null) {
				fields = new HashMap<String, String>();
				groups.put(id, fields);
			}
			fields.put(parts[2], properties.getProperty(key).trim());
		}
		return groups;
	}
}
