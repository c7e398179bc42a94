// Stand-in for the game's servers (the ranking, player, ad and purchase servers, which can't be
// had here): one HTTP server on this machine that answers each page the game posts to, in the
// '~'-separated form the game reads, from what the requests carried. HttpRequestTask reaches it
// through the "game.server" setting.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServerStandIn {

	/** Each player's record by UUID: what the game sent under each key. */
	public final Map<String, Map<String, String>> players = new LinkedHashMap<String, Map<String, String>>();
	/** The ad networks' weights per game, in the order the game reads them. */
	public String adWeights = "1~1~1~1~1~";
	/** The shop's prices by item id, for androidPurchasePrice.php. */
	public final Map<String, String> prices = new LinkedHashMap<String, String>();
	private final PrintStream log;
	private HttpServer server;
	private int port;

	public GameServerStandIn(PrintStream log) {
		this.log = log;
	}

	/** Starts serving on a loopback port (the last one, after a stop) and points the game at it. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/php/", this::handle);
		server.start();
		port = server.getAddress().getPort();
		System.setProperty("game.server", "http://127.0.0.1:" + port);
	}

	/** Stops answering, as a server that is down; the setting still points at it. */
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		log.println("server: " + page + " " + form);
		String reply = reply(page, form);
		byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	synchronized String reply(String page, Map<String, String> form) {
		String uuid = form.get("UUID");
		Map<String, String> player = uuid == null ? null : players.computeIfAbsent(uuid, k -> new HashMap<String, String>());
		switch (page) {
		case "playerDataMake.php":
		case "playerDataUPDATE.php":
		case "playDataGetter.php":
		case "playerTokenSet.php":
			player.putAll(form);
			return "1~";
		case "playerPurchaseDataUPDATE.php":
			// Kept as sent; like a purchase, no report can be confirmed without the developer's key.
			player.put("purchase" + form.get("itemName"), form.get("stat"));
			return "0~";
		case "ranking.php":
			return ranking(uuid, player, form.get("scoreNo"), Integer.parseInt(form.get("score")), form.get("nameLanguage"));
		case "adServerDataLoad.php":
			return adWeights;
		case "androidPurchasePrice.php":
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, String> e : prices.entrySet()) list.append(e.getKey()).append('~').append(e.getValue()).append('~');
			return list.toString();
		case "androidPurchaseCheck.php":
			// Without the developer's key no purchase can be confirmed.
			return "0~";
		default:
			return null;
		}
	}

	/** Another player of the game, kept as the game's own: a name and a best score in a mode (1 NORMAL, 2 HELL, 3 S.HELL). */
	public synchronized void addPlayer(String name, int mode, int best) {
		Map<String, String> player = new HashMap<String, String>();
		for (String key : new String[] {"userNameEN", "userNameJP", "userNameKR"}) player.put(key, name);
		player.put("score" + mode, Integer.toString(best));
		players.put("player" + players.size(), player);
	}

	/** Keeps the player's best score and answers score~total~rank~ and the top five as score~name~. */
	private String ranking(String uuid, Map<String, String> player, String table, int score, String nameKey) {
		String best = player.get(table);
		if (best == null || Integer.parseInt(best) < score) player.put(table, Integer.toString(score));
		List<Map.Entry<String, Map<String, String>>> ranked = new ArrayList<Map.Entry<String, Map<String, String>>>();
		for (Map.Entry<String, Map<String, String>> e : players.entrySet()) {
			if (e.getValue().containsKey(table)) ranked.add(e);
		}
		ranked.sort((a, b) -> Integer.parseInt(b.getValue().get(table)) - Integer.parseInt(a.getValue().get(table)));
		int mine = Integer.parseInt(player.get(table));
		int rank = 1;
		for (Map.Entry<String, Map<String, String>> e : ranked) {
			if (Integer.parseInt(e.getValue().get(table)) > mine) rank++;
		}
		StringBuilder reply = new StringBuilder(mine + "~" + ranked.size() + "~" + rank + "~");
		for (int i = 0; i < Math.min(5, ranked.size()); i++) {
			Map.Entry<String, Map<String, String>> e = ranked.get(i);
			String name = e.getKey().equals(uuid) ? uuid : e.getValue().getOrDefault(nameKey, "");
			reply.append(e.getValue().get(table)).append('~').append(name).append('~');
		}
		return reply.toString();
	}
}
