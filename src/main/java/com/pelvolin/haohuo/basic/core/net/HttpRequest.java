/*
 * Wraps HttpURLConnection to send GET and POST requests and file downloads to a base server URL,
 * returning status, headers and body in a Response. Each request resolves its URL through
 * getConnectionUrl and opens a connection via openConnection, either directly or through a
 * configured HTTP proxy. It then applies the instance headers followed by the per-call headers,
 * and disconnects in finally. Failures are logged and swallowed, so callers check
 * Response.httpCode or the boolean from download instead of catching exceptions. A static
 * initializer, run at class load only when logging is enabled, replaces the process-wide HTTPS
 * socket factory and hostname verifier with ones that delegate to the platform defaults.
 */
package com.pelvolin.haohuo.basic.core.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.Proxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 该模块用于网络请求到普通服务器
 */
@Instrumented
public class HttpRequest {
	
	/**
	 * Left in Response.httpCode when the request fails before a status line is read.
	 */
	public static final int HTTP_CODE_DEFAULT = 0;
	public static final int HTTP_CODE_SUCCESS = HttpURLConnection.HTTP_OK;
	/** 默认超时时间 */
	public static final int DEFAULT_TIME_OUT = 15 * 1000;
	
	private final static String TAG = "HttpRequest";
	
	private static final int BUFFER_SIZE = 1024 * 10;
	
	private String serverUrl;
	/**
	 * Connect and read timeout in milliseconds for startGet and startPost; download ignores it and
	 * uses DEFAULT_TIME_OUT.
	 */
	private int timeOut;
	
	/**
	 * Headers sent with every request from this instance; created lazily by addHeader, so it may
	 * be null, which setHttpHeader tolerates.
	 */
	private Map<String, String> header;

	public void addHeader(String key, String value) {
		if (header == null) {
			header = new HashMap<>();
		}
		// A repeated key replaces the earlier value.
		header.put(key, value);
	}
	
	public void addHeader(Map<String, String> header) {
		if (this.header == null) {
			this.header = new HashMap<>();
		}
		// putAll throws NullPointerException for a null map, and incoming entries overwrite
		// existing keys.
		this.header.putAll(header);
	}
	
	public HttpRequest(String serverUrl) {
		this(serverUrl, DEFAULT_TIME_OUT);
	}

	public HttpRequest(String serverUrl, int timeOut) {
		JPLog.i(TAG, getTID() + "HttpRequest#serverUrl=" +serverUrl+ ", timeOut=" +timeOut);
		this.serverUrl = serverUrl;
		this.timeOut = timeOut;
	}

	/**
	 * Result holder; on failure the fields keep their defaults, so httpCode 0 with null data means
	 * no response was obtained.
	 */
	public static class Response {
		public int httpCode = HTTP_CODE_DEFAULT;
		public Map<String, List<String>> headers;
		
		public byte[] data = null;

		@Override
		public String toString() {
			// The body is decoded with the platform default charset, for logging only.
			return "Response [httpCode=" + httpCode 
					+ ",\nheaders=" + headers 
					+ ",\ndata=" + (data != null ? new String(data) : "null") 
					+ "]";
		}
	}
	
	public Response startGet() {
		return startGet(null, null);
	}
	
