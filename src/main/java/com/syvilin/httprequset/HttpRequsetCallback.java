/*
 * Sends one POST on its own thread and reports back on the main thread. execute calls
 * onTaskRequestStart, then run uses form encoding for REQUEST_VIEW_LIST_DATE and multipart for the
 * two upload types. The reply text must parse as a JSON object; otherwise any exception along the
 * way becomes onTaskRequestFailure. During video uploads, postMultipart also posts percent updates
 * while streaming. Every listener call goes through the main-looper handler, so screens may update
 * their views inside them.
 */
package com.syvilin.httprequset;

import android.os.Handler;
import android.os.Looper;

import com.syvilin.entity.Parameter;
import com.seldanix.http.get.PostHttp;
import com.seldanix.tool._L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One POST (form fields, or multipart text and file parts) on a background thread; the JSON reply
 * or the failure goes to the listener on the main thread.
 */
public class HttpRequsetCallback implements Runnable {

	public enum RequestType {
		REQUEST_VIEW_LIST_DATE, REQUEST_FILE_UPLOAD, REQUEST_VEDIO_UPLOAD
	}

	private final int taskId;
	private final HttpRequestInterfer listener;
	private final RequestType type;
	private final String url;
	private final List<Parameter> params, files;
	/**
	 * Bound to the main looper whatever thread builds the object, so every listener callback runs
	 * on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpRequsetCallback(int taskId, HttpRequestInterfer listener, RequestType type,
			String url, List<Parameter> params, List<Parameter> files) {
		this.taskId = taskId;
		this.listener = listener;
		this.type = type;
		this.url = url;
		this.params = params;
		this.files = files;
	}

	public void execute() {
		listener.onTaskRequestStart(taskId);
		new Thread(this).start();
	}

	@Override
	public void run() {
		JSONObject json = null;
		try {
			// Any exception here becomes one failure callback: a non-200 status, an I/O error or
			// text that is not a JSON object all leave json null.
			String text = type == RequestType.REQUEST_VIEW_LIST_DATE ? postForm() : postMultipart();
			json = new JSONObject(text.trim());
		} catch (Exception e) {
			_L.e("HttpRequsetCallback", url + " : " + e);
		}
		// Copied into a final local so the anonymous Runnable can read it.
		final JSONObject result = json;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					listener.onTaskRequestSuccess(taskId, result);
				} else {
					listener.onTaskRequestFailure(taskId);
				}
			}
		});
	}

	private HttpURLConnection open(String contentType) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 60 s between reads. Only the multipart path uses these, since
		// postForm goes through PostHttp.
		con.setConnectTimeout(15000);
		con.setReadTimeout(60000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", contentType);
		return con;
	}

	private String read(HttpURLConnection con) throws IOException {
		try {
			// A status other than 200 is thrown as an IOException, so run reports failure without
			// reading the body.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs both on return and on every throw, releasing the connection either way.
			con.disconnect();
		}
	}

	private String postForm() throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Parameter p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Key and value are each URL-encoded as UTF-8 and the pairs are joined with '&'.
				// For example, key q with value "a b" becomes q=a+b.
				sb.append(URLEncoder.encode(p.getRequestHttpKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		}
		return new PostHttp().httpPost(url, sb.toString());
	}

	private String postMultipart() throws IOException {
		// The time stamp makes it unlikely that the boundary appears inside the text or file
		// bytes.
		String boundary = "----syvilin" + System.currentTimeMillis();
		List<Object> parts = new ArrayList<Object>();
		if (params != null) {
			for (Parameter p : params) {
				parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ p.getRequestHttpKey() + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Parameter p : files) {
				File f = new File(p.getValue());
				String mime = URLConnection.guessContentTypeFromName(f.getName());
				parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ p.getRequestHttpKey() + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
						+ (mime == null ? "application/octet-stream" : mime) + "\r\n\r\n").getBytes("UTF-8"));
				parts.add(f);
				parts.add("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing boundary is always added, so total is never zero when it is used as the
		// divisor below.
		parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		// The exact body length must be known before writing, because setFixedLengthStreamingMode
		// expects exactly that many bytes. File parts count their current length on disk.
		long total = 0;
		for (Object o : parts) {
			total += o instanceof File ? ((File) o).length() : ((byte[]) o).length;
		}
		HttpURLConnection con = open("multipart/form-data; boundary=" + boundary);
		con.setFixedLengthStreamingMode(total);
		OutputStream out = con.getOutputStream();
		byte[] buf = new byte[8192];
		long sent = 0;
		int percent = -1;
		for (Object o : parts) {
			InputStream in = o instanceof File ? new FileInputStream((File) o)
					: new ByteArrayInputStream((byte[]) o);
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				sent += n;
				// Percent is recomputed after each 8 KB chunk but posted only when the whole
				// number changes. With total 2,000,000, reaching 1,000,000 sent posts 50, and
				// later chunks still at 50 post nothing.
				if (type == RequestType.REQUEST_VEDIO_UPLOAD && sent * 100 / total != percent) {
					percent = (int) (sent * 100 / total);
					progress(percent);
				}
			}
			in.close();
		}
		out.close();
		return read(con);
	}

	private void progress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onTaskRequestProgress(taskId, percent);
			}
		});
	}
}
