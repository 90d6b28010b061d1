/*
 * Tests CacheWebViewClient, the WebViewClient that MainActivity installs on its web view, against
 * a local JDK HttpServer. The server counts hits per path and keeps the last request headers for
 * each path. It answers every path with "// " plus the path and a max-age header, and returns 404
 * for paths that start with /missing. The tests check three things. First, static resources are
 * fetched once, with the request's headers, and then served from a cache directory. Second, the
 * string form of shouldInterceptRequest sends Referer, Origin and User-Agent taken from the page
 * last passed to shouldOverrideUrlLoading. Third, extensionless URLs, non-GET requests and failed
 * responses give null, so the WebView loads them itself.
 */
package com.mg.sqsdk;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheWebViewClientTest {
    private HttpServer server;
    private String base;
    /**
     * Hits per request path. getPath drops the query, so "/js/app.js?v=1" counts under
     * "/js/app.js". A path that was never requested has no entry, which is why tests assert null
     * rather than zero.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Headers of the most recent request for each path. The handler runs on the server's thread,
     * not the test thread, hence the concurrent maps.
     */
    private final Map<String, Headers> lastHeaders = new ConcurrentHashMap<>();
    private WebView webView;
    private CacheWebViewClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            lastHeaders.put(path, exchange.getRequestHeaders());
            byte[] body = ("// " + path).getBytes("UTF-8");
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            // The length given is the exact body length, so the body is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The client comes from the real game screen, so the tests exercise the instance
        // MainActivity installs rather than one built here.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = game.findViewById(R.id.webview);
        client = (CacheWebViewClient) org.robolectric.Shadows.shadowOf(webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads the response stream to its end, when read returns -1, and decodes it as UTF-8.
     */
    private static String read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toString("UTF-8");
    }

    /**
     * A minimal request in which only the URL, method and headers vary. Main frame, redirect and
     * gesture are always false.
     */
    private static WebResourceRequest request(final String url, final Map<String, String> headers, final String method) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    @Test
    public void resourceIsFetchedWithRequestHeadersThenServedFromCache() throws Exception {
        String url = base + "/js/app.js?v=1";
        WebResourceResponse first = client.shouldInterceptRequest(webView, request(url, Collections.singletonMap("X-Game", "h5"), "GET"));
        assertEquals("// /js/app.js", read(first));
        // The MIME type follows the .js extension. Status and reason phrase come from the server's
        // 200 reply, and the header map is read with a lowercase key.
        assertEquals("text/javascript", first.getMimeType());
        assertEquals(200, first.getStatusCode());
        assertEquals("OK", first.getReasonPhrase());
        assertEquals("max-age=600", first.getResponseHeaders().get("cache-control"));
        // Proves that the headers carried by the WebResourceRequest were forwarded to the server.
        assertEquals("h5", lastHeaders.get("/js/app.js").getFirst("X-Game"));

        // The second call uses the string-URL overload. The hit count stays at 1, so this body
        // came from the cache.
        WebResourceResponse second = client.shouldInterceptRequest(webView, url);
        assertEquals("// /js/app.js", read(second));
        assertEquals(1, hits.get("/js/app.js").get());
        // Cached entries are written under mj_h5_cache in the app's cache directory.
        assertTrue(new java.io.File(webView.getContext().getCacheDir(), "mj_h5_cache").list().length > 0);
    }

    @Test
    public void stringFormSendsTheRememberedPageHeaders() throws Exception {
        client.shouldOverrideUrlLoading(webView, base + "/game/index.html");
        read(client.shouldInterceptRequest(webView, base + "/game/main.css"));
        Headers headers = lastHeaders.get("/game/main.css");
        assertEquals(base + "/game/index.html", headers.getFirst("Referer"));
        assertEquals(base, headers.getFirst("Origin"));
        assertEquals(webView.getSettings().getUserAgentString(), headers.getFirst("User-Agent"));
    }

    @Test
    public void urlsWithoutExtensionAndFailedResponsesFallThrough() {
        // /api/login has no file extension, so the result is null and the server is never
        // contacted.
        assertNull(client.shouldInterceptRequest(webView, base + "/api/login"));
        assertNull(hits.get("/api/login"));
        // The 404 path is fetched once, but the result is still null, so the WebView makes its own
        // request.
        assertNull(client.shouldInterceptRequest(webView, base + "/missing.png"));
        assertEquals(1, hits.get("/missing.png").get());
        // A POST is not fetched, even though its URL has a .json extension.
        assertNull(client.shouldInterceptRequest(webView, request(base + "/api/save.json", Collections.<String, String>emptyMap(), "POST")));
        assertNull(hits.get("/api/save.json"));
    }
}
