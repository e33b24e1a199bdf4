package in.talroria.leicestershirecccccricket;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the one Volley queue that every screen sends its requests through. When the system
 * property "api.base" is set (for example http://127.0.0.1:8080), the scheme and host of every
 * request URL are replaced by it, so that all the API hosts the screens name point at one server.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            final String apiBase = System.getProperty("api.base");
            HurlStack.UrlRewriter rewriter = apiBase == null ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    try {
                        // getFile keeps the path and the query, e.g. "//news?page=1&pagesize=4".
                        return apiBase + new URL(originalUrl).getFile();
                    } catch (MalformedURLException e) {
                        return originalUrl;
                    }
                }
            };
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(rewriter));
        }
        mRequestQueue.add(request);
    }
}
