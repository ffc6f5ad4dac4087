// Stand-in for the app's backend: the REST server (api/..., uploads/userimages/...) over the JDK's HttpServer
// and the socket.io chat server over netty-socketio, both on 127.0.0.1, working on a Store loaded from a data file.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	private final Store store;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final SocketIOServer socket;
	/** While true, every REST call is dropped unanswered, as over a lost connection. */
	public volatile boolean offline;

	private StandInServer(File data, int httpPort, int socketPort) throws IOException {
		store = new Store(data);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(socketPort);
		config.getSocketConfig().setReuseAddress(true);
		socket = new SocketIOServer(config);
		listen();
	}

	/** Loads the data file and serves REST on httpPort and socket.io on socketPort, both on 127.0.0.1. */
	public static StandInServer start(File data, int httpPort, int socketPort) throws IOException {
		StandInServer server = new StandInServer(data, httpPort, socketPort);
		server.http.start();
		server.socket.start();
		return server;
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		socket.stop();
	}

	/** Args: data file (default stubs/data/backend.json), http port (18080), socket port (18081). */
	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 0 ? args[0] : "stubs/data/backend.json");
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
		int socketPort = args.length > 2 ? Integer.parseInt(args[2]) : 18081;
		start(data, httpPort, socketPort);
		System.out.println("[stand-in backend] REST http://127.0.0.1:" + httpPort + "/ socket.io http://127.0.0.1:"
				+ socketPort + "/ data " + data);
	}

	// ---- REST

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (offline) {
				return;
			}
			String path = ex.getRequestURI().getPath();
			int images = path.indexOf("/uploads/userimages/");
			if (images >= 0) {
				String[] parts = path.substring(images + "/uploads/userimages/".length()).split("/", 2);
				byte[] b = parts.length == 2 ? store.image(parts[0], parts[1]) : null;
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, b == null ? 404 : 200, type == null ? "image/jpeg" : type, b == null ? new byte[0] : b);
				return;
			}
			int api = path.indexOf("/api/");
			if (api < 0) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String[] file = {null};
			byte[][] bytes = {null};
			if (type != null && type.startsWith("multipart/")) {
				multipart(body, type, p, file, bytes);
			} else {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			String json = store.call(path.substring(api + "/api/".length()), p,
					ex.getRequestHeaders().getFirst("X-API-KEY"), file[0], bytes[0]);
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** k=v&k2=v2& into p; keys trimmed, as the API asks. */
	private static void form(String text, Map<String, String> p) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts into p; the (one) file part's name and bytes into file[0], bytes[0]. */
	private static void multipart(byte[] body, String type, Map<String, String> p, String[] file, byte[][] bytes) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) {
			return;
		}
		String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
		int pos = s.indexOf(delim);
		while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
			int next = s.indexOf("\r\n" + delim, pos + delim.length());
			if (next < 0) {
				break;
			}
			String part = s.substring(pos + delim.length() + 2, next);
			int split = part.indexOf("\r\n\r\n");
			String headers = part.substring(0, Math.max(split, 0));
			byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (fileName.find()) {
				file[0] = fileName.group(1);
				bytes[0] = content;
			} else if (name.find()) {
				p.put(name.group(1).trim(), new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	// ---- socket.io

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void listen() {
		socket.addEventListener("connected", Map.class, (client, d, ack) -> {
			client.set("user_id", Store.str(d.get("user_id")));
			client.set("name", Store.str(d.get("name")));
		});
		socket.addEventListener("doChat", Map.class, (client, d, ack) -> {
			Store.Message m = store.chat(Store.str(d.get("sender_id")), Store.str(d.get("receiver_id")),
					Store.str(d.get("message")));
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", m.id);
			row.put("sender_id", m.sender);
			row.put("receiver_id", m.receiver);
			row.put("message", m.message);
			Map<String, Object> payload = Collections.singletonMap("chat", Collections.singletonList(row));
			emit(m.sender, "chatPublish", payload);
			if (!m.receiver.equals(m.sender)) {
				emit(m.receiver, "chatPublish", payload);
			}
		});
		socket.addEventListener("typing", Map.class, (client, d, ack) -> {
			String sender = Store.str(d.get("sender_id"));
			String name = client.has("name") ? client.get("name") : store.name(sender);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("sender_id", sender);
			row.put("sender_name", name);
			emit(Store.str(d.get("receiver_id")), "isTyping",
					Collections.singletonMap("data", Collections.singletonList(row)));
		});
		socket.addEventListener("markAsRead", Map.class, (client, d, ack) -> {
			Store.Message m = store.markRead(Store.str(d.get("message_id")));
			if (m != null) {
				Map<String, Object> payload = Collections.singletonMap("response",
						Collections.singletonMap("message_id", m.id));
				client.sendEvent("markAsReadResponse", payload);
				emit(m.sender, "markAsReadIn", payload);
			}
		});
		socket.addEventListener("userSubscribed", Object.class, (client, d, ack) -> {
			String user = client.get("user_id");
			client.sendEvent("isUserSubscribedResponse",
					Collections.singletonMap("pay_status", user != null && store.paid(user) ? 1 : 0));
		});
	}

	/** Sends to every socket that said `connected` as this user. */
	private void emit(String userId, String event, Object payload) {
		for (SocketIOClient c : socket.getAllClients()) {
			if (userId.equals(c.get("user_id"))) {
				c.sendEvent(event, payload);
			}
		}
	}
}
