// Stand-in for Twitter's API (a sign-in service that can't be had here): one HTTP server on this
// machine that answers what twitter4j asks for this game, the OAuth request token, the
// authorisation page (redirecting to the app's callback with a verifier), the access token and the
// status updates with and without a picture, which it keeps. twitter4j's own settings point at it.
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterStandIn {

	/** One status as posted: its text, and its picture when it had one. */
	public static class Tweet {
		public final String text;
		public final byte[] picture;

		Tweet(String text, byte[] picture) {
			this.text = text;
			this.picture = picture;
		}
	}

	public final List<Tweet> tweets = new ArrayList<Tweet>();
	/** How many sign-ins have begun (request tokens given). */
	public int signIns;
	/** A test's own call: the service refuses every status. */
	public boolean refusing;
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final PrintStream log;
	private HttpServer server;

	public TwitterStandIn(PrintStream log) {
		this.log = log;
	}

	/** Serves on a loopback port and gives twitter4j its addresses (it reads them once). */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.uploadBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Parameters are only read, never verified: unlike Twitter, this checks no signature,
	 * timestamp or nonce, so any consumer key passes.
	 */
	private static Map<String, String> oauth(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null) return params;
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
		while (m.find()) params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		return params;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> oauth = oauth(exchange);
		// OAuth parameters may also come in a form body.
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			for (Map.Entry<String, String> e : form(body).entrySet()) oauth.putIfAbsent(e.getKey(), e.getValue());
		}
		int status = 200;
		String reply;
		if (path.endsWith("/oauth/request_token")) {
			String token = UUID.randomUUID().toString();
			callbacks.put(token, oauth.get("oauth_callback"));
			signIns++;
			reply = "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
		} else if (path.endsWith("/oauth/authorize")) {
			String token = exchange.getRequestURI().getQuery().replaceFirst(".*oauth_token=([^&]*).*", "$1");
			String verifier = UUID.randomUUID().toString();
			verifiers.put(token, verifier);
			// Twitter shows the user a page to approve the app, but this redirects to the callback
			// at once with a fresh verifier.
			exchange.getResponseHeaders().add("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
			status = 302;
			reply = "";
		} else if (path.endsWith("/oauth/access_token")) {
			String token = oauth.get("oauth_token");
			if (token != null && oauth.get("oauth_verifier") != null && oauth.get("oauth_verifier").equals(verifiers.remove(token))) {
				String access = UUID.randomUUID().toString();
				// Every sign-in becomes the same account, id 1 and screen name hero.
				accessTokens.put(access, "hero");
				reply = "oauth_token=" + access + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=1&screen_name=hero";
			} else {
				status = 401;
				reply = "Invalid request token";
			}
		} else if (path.endsWith("/statuses/update.json") || path.endsWith("/statuses/update_with_media.json")) {
			// Every refusal, including a test's own, is answered as a suspended account with code
			// 64.
			if (refusing || !accessTokens.containsKey(oauth.get("oauth_token"))) {
				status = 403;
				reply = "{\"errors\":[{\"code\":64,\"message\":\"Your account is suspended\"}]}";
			} else {
				Tweet tweet = path.endsWith("update.json") ? new Tweet(form(body).get("status"), null)
						: multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
				tweets.add(tweet);
				// Unlike Twitter's, the ids count up from 1 with each kept status, and the
				// creation time never changes.
				reply = "{\"created_at\":\"Wed Dec 16 05:00:00 +0000 2026\",\"id\":" + tweets.size() + ",\"id_str\":\"" + tweets.size()
						+ "\",\"text\":" + org.json.JSONObject.quote(tweet.text) + ",\"user\":{\"id\":1,\"id_str\":\"1\",\"name\":\"hero\","
						+ "\"screen_name\":\"hero\",\"created_at\":\"Wed Dec 16 05:00:00 +0000 2026\"}}";
			}
		} else {
			status = 404;
			reply = "";
		}
		log.println("twitter: " + exchange.getRequestMethod() + " " + path + " " + status);
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private static Map<String, String> form(byte[] body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	/** The status text and the media part of a multipart form. */
	private static Tweet multipart(String contentType, byte[] body) {
		String boundary = "--" + contentType.replaceFirst(".*boundary=", "");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String text = null;
		byte[] picture = null;
		for (String part : all.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String headers = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			if (headers.contains("name=\"status\"")) text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			if (headers.contains("name=\"media")) picture = content.getBytes(StandardCharsets.ISO_8859_1);
		}
		return new Tweet(text, picture);
	}
}
