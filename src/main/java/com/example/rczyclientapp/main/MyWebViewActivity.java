/*
 * Shows either a web page or an HTML string in a WebView, under a title picked from a page-action
 * type. It turns navigation to a "/transition.html" address into a result dialog or toast. start()
 * puts the URL and action type into the Intent, and setupViews reads them, sets the title, loads
 * the content and installs clients. The clients hide page elements, show or hide the view by
 * connectivity, reload failed main-frame loads up to twice, and send navigation through
 * parseScheme. The back key and the title bar's left button walk the WebView history. A
 * CloseActivityEvent received through EventBus closes the page, and the EventBus registration made
 * in initListeners is undone in onDestroy.
 */
package com.example.rczyclientapp.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.example.rczyclientapp.base.BaseCompatActivity;
import com.example.rczyclientapp.dialog.BaseDialog;
import com.hjq.bar.TitleBar;
import com.jixaingfang.sport.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloseActivityEvent;
import unnamed.ExitPaymentEvent;
import unnamed.FastClickChecker;
import unnamed.NetworkUtils;
import unnamed.PageActionTypes;
import unnamed.TitleBarListener;
import unnamed.ToastUtils;
import unnamed.WebViewInitializer;

public class MyWebViewActivity extends BaseCompatActivity {
    public static final String TAG = MyWebViewActivity.class.getSimpleName();
    /**
     * Intent extra keys shared by start() and setupViews; both sides must use the same key
     * strings.
     */
    public static String hTypeKey = "hType";
    public static String urlKey = "url";
    public ImageView closeIv;
    public BaseDialog dialog;
    public TitleBar mTitleBar;
    /**
     * Shared by onReceivedError and onReceivedTitle and never reset, so the whole activity gets at
     * most two reloads.
     */
    public int loadRetryCount = 0;
    public ProgressDialog progressDialog = null;
    public boolean networkAvailable = false;
    public WebView webView;
    /**
     * On message 1 it dismisses progressDialog, but only if that dialog exists and is showing.
     * Returning false lets Handler.handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 1 && MyWebViewActivity.this.progressDialog != null && MyWebViewActivity.this.progressDialog.isShowing()) {
                MyWebViewActivity.this.progressDialog.dismiss();
                return false;
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_web_layout;
    }

    @Override
    public void setupViews() {
        // FLAG_SECURE: keep the page out of screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The serialized action type selects the title resource. Any type not listed in the switch
        // leaves title at 0.
        PageActionTypes.PageActionType type = (PageActionTypes.PageActionType) getIntent().getSerializableExtra(hTypeKey);
        int title = 0;
        switch (type) {
            case SET:
                title = R.string.set_psd_msg;
                break;
            case UPDATE:
                title = R.string.update_psd_msg;
                break;
            case FORGET:
                title = R.string.forget_psd_msg;
                break;
            case MICCPAY:
                title = R.string.open_miccr_title;
                break;
            case CANCELMICCPAY:
                title = R.string.cancel_miccr_title;
                break;
        }
        this.mTitleBar.setTitle(title);
        this.mTitleBar.setOnTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                if (FastClickChecker.isFastClick(v)) {
                    return;
                }
                // With no history the tap does nothing. If the current entry's URL matches its
                // original URL, meaning the page was not redirected, the activity closes;
                // otherwise it goes back one entry.
                if (MyWebViewActivity.this.webView.canGoBack()) {
                    if (MyWebViewActivity.this.webView.getOriginalUrl().equals(MyWebViewActivity.this.webView.getUrl())) {
                        MyWebViewActivity.this.finish();
                        return;
                    } else {
                        MyWebViewActivity.this.webView.goBack();
                        return;
                    }
                }
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        this.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebViewActivity.this.finish();
            }
        });
        // webView is assigned here, before it is loaded. The title bar listener above reads it
        // only when tapped, so it is not null by then.
        this.webView = findViewById(R.id.web_view_container);
        // A plain client is installed before WebViewInitializer runs and the load starts. The
        // custom client below replaces it once the load has been requested.
        this.webView.setWebViewClient(new WebViewClient());
        WebViewInitializer.initialize(this.webView, this);
        String params = getIntent().getStringExtra(urlKey);
        if (params.startsWith("http://") || params.startsWith("https://")) {
            this.webView.loadUrl(params);
        } else {
            this.webView.loadData(params, "text/html", "UTF-8");
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // This runs for every resource the page loads, so the helper is redefined and the
                // selectors are hidden again each time. That also catches elements added after
                // earlier resources.
                super.onLoadResource(view, url);
                // hide unwanted page elements via injected script
                view.loadUrl("javascript:function displayNone(index) { var all = document.querySelectorAll(index);for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}");
                view.loadUrl("javascript:displayNone('.banner');displayNone('.comment-area');displayNone('.mianze');displayNone('.file-info-drawer');displayNone('.content-bottom');displayNone('#disclaimer');displayNone('#app-dl');displayNone('#footer-wrap');displayNone('#img-sdk');displayNone('#text-sdk');");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Connectivity is checked again at each page start. Offline, the view is hidden
                // with a toast; online, it is made visible again, so a view hidden earlier
                // reappears on the next started page.
                MyWebViewActivity.this.networkAvailable = NetworkUtils.isNetworkAvailable(MyWebViewActivity.this);
                if (!MyWebViewActivity.this.networkAvailable) {
                    view.setVisibility(View.GONE);
                    Toast.makeText(MyWebViewActivity.this, "未联网，请打开网络", Toast.LENGTH_SHORT).show();
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count. Traced: a count of 0 reloads and becomes 1, then
                // 1 reloads and becomes 2, and a third failure hides the view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    if (MyWebViewActivity.this.loadRetryCount > 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.reload();
                        MyWebViewActivity.this.loadRetryCount++;
                    }
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                // Returning true cancels the WebView's own navigation. parseScheme returns true
                // only for the transition path, so all other links load normally.
                return MyWebViewActivity.this.parseScheme(String.valueOf(request.getUrl()));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below Android 7.0 only this string overload is called.
                return MyWebViewActivity.this.parseScheme(url);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below Android 6.0 the request-based onReceivedError is not called, so the page
                // title is matched against error words instead. This path uses the same retry
                // count.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开"))) {
                    if (MyWebViewActivity.this.loadRetryCount > 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.reload();
                        MyWebViewActivity.this.loadRetryCount++;
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // setSafeFresh only receives CloseActivityEvent after this registration; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is destroyed after super.onDestroy and the EventBus unregister.
        this.webView.destroy();
        if (this.handler != null) {
            // Clearing queued messages stops a delayed message 1 from reaching the callback after
            // the activity is gone.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same rule as the title bar's left button and returns true to consume the
        // key. With no history the key goes to super, which handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            if (this.webView.getOriginalUrl().equals(this.webView.getUrl())) {
                finish();
            } else {
                this.webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads result_code and result_msg from the URL's query. For example,
     * ".../transition.html?result_code=0000&result_msg=OK" shows a dialog saying "OK", while any
     * other code shows result_msg as a toast. A path other than "/transition.html" returns false
     * and is not handled.
     */
    public boolean parseScheme(String url) {
        Uri uri = Uri.parse(url);
        String resultCode = uri.getQueryParameter("result_code");
        String resultMsg = uri.getQueryParameter("result_msg");
        String pathUrl = uri.getPath();
        if ("/transition.html".equals(pathUrl)) {
            if (resultCode.equals("0000")) {
                BaseDialog.Builder builder = new BaseDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(resultMsg);
                builder.setCanceledOnTouchOutside(false);
                // The dialog's only button posts ExitPaymentEvent and then closes this activity.
                builder.setButton(getString(R.string.back_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ExitPaymentEvent());
                        MyWebViewActivity.this.finish();
                    }
                });
                this.dialog = builder.create();
                this.dialog.show();
            } else {
                ToastUtils.show(resultMsg);
            }
            return true;
        }
        return false;
    }

    /**
     * Both extras are needed: setupViews switches on the action type and calls startsWith on the
     * URL, so neither should be null.
     */
    public static void start(Activity activity, String url, PageActionTypes.PageActionType pageActionType) {
        activity.startActivity(new Intent(activity, MyWebViewActivity.class).putExtra(urlKey, url).putExtra(hTypeKey, pageActionType));
    }

    /**
     * Delivered on the main thread, where it closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSafeFresh(CloseActivityEvent event) {
        finish();
    }
}
