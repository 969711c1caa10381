/*
 * Starts the HTTP server from stubs/ once per JVM and points app.server at it before any app class
 * reads the property, so the URLs in Address resolve to it. Tests then add files under the copied
 * data root with write, read the requests the server recorded with posts, and poll for
 * asynchronous results with waitFor, which keeps the main looper running.
 */
package com.talneren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The stand-in server of stubs/ for the tests: started once, on a copy of stubs/data that tests
 * may add to, with app.server pointed at it. When app.server is already given, that server is
 * used and no posts are seen.
 */
public class StandIn {
	private static StandInServer server;
	private static File root;

	public static void start() throws IOException {
		// Both checks make repeated calls from each test's setUp start nothing new.
		if (server == null && System.getProperty("app.server") == null) {
			root = Files.createTempDirectory("data").toFile();
			Path from = Paths.get("stubs/data");
			try (Stream<Path> files = Files.walk(from)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					// Relativizing against stubs/data and resolving under root mirrors the tree.
					// Files.walk yields a directory before its contents, so each parent exists
					// before a file is copied into it.
					Path to = root.toPath().resolve(from.relativize(file).toString());
					if (Files.isDirectory(file)) {
						Files.createDirectories(to);
					} else {
						Files.copy(file, to);
					}
				}
			}
			// Port 0 lets the server take a free port, which is then read back into app.server.
			server = new StandInServer(0, root);
			System.setProperty("app.server", "http://127.0.0.1:" + server.getPort());
		}
	}

	public static List<String> posts() {
		return server.getPosts();
	}

	public static void write(String path, byte[] bytes) throws IOException {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of a 20 ms sleep give the 10 s limit. Idling first lets posted callbacks run
		// before the condition is checked.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
