package unnamed;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewInitializer {
    /**
     * Turns on what the pages need: JavaScript, for the injected script, and DOM storage.
     */
    public static void initialize(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
