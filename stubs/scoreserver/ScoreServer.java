/*
 * Stand-in for the game's online score server (the real server is not rebuilt here). It answers
 * the two requests the game posts: mode 0 stores a submitted score (n name, s0 score, s1 level,
 * and id when the player has one) and answers the entry's id and its place, counted from 0; mode
 * 1 answers the best count entries as name=score pairs, best first. Replies are "200" followed by
 * key '=' four-byte big-endian length value. Scores live in memory while it runs.
 *
 * Run it alone with: java -cp target/classes scoreserver.ScoreServer PORT
 */
package scoreserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

	static class Entry {
		final String id;
		String name;
		int score, level;

		Entry(String id) {
			this.id = id;
		}
	}

	private final HttpServer server;
	private final List<Entry> entries = new ArrayList<>();

	/** Starts answering on the loopback address at port (0 picks a free one). */
	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write("200".getBytes(StandardCharsets.US_ASCII));
		if ("0".equals(params.get("mode"))) {
			Entry entry = find(params.get("id"));
			entry.name = params.getOrDefault("n", "");
			entry.score = Integer.parseInt(params.getOrDefault("s0", "0"));
			entry.level = Integer.parseInt(params.getOrDefault("s1", "0"));
			entries.remove(entry);
			int place = 0;
			while (place < entries.size() && entries.get(place).score >= entry.score)
				place++;
			entries.add(place, entry);
			pair(reply, "id", entry.id);
			pair(reply, "place", Integer.toString(place));
		} else if ("1".equals(params.get("mode"))) {
			int count = Integer.parseInt(params.getOrDefault("count", "10"));
			for (int i = 0; i < count && i < entries.size(); i++)
				pair(reply, entries.get(i).name, Integer.toString(entries.get(i).score));
		}
		exchange.sendResponseHeaders(200, reply.size());
		try (OutputStream out = exchange.getResponseBody()) {
			reply.writeTo(out);
		}
	}

	/** The entry with this id, or a new one with a new id. */
	private Entry find(String id) {
		for (Entry entry : entries)
			if (entry.id.equals(id))
				return entry;
		return new Entry(Integer.toString(entries.size() + 1));
	}

	private static void pair(ByteArrayOutputStream reply, String key, String value) throws IOException {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		reply.write(key.getBytes(StandardCharsets.UTF_8));
		reply.write('=');
		reply.write(new byte[] { (byte) (bytes.length >> 24), (byte) (bytes.length >> 16), (byte) (bytes.length >> 8), (byte) bytes.length });
		reply.write(bytes);
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("score server on http://127.0.0.1:" + server.getPort() + "/");
	}
}
