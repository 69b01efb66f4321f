/*
 * Sends GET, url-encoded POST and multipart uploads. Each request is built through open and
 * finished through read, so all of them share the same timeouts and disconnect after reading. Any
 * exception is caught in the public method and reduced to a name by failure, so callers always
 * receive a String. The static cancelled flag is only stored and read here.
 */
package com.zenmelia.yuetaodistribution.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求. Each call answers the response body, "" for a status other than 200, or the simple
 * name of the exception that stopped it, which BaseAsyncTask.parseJson turns into a message.
 */
public class HttpUtil {
	private static final String ENCODE = "UTF-8";
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a request can wait up to 15
	 * s to connect and up to 15 s on each read.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Separates multipart parts: each part starts with "--" plus this value, and the body ends
	 * with it followed by "--".
	 */
	private static final String BOUNDARY = "----yuetaodistribution";

	/**
	 * One flag for all requests: a cancel sends the running task's result to onCancel.
	 */
	private static volatile boolean cancelled = false;

	/**
	 * volatile makes a value set on one thread visible to a thread running a request.
	 */
	public static void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}

	public static boolean isCancelled() {
		return cancelled;
	}

	public static String httpGet(String url) {
		try {
			return read(open(url, "GET"));
		} catch (Exception e) {
			return failure(e);
		}
	}

	/**
	 * POST of the map as a UTF-8 form
	 */
	public static String httpPost(String url, HashMap<String, String> data) {
		try {
			StringBuilder form = new StringBuilder();
			if (data != null) {
				for (Map.Entry<String, String> entry : data.entrySet()) {
					// The '&' goes only between pairs, so {a=1, b="x y"} becomes a=1&b=x+y,
					// because URLEncoder turns a space into '+'. The pair order is the HashMap's
					// iteration order, not insertion order.
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), ENCODE)).append('=')
							.append(URLEncoder.encode(entry.getValue(), ENCODE));
				}
			}
			HttpURLConnection conn = open(url, "POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + ENCODE);
			// The body is sent here, before read asks for the response code. An empty or null map
			// still sends a POST, just with an empty body.
			conn.getOutputStream().write(form.toString().getBytes(ENCODE));
			return read(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	/**
	 * multipart POST of the fields and of the files named in pathMap (field name -> file path)
	 */
	public static String postFile(String url, HashMap<String, String> data,
			HashMap<String, String> pathMap) {
		try {
			HttpURLConnection conn = open(url, "POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (data != null) {
				for (Map.Entry<String, String> entry : data.entrySet()) {
					// Each text field is its own part: boundary line, Content-Disposition with the
					// key, a blank line, then the value and CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n")
							.getBytes(ENCODE));
				}
			}
			if (pathMap != null) {
				for (Map.Entry<String, String> entry : pathMap.entrySet()) {
					File file = new File(entry.getValue());
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey() + "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes(ENCODE));
					// copy streams the file in 4 KB chunks rather than loading it whole, and the
					// finally closes the file even when copying fails.
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					// CRLF ends the file bytes so that the next boundary starts on its own line.
					out.write("\r\n".getBytes(ENCODE));
				}
			}
			// The closing boundary carries a trailing "--"; without it the server cannot tell that
			// the last part is complete.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(ENCODE));
			out.flush();
			return read(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	/**
	 * the name parseJson maps for this failure
	 */
	private static String failure(Exception e) {
		e.printStackTrace();
		// UnsupportedEncodingException is tested first because it is a subclass of IOException. In
		// the other order it would come back as "IOException". A timeout or a malformed URL, both
		// IOExceptions, give "IOException".
		if (e instanceof UnsupportedEncodingException) {
			return "UnsupportedEncodingException";
		} else if (e instanceof IOException) {
			return "IOException";
		} else if (e instanceof IllegalArgumentException) {
			return "IllegalArgumentException";
		}
		// Any other exception, for example a NullPointerException, is answered by its simple class
		// name.
		return e.getClass().getSimpleName();
	}

	private static HttpURLConnection open(String url, String method)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// Only POST connections are allowed to write a body; GET keeps doOutput false.
		conn.setDoOutput("POST".equals(method));
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// Any other code, 201 or 404 alike, answers "" and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return body.toString(ENCODE);
		} finally {
			// disconnect runs on every path, including the early return and a failed read.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		// read answers -1 at the end of the stream, and n can be smaller than the buffer, so only
		// the first n bytes are written.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
