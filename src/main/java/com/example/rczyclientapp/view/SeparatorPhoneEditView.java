package com.example.rczyclientapp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone field that shows the digits in 3-4-4 groups, with a space between groups, as they are
 * typed.
 */
public class SeparatorPhoneEditView extends EditText {
    public SeparatorPhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("\\D", "");
                StringBuilder shown = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        shown.append(' ');
                    }
                    shown.append(digits.charAt(i));
                }
                // The replace calls this again, and then the text is already grouped.
                if (!shown.toString().equals(s.toString())) {
                    s.replace(0, s.length(), shown);
                }
            }
        });
    }

    /** The phone number without the spaces. */
    public String getPhoneText() {
        return getText().toString().replace(" ", "");
    }
}
