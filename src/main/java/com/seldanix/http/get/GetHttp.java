/*
 * Sends HTTP GET requests in two ways, through HttpURLConnection and through the Apache
 * HttpClient, and returns the response as a string. Both compare the status with
 * InterStatic.HTTP_OK. On 200 they return the body, on any other code a fixed prefix followed by
 * that code, and after an exception they print its stack trace and return the empty string. The
 * private response method reads the connection's stream to its end.
 */
package com.seldanix.http.get;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetHttp {
	private int TIME_OUT = 5 * 1000; // 超时时间

	public String get(String requestUrl) {
		String result = "";
		HttpURLConnection con = null;
		try {
			URL url = new URL(requestUrl);// 创建url
			try {
				con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(false); // with output on, Android sends the request as POST
				con.setRequestMethod("GET");
				// Bounds each read on the input stream at 5000 ms.
				con.setReadTimeout(TIME_OUT);
				con.setRequestProperty("accept", "*/*");
				con.connect();
				// This call waits for the status line. A 404, for example, returns the prefix with
				// 404 appended, and no body is read.
				int responseCode = con.getResponseCode();

				if (responseCode == InterStatic.HTTP_OK) {
					InputStream input = con.getInputStream();
					result = response(input);
				} else
					result = "返回码=" + responseCode;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		finally {
			// Runs both on success and after any caught exception, so an opened connection is
			// released either way.
			if (con != null)
				con.disconnect();
		}
		return result;

	}

	public String httpClientGet(String requestUrl) {
		String result = "";
		HttpClient http = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(requestUrl);
		try {
			HttpResponse httpresponse = http.execute(httpget);

			int stateCode = httpresponse.getStatusLine().getStatusCode();
			if (stateCode == InterStatic.HTTP_OK) {
				result = EntityUtils.toString(httpresponse.getEntity());
			} else
				result = "返回码=" + stateCode;
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return result;

	}

	private String response(InputStream input) throws IOException {
		ByteArrayOutputStream byteinput = new ByteArrayOutputStream();
		byte data[] = new byte[1024]; // 缓存空间
		int count;
		while ((count = input.read(data)) != -1) {
			byteinput.write(data, 0, count);
		}
		input.close();
		byte[] bytes = byteinput.toByteArray();
		// Decodes with the platform's default charset, not one taken from the response headers.
		return new String(bytes);

	}

}
