// Replacement for the app's two servers, which can't be had: images-host.example (import_images.php
// and WhatsAppImages/) and ads.example (photoeditor/adlist/). One site folder is served for both: a
// JDK HttpServer on 127.0.0.1:80 for images-host.example, and HTTPS only on 127.0.0.2:443 for
// ads.example, with the self-signed certificate in stubs/server/ads.p12 (password changeit), which
// the JVM trusts as javax.net.ssl.trustStore. stubs/hosts, handed to the JVM as
// jdk.net.hosts.file, points the names at those addresses while the code's URLs stay as written.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteServer implements HttpHandler {
	static final long WEEK = 7L * 24 * 60 * 60 * 1000;
	private final File site;
	private HttpServer http;
	private HttpsServer https;

	SiteServer(File site) {
		this.site = site;
	}

	/** Serves the site folder until stop is called on the returned server. */
	public static SiteServer start(File site) throws Exception {
		SiteServer server = new SiteServer(site);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		char[] password = "changeit".toCharArray();
		try (FileInputStream in = new FileInputStream("stubs/server/ads.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server.https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 443), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		for (HttpServer each : new HttpServer[] {server.http, server.https}) {
			each.createContext("/", server);
			each.start();
		}
		return server;
	}

	public void stop(int delay) {
		http.stop(delay);
		https.stop(delay);
	}

	/** A GET answers the file under the site folder, 404 when it isn't there. */
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		try {
			String path = exchange.getRequestURI().getPath();
			File file = new File(site, path);
			if ("POST".equals(exchange.getRequestMethod()) && path.equals("/import_images.php")) {
				body = importImages(form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
			} else if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = new byte[0];
			}
		} catch (Exception e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * NewlyAdded answers "yes" when a thumb was added within the last 7 days, else "no"; imagesNames
	 * (a JSON object holding the device's thumbs) answers the thumbs the device lacks and the newly
	 * added ones.
	 */
	String importImages(Map<String, String> form) throws Exception {
		File[] thumbs = new File(site, "WhatsAppImages/thumbs").listFiles();
		if (thumbs == null) {
			thumbs = new File[0];
		}
		Arrays.sort(thumbs);
		List<String> newly = new ArrayList<String>();
		for (File thumb : thumbs) {
			if (thumb.lastModified() > System.currentTimeMillis() - WEEK) {
				newly.add(thumb.getName());
			}
		}
		if (form.containsKey("NewlyAdded")) {
			return newly.isEmpty() ? "no" : "yes";
		}
		JSONArray posted = new JSONObject(form.get("imagesNames")).getJSONArray("imagesNames");
		List<String> onDevice = new ArrayList<String>();
		for (int i = 0; i < posted.length(); i++) {
			onDevice.add(posted.getString(i));
		}
		List<String> missing = new ArrayList<String>();
		for (File thumb : thumbs) {
			if (!onDevice.contains(thumb.getName())) {
				missing.add(thumb.getName());
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("imagesNames", new JSONArray(missing));
		answer.put("NewlyAdded", new JSONArray(newly));
		return answer.toString();
	}

	static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
