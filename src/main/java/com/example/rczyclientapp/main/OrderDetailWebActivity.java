/*
 * Shows a page, from a URL passed through start(), in a WebView that is created in code and added
 * to a container, under a fixed title. The WebView's client hides page elements with injected
 * script, shows or hides the view by connectivity, reloads failed loads up to twice, and passes
 * tel: links to the dialer. When a certain login script is requested, it goes back and shows a
 * notice whose button reloads the first URL. onCreate binds the views with ButterKnife, and
 * onDestroy detaches and destroys the WebView and clears the handler.
 */
package com.example.rczyclientapp.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.example.rczyclientapp.dialog.BaseDialog;
import com.hjq.bar.TitleBar;
import com.jixaingfang.sport.R;

import unnamed.NetworkUtils;
import unnamed.TitleBarListener;
import unnamed.WebViewInitializer;

public class OrderDetailWebActivity extends Activity {
    public static final String TAG = OrderDetailWebActivity.class.getSimpleName();
    public static String urlKey = "url";
    public TitleBar mTitleBar;
    public Handler handler;
    public BaseDialog dialog;
    public LinearLayout webContainer;
    /**
     * Shared by onReceivedError and onReceivedTitle and never reset, so the whole activity gets at
     * most two reloads.
     */
    public int loadRetryCount;
    public boolean networkAvailable;
    public ProgressDialog progressDialog;
    public WebView webView;
    /**
     * Holds the start URL, so the notice dialog's button can reload it after clearing history.
     */
    public String url = "";

    /**
     * Handler(Callback) binds to the looper of the thread building the activity, which is the main
     * thread.
     */
    public OrderDetailWebActivity() {
        this.loadRetryCount = 0;
        this.progressDialog = null;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                // Message 1 dismisses progressDialog only if it exists and is showing. Returning
                // false also lets Handler.handleMessage run.
                if (message.what == 1 && OrderDetailWebActivity.this.progressDialog != null && OrderDetailWebActivity.this.progressDialog.isShowing()) {
                    OrderDetailWebActivity.this.progressDialog.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web_policy);
        // Must follow setContentView so the bound views exist; initViews uses mTitleBar right
        // after.
        ButterKnife.bind(this);
        initViews();
    }

    public final void initViews() {
        this.mTitleBar.setTitle("场馆详情");
        this.mTitleBar.setOnTitleBarListener(new TitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                OrderDetailWebActivity.this.finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        this.url = getIntent().getStringExtra(urlKey);
        this.webContainer = findViewById(R.id.web_view_container);
        // The WebView is built from the application context, not the activity, and then placed in
        // the container. onDestroy removes it from the container before destroying it.
        this.webView = new WebView(getApplicationContext());
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.setWebViewClient(new WebViewClient());
        this.webContainer.addView(this.webView);
        WebViewInitializer.initialize(this.webView, this);
        this.webView.loadUrl(this.url);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(final WebView view, String resource) {
                // the login page cannot be used here, so go back and show an offline-booking notice
                if (resource.contains("http://m.dongsport.com/static/js/pages-login-login")) {
                    // Going back leaves the login page. The dialog cannot be cancelled by back or
                    // outside touch, so only its button closes it.
                    view.goBack();
                    BaseDialog.Builder builder = new BaseDialog.Builder(OrderDetailWebActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("目前只支持线下预定，\n可先打电话咨询");
                    builder.setCanceledOnTouchOutside(false);
                    builder.setButton(OrderDetailWebActivity.this.getString(R.string.back_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog field was set before show, so it is valid here.
                            // clearCache(true) also removes disk-cached files, and then the start
                            // URL is loaded again from a blank history.
                            OrderDetailWebActivity.this.dialog.cancel();
                            view.clearHistory();
                            view.clearCache(true);
                            OrderDetailWebActivity.this.webView.loadUrl(OrderDetailWebActivity.this.url);
                        }
                    });
                    OrderDetailWebActivity.this.dialog = builder.create();
                    OrderDetailWebActivity.this.dialog.show();
                }
                // hide unwanted page elements via injected script
                view.loadUrl("javascript:function displayNone(index) { var all = document.querySelectorAll(index);for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}");
                view.loadUrl("javascript:displayNone('.uni-page-head');displayNone('#uni-page-head');displayNone('.uni-page-head');displayNone('.TicketBuy');displayNone('.content-bottom');displayNone('#footer-wrap');displayNone('#img-sdk');displayNone('#text-sdk');");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Message 1 is sent 500 ms after the page finishes, and the handler then dismisses
                // a progress dialog that is still showing.
                if (OrderDetailWebActivity.this.progressDialog != null) {
                    OrderDetailWebActivity.this.handler.sendEmptyMessageDelayed(1, 500L);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Connectivity is checked again at each page start. Offline, the view is hidden
                // with a toast; online, it is made visible again.
                OrderDetailWebActivity.this.networkAvailable = NetworkUtils.isNetworkAvailable(OrderDetailWebActivity.this);
                if (!OrderDetailWebActivity.this.networkAvailable) {
                    view.setVisibility(View.GONE);
                    Toast.makeText(OrderDetailWebActivity.this, "未联网，请打开网络", Toast.LENGTH_SHORT).show();
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count. With a count of 0 or 1 the page reloads and the
                // count goes up; a third failure hides the view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    if (OrderDetailWebActivity.this.loadRetryCount > 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.reload();
                        OrderDetailWebActivity.this.loadRetryCount++;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                // Returning true stops the WebView from loading the link; every link that is not
                // tel: loads normally.
                return OrderDetailWebActivity.this.dialPhone(String.valueOf(request.getUrl()));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below Android 7.0 only this older string overload is called, so it sends tel:
                // links to the dialer too.
                return OrderDetailWebActivity.this.dialPhone(url);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below Android 6.0 the request-based onReceivedError is not called, so error
                // words in the page title trigger the same retry count instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开"))) {
                    if (OrderDetailWebActivity.this.loadRetryCount > 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.reload();
                        OrderDetailWebActivity.this.loadRetryCount++;
                    }
                }
            }
        });
    }

    /**
     * For example, "tel:123" opens the dialer with that number filled in; ACTION_DIAL does not
     * place the call itself. Other schemes return false.
     */
    public boolean dialPhone(String url) {
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(uri);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before destroy is called on it.
        this.webContainer.removeAllViews();
        this.webView.destroy();
        if (this.handler != null) {
            // Clearing queued messages stops a delayed message 1 from reaching the callback after
            // destruction.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * The URL is loaded as given, with no scheme check, so callers must pass a full address.
     */
    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, OrderDetailWebActivity.class).putExtra(urlKey, url));
    }
}
