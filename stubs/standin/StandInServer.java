package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server and the video service, on this machine only. GET serves the files
 * of a data folder (stubs/data: course lists, news, the update reply, images, and each video's
 * definitions.json and bytes per definition), honouring "Range: bytes=N-". Each POST is recorded
 * as "path?decoded form body", printed and kept in getPosts(), and answered {"success":true}.
 *
 * Run: java -cp target/classes standin.StandInServer [port, default 8080] [folder, default stubs/data]
 */
public class StandInServer {
	private final HttpServer server;
	private final File root;
	private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(int port, File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if ("POST".equals(exchange.getRequestMethod())) {
						post(exchange);
					} else {
						get(exchange);
					}
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public List<String> getPosts() {
		return posts;
	}

	private void post(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		String record = exchange.getRequestURI().getPath() + "?"
				+ URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
		posts.add(record);
		System.out.println("POST " + record);
		send(exchange, 200, "{\"success\":true}".getBytes("UTF-8"), "application/json; charset=UTF-8");
	}

	private void get(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		long from = 0;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			from = Long.parseLong(range.substring(6, range.length() - 1));
			if (from >= file.length()) {
				send(exchange, 416, new byte[0], "text/plain");
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
		}
		byte[] bytes = new byte[(int) (file.length() - from)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(from);
			in.readFully(bytes);
		} finally {
			in.close();
		}
		String name = file.getName();
		String type = name.endsWith(".json") || name.endsWith(".txt") ? "text/plain; charset=UTF-8"
				: "application/octet-stream";
		send(exchange, code, bytes, type);
	}

	private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File root = new File(args.length > 1 ? args[1] : "stubs/data");
		new StandInServer(port, root);
		System.out.println("Serving " + root.getAbsolutePath() + " on http://127.0.0.1:" + port);
	}
}
