/*
 * Sends HTTP POST requests and returns the response as a string. httpPost writes a raw body
 * through HttpURLConnection, and httpClientPost sends a UTF-8 form through the Apache HttpClient.
 * Both return the body on status 200 and a fixed prefix plus the code on any other status. After
 * an exception they print its stack trace and return the empty string.
 */
package com.seldanix.http.get;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostHttp {
	private int TIME_OUT = 5 * 1000; // 超时时间

	public String httpPost(String requestUrl, String params) {
		// Encoded with the platform's default charset, and Content-Length takes the byte count
		// rather than the character count. With a UTF-8 default, "a=é" is 3 characters but 4
		// bytes, so 4 is sent.
		byte[] data = params.getBytes();
		HttpURLConnection con = null;
		String result = "";
		try {
			URL url = new URL(requestUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(TIME_OUT);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Length", String.valueOf(data.length));
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Headers must be set before connect, because setRequestProperty throws
			// IllegalStateException once the connection is made.
			con.connect();

			DataOutputStream dataout = new DataOutputStream(con.getOutputStream());
			// The caller must pass params already URL-encoded, such as "name=a&age=3", because
			// these bytes are sent unchanged under the form content type.
			dataout.write(data);
			dataout.flush();
			dataout.close();
			// Reading the status code completes the request, so the body has to be fully written
			// and its stream closed before this call.
			int responseCode = con.getResponseCode();
			if (responseCode == InterStatic.HTTP_OK) {
				InputStream input = con.getInputStream();
				result = response(input);
			} else
				result = "返回码=" + responseCode;
		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		finally {
			if (con != null)
				con.disconnect();
		}
		return result;

	}

	public String httpClientPost(String requestUrl, List<NameValuePair> params) {
		String result = "";
		HttpClient http = new DefaultHttpClient();
		HttpPost post = new HttpPost(requestUrl);

		try {
			// Encodes each name and value in UTF-8 and joins them with = and &, so the pair (q, "a
			// b") is sent as q=a+b.
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = http.execute(post);
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			if (stateCode == InterStatic.HTTP_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else
				result = "返回码=" + stateCode;

		} catch (IOException e) {

			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Copies the stream into memory 1024 bytes at a time, then decodes it with the default
	 * charset.
	 */
	private String response(InputStream input) throws IOException {
		ByteArrayOutputStream byteinput = new ByteArrayOutputStream();
		byte data[] = new byte[1024]; // 缓存空间
		int count;
		while ((count = input.read(data)) != -1) {
			byteinput.write(data, 0, count);
		}
		input.close();
		byte[] bytes = byteinput.toByteArray();
		return new String(bytes);

	}
}
