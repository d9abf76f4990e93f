/*
 * Working replacement for LoonAndroid's FastHttp: POSTs the form fields (application/x-www-form-urlencoded,
 * UTF-8) with HttpURLConnection on a background thread and calls the AjaxCallBack on the main thread,
 * also on failure (then the status is the HTTP code or -1 and the content is null).
 */
package com.android.pc.ioc.internet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

public class FastHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void ajax(String url, HashMap<String, String> params, AjaxCallBack callBack) {
		ajax(url, params, null, callBack);
	}

	public static void ajax(final String url, final HashMap<String, String> params, InternetConfig config, final AjaxCallBack callBack) {
		final int key = config == null ? 0 : config.getKey();
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				final ResponseEntity response = post(url, params, key);
				handler.post(new Runnable() {
					public void run() {
						if (!callBack.stop())
							callBack.callBack(response);
					}
				});
			}
		});
	}

	private static ResponseEntity post(String url, HashMap<String, String> params, int key) {
		int status = -1;
		String content = null;
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null)
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			status = conn.getResponseCode();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;)
				buf.write(b, 0, n);
			in.close();
			content = new String(buf.toByteArray(), "UTF-8");
		} catch (IOException e) {
			content = null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return new ResponseEntity(status, content, key);
	}
}
