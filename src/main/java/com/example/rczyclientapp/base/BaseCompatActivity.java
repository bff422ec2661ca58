package com.example.rczyclientapp.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import unnamed.ToastUtils;

/**
 * Base of the app's screens: sets the layout, binds its views, then lets the screen set itself up.
 */
public abstract class BaseCompatActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.init(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupViews();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    public abstract void initListeners();
}
