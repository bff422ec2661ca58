/*
 * Binds LoginActivity's view fields to views found by id under a given root view, and routes
 * clicks on seven of those views to the activity's single onClick method. The constructor looks up
 * each required view, casts it to the field's type, and keeps the clickable ones in its own
 * fields. unbind uses those fields to detach the listeners and clears every field it set on the
 * activity. Build it once, after the login layout is attached; a second unbind call throws because
 * target is already null.
 */
package com.example.rczyclientapp.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rczyclientapp.view.SeparatorPhoneEditView;
import com.hjq.bar.TitleBar;
import com.jixaingfang.sport.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and a null value is how a repeat unbind is
     * detected.
     */
    public LoginActivity target;
    /**
     * Each view field is kept only so unbind can clear its click listener. The hint and register
     * views have no field on the activity, so these fields are the binding's only handles to them.
     */
    public View viewHintTv;
    public View viewEyeIv;
    public View viewGetCode;
    public View viewLoginBtn;
    public View viewPricityTv;
    public View viewRegisterTv;
    public View viewPsdLoginTv;

    /**
     * Must run on the UI thread. It touches views and installs listeners, and every view it asks
     * for must exist under source.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;
        // findRequiredView throws if login_btn is missing under source. The description string
        // names the field and method so that failure says what was expected.
        View view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
        this.viewLoginBtn = view;
        // Each clickable view gets its own debouncing listener, which filters rapid repeat taps
        // before doClick. Every handler passes the tapped view to target.onClick, so the activity
        // must tell the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType finds and casts in one step, so a view of the wrong class fails
        // here during binding instead of later in the activity.
        target.phonEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phonEt'", SeparatorPhoneEditView.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.get_code, "field 'codeTv' and method 'onClick'");
        target.codeTv = Utils.castView(view2, R.id.get_code, "field 'codeTv'", TextView.class);
        this.viewGetCode = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_pricity, "field 'checkBox'", CheckBox.class);
        View view3 = Utils.findRequiredView(source, R.id.priciry_tv, "field 'pricityTv' and method 'onClick'");
        target.pricityTv = Utils.castView(view3, R.id.priciry_tv, "field 'pricityTv'", TextView.class);
        this.viewPricityTv = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.helloTv = Utils.findRequiredViewAsType(source, R.id.hello_tv, "field 'helloTv'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        View view4 = Utils.findRequiredView(source, R.id.psd_login_tv, "field 'loginTypeTv' and method 'onClick'");
        target.loginTypeTv = Utils.castView(view4, R.id.psd_login_tv, "field 'loginTypeTv'", TextView.class);
        this.viewPsdLoginTv = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.registerRl = Utils.findRequiredViewAsType(source, R.id.register_rl, "field 'registerRl'", RelativeLayout.class);
        target.psdFl = Utils.findRequiredViewAsType(source, R.id.psd_fl, "field 'psdFl'", FrameLayout.class);
        target.codeFl = Utils.findRequiredViewAsType(source, R.id.code_fl, "field 'codeFl'", FrameLayout.class);
        target.psdEt = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'psdEt'", EditText.class);
        View view5 = Utils.findRequiredView(source, R.id.eye_iv, "field 'eyeIv' and method 'onClick'");
        target.eyeIv = Utils.castView(view5, R.id.eye_iv, "field 'eyeIv'", ImageView.class);
        this.viewEyeIv = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // hint_tv is bound only for its click. No activity field receives it, and it is reachable
        // afterwards only through viewHintTv.
        View view6 = Utils.findRequiredView(source, R.id.hint_tv, "method 'onClick'");
        this.viewHintTv = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.register_tv, "method 'onClick'");
        this.viewRegisterTv = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reverses the constructor: it clears the activity's view fields, then removes each click
     * listener and drops the stored views.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // clearing anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the field resets, and the local copy is used for them, so the
        // binding no longer refers to the activity.
        this.target = null;
        target.loginBtn = null;
        target.phonEt = null;
        target.codeEt = null;
        target.codeTv = null;
        target.checkBox = null;
        target.pricityTv = null;
        target.helloTv = null;
        target.titleBar = null;
        target.loginTypeTv = null;
        target.registerRl = null;
        target.psdFl = null;
        target.codeFl = null;
        target.psdEt = null;
        target.eyeIv = null;
        // The anonymous listeners capture the activity, so removing them stops views from keeping
        // it reachable through their click listeners.
        this.viewLoginBtn.setOnClickListener(null);
        this.viewLoginBtn = null;
        this.viewGetCode.setOnClickListener(null);
        this.viewGetCode = null;
        this.viewPricityTv.setOnClickListener(null);
        this.viewPricityTv = null;
        this.viewPsdLoginTv.setOnClickListener(null);
        this.viewPsdLoginTv = null;
        this.viewEyeIv.setOnClickListener(null);
        this.viewEyeIv = null;
        this.viewHintTv.setOnClickListener(null);
        this.viewHintTv = null;
        this.viewRegisterTv.setOnClickListener(null);
        this.viewRegisterTv = null;
    }
}
