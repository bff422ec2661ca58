/*
 * Connects OrderDetailWebActivity's mTitleBar to its view when the binding is built and clears it
 * on unbind. findRequiredViewAsType throws if the layout has no view with that id.
 */
package com.example.rczyclientapp.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.jixaingfang.sport.R;

/**
 * Binds only the title bar; the activity builds its WebView in code.
 */
public class OrderDetailWebActivity_ViewBinding implements Unbinder {
    public OrderDetailWebActivity target;

    @UiThread
    public OrderDetailWebActivity_ViewBinding(OrderDetailWebActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailWebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field, so a second unbind fails the null check above
        // and throws.
        this.target = null;
        target.mTitleBar = null;
    }
}
