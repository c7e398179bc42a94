// Stand-in for the ad network behind jp.selrorio's web view (an ad service that can't be had
// here): an HTTP server on this machine giving a small ad page for a publisher's request, with the
// request's keywords, or no ad for a request without a publisher or when fill is off.
package adnetwork;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import android.net.Uri;

public class AdNetworkStandIn {

	/** Set by a test: whether the network has ads to give. */
	public boolean fill = true;
	private HttpServer server;

	/** Starts on a loopback port; the address of its ads is returned. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", exchange -> {
			Uri request = Uri.parse(exchange.getRequestURI().toString());
			String publisher = request.getQueryParameter("pid");
			byte[] page = fill && publisher != null && !publisher.isEmpty()
					? ("<a href=\"http://ads.example/click?pid=" + publisher + "\">" + request.getQueryParameter("keywords") + "</a>")
							.getBytes(StandardCharsets.UTF_8)
					: new byte[0];
			exchange.sendResponseHeaders(page.length == 0 ? 204 : 200, page.length == 0 ? -1 : page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
	}

	public void stop() {
		server.stop(0);
	}
}
