/*
 * Checks the two web screens by opening each through its static start method from a running
 * LoginActivity, then calling the page's WebViewClient directly with hand-made requests and
 * errors. checkPageRules holds the client behaviour both pages share: the offline check at page
 * start, the reload limit for main-frame errors and the script that hides a page element. The
 * other tests cover titles, the secure window flag, back handling, payment results posted on the
 * EventBus, dial links, the login redirect and cleanup on destroy.
 */
package com.example.rczyclientapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jixaingfang.sport.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import unnamed.CloseActivityEvent;
import unnamed.ExitPaymentEvent;
import unnamed.PageActionTypes.PageActionType;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /** A WebView whose current URL can differ from the one first loaded. */
    @Implements(WebView.class)
    public static class MovedWebView extends ShadowWebView {
        public static String url;

        @Implementation
        protected String getUrl() {
            return url;
        }
    }

    /**
     * Counts ExitPaymentEvent posts; it sees them only while registered with the default EventBus.
     */
    public static class PaymentListener {
        public int exits;

        @Subscribe
        public void onExit(ExitPaymentEvent event) {
            exits++;
        }
    }

    /** Starts the page as the login screen would, by the Intent that start(...) sends. */
    private <T extends Activity> ActivityController<T> open(Class<T> page, String url, PageActionType type) {
        // A real LoginActivity supplies the context whose startActivity call Robolectric records.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (type == null) {
            // A null type opens the venue page; any type opens the general web page with that
            // type.
            OrderDetailWebActivity.start(login, url);
        } else {
            MyWebViewActivity.start(login, url, type);
        }
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Fails if start aimed its Intent at a different screen class.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent gives the page the URL and type exactly as start
        // packed them.
        return Robolectric.buildActivity(page, intent).setup();
    }

    /**
     * Provides just what the clients read, the URL and whether the request is for the main frame;
     * every other field is fixed.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * A host-lookup failure, as when a domain name can't be resolved.
     */
    private static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() {
            return WebViewClient.ERROR_HOST_LOOKUP;
        }

        public CharSequence getDescription() {
            return "net::ERR_NAME_NOT_RESOLVED";
        }
    };

    /** Page start, main-frame errors and the hide script, as each page's client does them. */
    private static void checkPageRules(Context context, WebView view, String hidden) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline for the next page start. The
        // saved info is restored right after, so later checks run online.
        shadowOf(manager).setActiveNetworkInfo(null);
        client.onPageStarted(view, "https://example.com/", null);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("未联网，请打开网络", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(online);
        client.onPageStarted(view, "https://example.com/", null);
        assertEquals(View.VISIBLE, view.getVisibility());

        // An error on a request that isn't for the main frame leaves the page alone.
        client.onReceivedError(view, request("https://example.com/a.png", false), ERROR);
        assertEquals(0, shadowOf(view).getReloadInvocations());
        // The client counts errors across calls: the first two main-frame errors each reload the
        // page, and the third hides the WebView without a reload.
        client.onReceivedError(view, request("https://example.com/", true), ERROR);
        client.onReceivedError(view, request("https://example.com/", true), ERROR);
        assertEquals(2, shadowOf(view).getReloadInvocations());
        assertEquals(View.VISIBLE, view.getVisibility());
        client.onReceivedError(view, request("https://example.com/", true), ERROR);
        assertEquals(2, shadowOf(view).getReloadInvocations());
        assertEquals(View.GONE, view.getVisibility());

        // Loading any resource injects the call that hides the given CSS selector, which differs
        // per page.
        client.onLoadResource(view, "https://example.com/app.js");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:displayNone('" + hidden + "')"));
    }

    @Test
    public void webPageTitleLoadAndSecureFlag() {
        // Indexed by ordinal, so this array must follow the enum order SET, UPDATE, FORGET,
        // MICCPAY, CANCELMICCPAY.
        int[] titles = {R.string.set_psd_msg, R.string.update_psd_msg, R.string.forget_psd_msg, R.string.open_miccr_title, R.string.cancel_miccr_title};
        for (PageActionType type : PageActionType.values()) {
            MyWebViewActivity page = open(MyWebViewActivity.class, "https://example.com/psd", type).get();
            assertEquals(page.getString(titles[type.ordinal()]), page.mTitleBar.titleView.getText().toString());
            assertEquals("https://example.com/psd", shadowOf(page.webView).getLastLoadedUrl());
            assertTrue(page.webView.getSettings().getJavaScriptEnabled());
            assertTrue(page.webView.getSettings().getDomStorageEnabled());
            // FLAG_SECURE must be set on the window for every type; it keeps the window's content
            // out of screenshots.
            assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        }
        // A value that isn't a URL is loaded as HTML data, and no URL load happens.
        MyWebViewActivity inline = open(MyWebViewActivity.class, "<p>支付</p>", PageActionType.MICCPAY).get();
        assertEquals("<p>支付</p>", shadowOf(inline.webView).getLastLoadData().data);
        assertNull(shadowOf(inline.webView).getLastLoadedUrl());
    }

    @Test
    public void webPageBackRule() {
        MyWebViewActivity page = open(MyWebViewActivity.class, "https://example.com/", PageActionType.SET).get();
        // Right after opening, a title-bar click leaves the page open, while the back key, sent as
        // down then up, finishes it.
        page.mTitleBar.leftView.performClick();
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        page = open(MyWebViewActivity.class, "https://example.com/", PageActionType.SET).get();
        // With history but the current URL still the one first loaded, a title-bar click after a
        // second's wait closes the page instead of going back.
        shadowOf(page.webView).setCanGoBack(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.mTitleBar.leftView.performClick();
        assertTrue(page.isFinishing());

        page = open(MyWebViewActivity.class, "https://example.com/", PageActionType.SET).get();
        // The close icon finishes the page directly.
        page.closeIv.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(shadows = MovedWebView.class)
    public void webPageBackStepsBackOncePerFastClick() {
        MyWebViewActivity page = open(MyWebViewActivity.class, "https://example.com/", PageActionType.SET).get();
        // The current URL now differs from the loaded one, so back steps through the WebView's
        // history.
        MovedWebView.url = "https://example.com/next";
        shadowOf(page.webView).setCanGoBack(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.mTitleBar.leftView.performClick();
        // Two clicks with no clock change between them produce only one goBack.
        page.mTitleBar.leftView.performClick();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.mTitleBar.leftView.performClick();
        // After a second's wait the next click steps back again, and the back key is consumed by a
        // further step back, making three in all.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(3, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void webPageTransitionResult() {
        PaymentListener listener = new PaymentListener();
        EventBus.getDefault().register(listener);
        MyWebViewActivity page = open(MyWebViewActivity.class, "https://example.com/", PageActionType.MICCPAY).get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Only transition.html URLs are taken over; other pages load normally.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request("https://example.com/pay.html?result_code=0000", true)));
        // A result code other than 0000 toasts result_msg and keeps the page open. The deprecated
        // String overload is handled the same way.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://example.com/transition.html?result_code=1001&result_msg=余额不足", true)));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://example.com/transition.html?result_code=1002&result_msg=已取消"));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        // Code 0000 shows a dialog with the message; its button posts one ExitPaymentEvent and
        // closes the page.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://example.com/transition.html?result_code=0000&result_msg=开通成功", true)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开通成功", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.button_btn).performClick();
        // Default EventBus delivery runs on the posting thread, so the count is final here.
        // Unregistering keeps the listener from outliving this test.
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.exits);
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageClientRulesAndCloseEvent() {
        ActivityController<MyWebViewActivity> controller = open(MyWebViewActivity.class, "https://example.com/", PageActionType.UPDATE);
        MyWebViewActivity page = controller.get();
        // This page's hide script targets .banner.
        checkPageRules(page, page.webView, ".banner");
        EventBus.getDefault().post(new CloseActivityEvent());
        assertTrue(page.isFinishing());
        // Destroying the page must also unregister it from the EventBus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void venuePageOpensAndCloses() {
        ActivityController<OrderDetailWebActivity> controller = open(OrderDetailWebActivity.class, "https://example.com/venue/1", null);
        OrderDetailWebActivity page = controller.get();
        assertEquals("场馆详情", page.mTitleBar.titleView.getText().toString());
        // The WebView is built in code and added as the container's first child.
        assertEquals(page.webView, page.webContainer.getChildAt(0));
        assertEquals("https://example.com/venue/1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        checkPageRules(page, page.webView, ".uni-page-head");

        page.mTitleBar.leftView.performClick();
        assertTrue(page.isFinishing());
        WebView webView = page.webView;
        // Destroy removes the WebView from its container, destroys it and drops the handler
        // reference.
        controller.destroy();
        assertEquals(0, page.webContainer.getChildCount());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(page.handler);
    }

    @Test
    public void venuePageDialsAndRedirectsLogin() {
        OrderDetailWebActivity page = open(OrderDetailWebActivity.class, "https://example.com/venue/2", null).get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Both overloads take over tel: links and hand them to the dialer as ACTION_DIAL with the
        // same URI; web links load in place.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("tel:02088886666", true)));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request("https://example.com/venue/3", true)));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:02088887777"));
        assertEquals("tel:02088887777", shadowOf(page).getNextStartedActivity().getDataString());

        shadowOf(page.webView).setCanGoBack(true);
        // Loading the site's login script sends the WebView back one step and shows a dialog.
        client.onLoadResource(page.webView, "http://m.dongsport.com/static/js/pages-login-login.1a2b.js");
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog button clears history and cache, then reloads the URL the page was opened
        // with.
        dialog.findViewById(R.id.button_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(page.webView).wasClearHistoryCalled());
        assertTrue(shadowOf(page.webView).wasClearCacheCalled());
        assertEquals("https://example.com/venue/2", shadowOf(page.webView).getLastLoadedUrl());
    }
}
