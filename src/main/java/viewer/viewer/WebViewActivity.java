package viewer.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import tw.com.sellania.autonet.MyWebView;

/**
 * Shows the page of a link show item, given in the extra "url".
 */
public class WebViewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyWebView webView = new MyWebView(this);
        setContentView(webView);
        show(webView, getIntent().getStringExtra(getUrlExtra()));
    }

    /**
     * The extra that holds the address to show.
     */
    protected String getUrlExtra() {
        return "url";
    }

    /**
     * Loads the address with scripts and zoom on, as the article pages do.
     */
    public static void show(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(url);
    }
}
