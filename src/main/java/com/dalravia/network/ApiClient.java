/*
 * Sends JSON requests over HTTP to a fixed web-service path on a configurable host, port and
 * scheme, and returns responses whose bodies are already read into memory. setServer and configure
 * overwrite the shared static address fields, and buildBaseUrl reads them on every request, so a
 * change applies only to later calls. post and postWithToken both go through doPost, and get
 * follows the same steps without a body or a token. Both request paths return null instead of
 * throwing, and isSuccess treats null as failure.
 */
package com.dalravia.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public class ApiClient {
	/**
	 * Shared by every caller: setServer and configure overwrite these, and buildBaseUrl reads them
	 * again for each request.
	 */
	private static String host = "localhost";
	private static String port = "8080";
	private static String scheme = "http";

	/**
	 * Values are in milliseconds: 5 s to connect, 5 s to lease a connection and 8 s of socket
	 * inactivity. Every GET and POST uses them.
	 */
	private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom()
			.setConnectTimeout(5000)
			.setConnectionRequestTimeout(5000)
			.setSocketTimeout(8000)
			.build();

	/**
	 * A null or empty argument leaves the current value unchanged, so setServer(null, "9090")
	 * changes only the port.
	 */
	public static void setServer(String inHost, String inPort) {
		if (inHost != null && !inHost.isEmpty()) host = inHost;
		if (inPort != null && !inPort.isEmpty()) port = inPort;
	}

	public static void configure(String inHost, String inPort, String inScheme) {
		setServer(inHost, inPort);
		if (inScheme != null && !inScheme.isEmpty()) scheme = inScheme;
	}

	public static String getScheme() {
		return scheme;
	}

	/**
	 * The scheme, host and port are joined with the fixed service path, and callers' suffixes are
	 * appended as they are, so each suffix has to start with a slash.
	 */
	private static String buildBaseUrl() {
		return scheme + "://" + host + ":" + port + "/dalravia-webservice/api";
	}

	public static HttpResponse post(String suffix, String postData) {
		return doPost(suffix, postData, null);
	}

	public static HttpResponse postWithToken(String suffix, String postData, String bearerToken) {
		return doPost(suffix, postData, bearerToken);
	}

	/**
	 * Returns null on any exception, such as a bad URL, a refused connection or a timeout. Callers
	 * test the result through isSuccess. Each call's client is closed before it returns; the body is
	 * read into memory first, so callers can still read it and need close nothing.
	 */
	private static HttpResponse doPost(String suffix, String postData, String bearerToken) {
		HttpResponse response = null;
		try {
			HttpPost httpPost = new HttpPost(buildBaseUrl() + suffix);
			StringEntity entity = new StringEntity(postData);
			httpPost.addHeader("content-type", "application/json;charset=UTF-8");
			// The header is added only for a non-empty token, so postWithToken with a null or
			// empty token sends exactly what post sends.
			if (bearerToken != null && !bearerToken.isEmpty()) httpPost.addHeader("Authorization", "Bearer " + bearerToken);
			httpPost.setEntity(entity);
			httpPost.setConfig(REQUEST_CONFIG);
			try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
				response = client.execute(httpPost);
				// The body is buffered while the client is still open; the try-with-resources then
				// closes the client before the response leaves this method.
				if (response.getEntity() != null) response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
		} catch (Exception e) {
			ErrorLogger.logError("Fehler im HttpPost Aufruf", e, null);
		}
		return response;
	}

	/**
	 * Same flow as doPost, without a body or a token: it returns null on any exception and buffers
	 * the body before the per-call client closes.
	 */
	public static HttpResponse get(String suffix) {
		System.err.println(suffix);
		HttpResponse response = null;
		try {
			HttpGet httpGet = new HttpGet(buildBaseUrl() + suffix);
			httpGet.addHeader("content-type", "application/json;charset=UTF-8");
			httpGet.setConfig(REQUEST_CONFIG);
			try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
				response = client.execute(httpGet);
				if (response.getEntity() != null) response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
		} catch (Exception e) {
			ErrorLogger.logError("Fehler im HttpGet Aufruf", e, null);
		}
		return response;
	}

	/**
	 * Only status 200 counts, so other 2xx codes such as 201 or 204 also return false.
	 */
	public static boolean isSuccess(HttpResponse response) {
		return null != response && response.getStatusLine().getStatusCode() == 200;
	}
}
