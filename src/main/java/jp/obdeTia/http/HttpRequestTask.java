/*
 * Collects form fields with addParam, then, once executed, POSTs them from a background thread as
 * a URL-encoded UTF-8 body and reports the outcome to the handler as one Message. The outcome sets
 * the Bundle: a 200 reply gives success true and the reply body, any other status gives false and
 * the error stream's text, and any exception gives false and the exception's text. addParam must
 * be called before execute, because doInBackground reads form then.
 */
package jp.obdeTia.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POSTs its form parameters off the UI thread and hands the handler a Message with
 * "http_post_success" and "http_response" (the body, or the error's text; never null).
 */
public class HttpRequestTask extends AsyncTask<Void, Void, Void> {

	private final String url;
	private final HttpResponseHandler handler;
	/**
	 * Pairs are joined with '&' and both name and value are encoded; addParam("a","1") then
	 * addParam("b","x y") gives "a=1&b=x+y", and a null value becomes "a=".
	 */
	private final StringBuilder form = new StringBuilder();

	public HttpRequestTask(Context context, String url, HttpResponseHandler handler, boolean unused) {
		this.url = url;
		this.handler = handler;
	}

	public void addParam(String name, String value) {
		try {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean success = false;
		String response;
		try {
			// The "game.server" setting sends the request to that server instead, on the same path.
			String server = System.getProperty("game.server");
			URL target = server == null ? new URL(url) : new URL(server + new URL(url).getFile());
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			// Ten seconds each for connecting and for reading; a timeout lands in the catch as a
			// failure.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			// A non-200 reply may have no error stream; then in is null, the loop is skipped and
			// the response is empty.
			InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, so the > 0 test stops the loop there.
			for (int n; in != null && (n = in.read(buffer)) > 0;) body.write(buffer, 0, n);
			if (in != null) in.close();
			connection.disconnect();
			response = body.toString("UTF-8");
		} catch (Exception e) {
			success = false;
			// Every kind of failure, from a bad address to a refused connection, reaches the
			// handler as success false with the exception's text.
			response = String.valueOf(e);
		}
		Bundle data = new Bundle();
		data.putBoolean("http_post_success", success);
		data.putString("http_response", response);
		// Sent on every path, so the handler hears exactly once per execution.
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
		return null;
	}
}