	public Response startGet(String extraUrl, Map<String, String> header) {
		String connectionUrl = getConnectionUrl(extraUrl);
		JPLog.d(TAG, getTID() + "startGet#connectionUrl=" +connectionUrl);
		HttpURLConnection conn = null;
		Response result = new Response();
		
		try {
			conn = openConnection(connectionUrl);
			
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);

			//设置请求头相关信息
			setHttpHeader(conn, this.header);
			// Per-call headers are applied after the instance headers, so a key present in both
			// ends up with the per-call value.
			setHttpHeader(conn, header);

			conn.connect();
			//返回状态码
			result.httpCode = conn.getResponseCode();
			JPLog.d(TAG, getTID() + "startGet#httpCode="+result.httpCode);
			//返回请求头
			result.headers = conn.getHeaderFields();
			
			// For error statuses getInputStream throws IOException, which the catch logs; httpCode
			// and headers are already filled in, so only data stays null.
			result.data = readStream(new BufferedInputStream(conn.getInputStream()));
			
		} catch (Exception e) {
			JPLog.e(TAG, getTID() + "startGet#net error, Exception=", e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		
		// Guarded because toString builds a String from the whole body.
		if (JPLog.isLogable) {
			JPLog.d(TAG, getTID() + "startGet#result="+result);
		}
		
		return result;
	}
	
	public Response startPost(String postData) {
		// getBytes uses the platform default charset, and a null postData throws
		// NullPointerException here, outside any try.
		return startPost(null, postData.getBytes(), null);
	}
	
	public Response startPost(String extraUrl, String data) {
		return startPost(extraUrl, data.getBytes(), null);
	}
	
	public Response startPost(String extraUrl, String data, Map<String, String> header) {
		return startPost(extraUrl, data.getBytes(), header);
	}
	
	public Response startPost(byte[] data) {
		return startPost(null, data, null);
	}
	
	public Response startPost(String extraUrl, byte[] data, Map<String, String> header) {
		String connectionUrl = getConnectionUrl(extraUrl);
		JPLog.d(TAG, getTID() + "startPost#connectionUrl=" +connectionUrl);
		HttpURLConnection conn = null;
		Response result = new Response();
		
		try {
			conn = openConnection(connectionUrl);
			
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			// Set before the caller headers, so either header map can override the content type.
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			//设置请求头相关信息
			setHttpHeader(conn, this.header);
			setHttpHeader(conn, header);
			conn.connect();
			
			// A null body sends a POST with no payload.
			if (data != null) {
				BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
				out.write(data);
				out.flush();
			}
			
			//返回状态码
			result.httpCode = conn.getResponseCode();
			JPLog.d(TAG, getTID() + "startPost#httpCode="+result.httpCode);
			//返回请求头
			result.headers = conn.getHeaderFields();
			
			result.data = readStream(new BufferedInputStream(conn.getInputStream()));
		} catch (Exception e) {
			JPLog.e(TAG, getTID() + "startPost#net error, Exception=", e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		
		if (JPLog.isLogable) {
			JPLog.d(TAG, getTID() + "startPost#result="+result);
		}
		
		return result;
	}
	
	public boolean download(String extraUrl, String destinalPath) {
		String connectionUrl = getConnectionUrl(extraUrl);
		JPLog.d(TAG, getTID() + "download#connectionUrl=" +connectionUrl+ ", downloadPath=" +destinalPath);
		HttpURLConnection conn = null;
		BufferedOutputStream bos = null;
		boolean success = false;

		try {
			conn = openConnection(connectionUrl);
			
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(DEFAULT_TIME_OUT);
			conn.setReadTimeout(DEFAULT_TIME_OUT);
			//请求连接
			conn.connect();
			//检查结果，如果成功则读取该文件
			if (conn.getResponseCode() == HTTP_CODE_SUCCESS) {
				BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
				bos = new BufferedOutputStream(new FileOutputStream(destinalPath));
				
				int len;
				byte[] buffer = new byte[1024 * 10];
				// Copies in 10 KB chunks, so the file is never held in memory whole.
				while ((len = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				
				bos.flush();
				success = true;
			}
		} catch (Exception e) {
			JPLog.e(TAG, "downloadPlugin#net error, Exception=", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Close errors are ignored; if the copy failed midway, the partly written file remains
			// at destinalPath.
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {}
		}
		
		return success;
	}
	
	/**
	 * An absolute http or https extraUrl replaces serverUrl, and any other non-empty value is
	 * appended with no separator: serverUrl "base/" plus "list" gives "base/list". Null or empty
	 * keeps serverUrl.
	 */
	private String getConnectionUrl(String extraUrl) {
		String connectionUrl = serverUrl;
		if (!TextUtils.isEmpty(extraUrl)) {
			if (extraUrl.startsWith("http://") || extraUrl.startsWith("https://")) {
				connectionUrl = extraUrl;
			} else {
				connectionUrl = serverUrl + extraUrl;
			}
		}
		return connectionUrl;
	}

	/**
	 * Only opens the connection, without connecting or setting the method; the cast to
	 * HttpURLConnection assumes an http or https URL.
	 */
	public static HttpURLConnection openConnection(String urlString) throws IOException {
		HttpURLConnection conn;

		Address address = Proxy.getAddress();
		// The proxy route is taken only when getMaa() is true and Proxy.getAddress() returned an
		// address; otherwise the connection is opened through HttpInstrumentation.
		if (ConfigPrefs.getInstance(AppEngine.getApplication()).getMaa()
				&& address != null) {
			java.net.Proxy apiProxy = new java.net.Proxy(
					java.net.Proxy.Type.HTTP, new InetSocketAddress(address
							.getHost(), address.getPort()));
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection(apiProxy);
		} else {
			URL url = new URL(urlString);
			if (url instanceof URL) {
				conn = (HttpURLConnection) HttpInstrumentation
						.openConnection((URL) url);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
		}
		return conn;

	}

	private void setHttpHeader(HttpURLConnection conn, Map<String, String> header) {
		if (header != null) {
			for (String key : header.keySet()) {
				// setRequestProperty replaces any value already set for the key, which is what
				// lets later maps override earlier ones.
				conn.setRequestProperty(key, header.get(key));
			}
		}
	}

	/**
	 * Reads to end of stream in 16 KB chunks, holding the whole body in memory; an empty body
	 * yields a zero-length array.
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024 * 16];  
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int count =-1;
		while ((count = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
	
	/**
	 * Returns null unless the platform reports a non-empty default host and a positive port.
	 */
	public static java.net.Proxy getDefaultProxy() {
		java.net.Proxy apiProxy = null;
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		if (!TextUtils.isEmpty(host) && port > 0) {
			JPLog.d(TAG, "getDefaultProxy# host=" +host+ ", port=" +port);
			apiProxy = new java.net.Proxy(
					java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
		}
		return apiProxy;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public long getTimeOut() {
		return timeOut;
	}
	
	/**
	 * Prefix for log lines so that requests running on different threads can be told apart.
	 */
	private String getTID() {
	     return "[TID:" + Thread.currentThread().getId() + "]";
	}

	/**
	 * Initialising with a null KeyStore loads the platform's default trust anchors; the first
	 * X509TrustManager found is returned, and IllegalStateException is thrown if there is none.
	 */
	private static X509TrustManager defaultTrustManager() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((java.security.KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	static {
		// Runs once, at class load, and only when logging is enabled; it changes the defaults for
		// every HttpsURLConnection in the process, not just this class's.
		if (JPLog.isLogable) {
			try {
				// Create a trust manager that validates certificate chains with the platform default
				final X509TrustManager defaultTm = defaultTrustManager();
				// Each method forwards to the platform trust manager, so chain checks give the
				// same outcome as the default.
				TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
					public java.security.cert.X509Certificate[] getAcceptedIssuers() {
						return defaultTm.getAcceptedIssuers();
					}

					public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
						defaultTm.checkClientTrusted(certs, authType);
					}

					public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
						defaultTm.checkServerTrusted(certs, authType);
					}
				} };

				// Install the trust manager
				SSLContext sc = SSLContext.getInstance("TLS");
				// A null key manager array means no client certificate is offered.
				sc.init(null, trustAllCerts, new java.security.SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

				// Create host name verifier backed by the platform default
				final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				// The previous default is captured before being replaced, so verify delegates to
				// it rather than recursing into itself.
				HostnameVerifier allHostsValid = new HostnameVerifier() {
					public boolean verify(String hostname, SSLSession session) {
						return defaultVerifier.verify(hostname, session);
					}
				};

				// Install the host verifier
				HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
			} catch (Exception e) {
				// If building the trust manager or SSL context fails, nothing is installed and the
				// platform defaults stay in effect.
				e.printStackTrace();
			}
		}
	}
	
}
