/*
 * Serves WebView GET requests for file-like URLs through an OkHttp client with a disk cache, so
 * page assets can come from local storage on later loads. Both shouldInterceptRequest overloads go
 * through onInterceptRequest. That method turns a successful OkHttp response into a
 * WebResourceResponse, and returns null in other cases so the WebView fetches the resource itself.
 * shouldOverrideUrlLoading loads each navigation in the same view and records the referer, origin
 * and user agent. The string-only intercept overload later sends these as request headers, so
 * their values depend on which navigation happened last.
 */
package com.mg.sqsdk;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CacheWebViewClient extends WebViewClient {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the size limit of the on-disk OkHttp cache.
     */
    private static final long sCacheSize = 100 * 1024 * 1024;

    private final OkHttpClient mHttpClient;
    protected Activity mActivity;
    private String mReferer;
    private String mOrigin;
    private String mUserAgent;

    public CacheWebViewClient(Activity activity) {
        mActivity = activity;
        File file = new File(mActivity.getCacheDir(), "mj_h5_cache");
        LogHelper.logD("webView cache file =" + file);
        Cache cache = new Cache(file, sCacheSize);
        // One client and one cache directory under the app cache dir are shared by every
        // intercepted request. Connect and read each time out after 20 seconds.
        mHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view,request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Returning true tells the WebView that this client has handled the navigation. The three
        // fields are read from the view just after loadUrl is called.
        view.loadUrl(url);
        mReferer = view.getUrl();
        mOrigin = getOriginUrl(mReferer);
        mUserAgent = view.getSettings().getUserAgentString();
        return true;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Non-GET requests are left to the WebView, because this path would not carry their method
        // or body.
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return onInterceptRequest(view,request.getUrl().toString(),request.getRequestHeaders());
    }
    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This overload has no request headers, so they are built from the state captured in
        // shouldOverrideUrlLoading.
        return onInterceptRequest(view,url,buildHeaders());
    }
    private WebResourceResponse onInterceptRequest(WebView view, String url, Map<String, String> headers) {
        // URLs that fail checkUrl go back to the base WebViewClient behaviour.
        if (!checkUrl(url)) {
            LogHelper.logE("url error="+url);
            return super.shouldInterceptRequest(view, url);
        }
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
                builder.addHeader(stringStringEntry.getKey(),stringStringEntry.getValue());
            }
            Request request = builder.build();
            // The call is synchronous and blocks the WebView's request thread until the response
            // arrives or a timeout fires.
            Response response = mHttpClient.newCall(request).execute();
            // On a non-2xx code the body is closed and null is returned, so the WebView makes the
            // request again itself.
            if (!response.isSuccessful()) {
                LogHelper.logD("请求异常=" + url+"  "+response.message());
                response.close();
                return null;
            } else {
                // A non-null cacheResponse means the disk cache supplied or validated the body.
                if (response.cacheResponse() != null) {
                    LogHelper.logD("命中缓存=" + url);
                } else {
                    LogHelper.logD("未命中缓存=" + url);
                }
                // The MIME type comes only from the URL extension. An extension that MimeTypeMap
                // does not know gives null.
                String mimeTypeFromUrl = MimeTypeMapUtils.getMimeTypeFromUrl(url);
                // The open body stream goes to the WebView, which reads it; the response is not
                // closed on this path.
                WebResourceResponse webResourceResponse = new WebResourceResponse(
                        mimeTypeFromUrl,
                        "",
                        response.body().byteStream()
                );
                String message = response.message();
                // WebResourceResponse rejects an empty reason phrase, so a response with no
                // message is given "OK".
                if (TextUtils.isEmpty(message)){
                    message = "OK";
                }
                webResourceResponse.setStatusCodeAndReasonPhrase(response.code(),message);
                webResourceResponse.setResponseHeaders(processResponseHeaders(response.headers().toMultimap()));
                return webResourceResponse;
            }

        } catch (Exception e) {
            // Any failure, such as a network error or a bad URL, is printed and then falls through
            // to null.
            e.printStackTrace();
        }
        return null;
    }

    private static class HttpCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }


    /**
     * Accepts non-empty URLs that start with "http" (which covers https) and have a file
     * extension. A URL ending in /app.js?v=2 passes with extension js; one ending in a slash
     * fails.
     */
    private boolean checkUrl(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        if (!url.startsWith("http")){
            return false;
        }
        String fileExtensionFromUrl = MimeTypeMapUtils.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(fileExtensionFromUrl)){
            return false;
        }
        return true;
    }

    /**
     * Only non-empty values are added, so before any navigation is recorded the map is empty.
     */
    private Map<String,String> buildHeaders(){
        Map<String,String> requestHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(mOrigin)){
            requestHeaders.put("Origin",mOrigin);
        }
        if (!TextUtils.isEmpty(mReferer)){
            requestHeaders.put("Referer",mReferer);
        }
        if (!TextUtils.isEmpty(mUserAgent)){
            requestHeaders.put("User-Agent",mUserAgent);
        }
        return requestHeaders;
    }
    private String getOriginUrl(String originalUrl){
        if (TextUtils.isEmpty(originalUrl)){
            return "";
        }
        String requestContextPath = originalUrl;
        try {
            URL url = new URL(originalUrl);
            int port = url.getPort();
            requestContextPath = url.getProtocol()+"://"+url.getHost()+(port==-1?"":":"+port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestContextPath;
    }

    /**
     * Folds OkHttp's multi-valued headers into the single-value map that WebResourceResponse
     * needs. For example, values [a, b] become "a;b", and an empty or null list becomes "".
     */
    private Map<String, String> processResponseHeaders(Map<String, List<String>> responseHeaders) {
        Map<String, String> cleanResponseHeaders = new HashMap<>();
        StringBuilder cacheControlBuilder = new StringBuilder();

        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // The one builder is reused for every header, so it is cleared first.
            cacheControlBuilder.delete(0,cacheControlBuilder.length());
            if (value != null && value.size()>0){
                for (String s : value) {
                    cacheControlBuilder.append(s);
                    cacheControlBuilder.append(";");
                }
            }
            if (cacheControlBuilder.length()>0){
                cacheControlBuilder.deleteCharAt(cacheControlBuilder.length()-1);
            }
            cleanResponseHeaders.put(key,cacheControlBuilder.toString());

        }
        return cleanResponseHeaders;
    }
}
