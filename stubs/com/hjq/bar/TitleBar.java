package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.TitleBarListener;

/**
 * Stand-in for the title-bar view library, which no registry here serves: a row with a left part
 * reading 返回, a title and a right part, with only the members the app calls.
 */
public class TitleBar extends LinearLayout {
    public final TextView leftView;
    public final TextView titleView;
    public final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = part("返回", 0);
        titleView = part(null, 1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        rightView = part(null, 0);
    }

    private TextView part(CharSequence text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(32, 32, 32, 32);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** Sets the title from a string resource. */
    public void setTitle(int id) {
        titleView.setText(id);
    }

    /** Sets the title as text. */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnTitleBarListener(final TitleBarListener listener) {
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(v);
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(v);
            }
        });
    }
}
