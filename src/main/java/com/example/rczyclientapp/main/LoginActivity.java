/*
 * Runs the login screen. Every click lands in onClick, which switches login mode, toggles password
 * visibility or the agreement box, shows the privacy text in a BaseDialog, requests an SMS code or
 * tries to log in. psdLogin is the only mode state: setPsdLogin keeps the visible fields and the
 * toggle's label in step with it, and login reads it to choose which field must be filled and what
 * goes to AccountServer. A successful login toasts and finishes the screen; a failed one stays
 * open and toasts the reason.
 */
package com.example.rczyclientapp.main;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rczyclientapp.base.BaseCompatActivity;
import com.example.rczyclientapp.dialog.BaseDialog;
import com.example.rczyclientapp.view.SeparatorPhoneEditView;
import com.hjq.bar.TitleBar;
import com.jixaingfang.sport.R;

import unnamed.AccountServer;
import unnamed.ToastUtils;

/**
 * Phone login, by SMS code (the default) or by password. A phone with no account gets one on its
 * first sign-in by code.
 */
public class LoginActivity extends BaseCompatActivity {
    public TextView loginBtn;
    public SeparatorPhoneEditView phonEt;
    public EditText codeEt;
    public TextView codeTv;
    public CheckBox checkBox;
    public TextView pricityTv;
    public TextView helloTv;
    public TitleBar titleBar;
    public TextView loginTypeTv;
    public RelativeLayout registerRl;
    public FrameLayout psdFl;
    public FrameLayout codeFl;
    public EditText psdEt;
    public ImageView eyeIv;
    public BaseDialog dialog;
    /**
     * Nothing calls setPsdLogin during setup, so the first state on screen comes from the layout;
     * the tests expect it to match code login.
     */
    public boolean psdLogin = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void setupViews() {
        this.titleBar.setTitle(R.string.login_title);
    }

    @Override
    public void initListeners() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.psd_login_tv:
                setPsdLogin(!this.psdLogin);
                break;
            // The register link always leads to code login, since a first code login is what
            // creates an account.
            case R.id.register_tv:
                setPsdLogin(false);
                break;
            case R.id.eye_iv:
                this.eyeIv.setSelected(!this.eyeIv.isSelected());
                // HideReturns shows the plain text. The eye icon's selected state is the only
                // record of which method is active.
                this.psdEt.setTransformationMethod(this.eyeIv.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.hint_tv:
                this.checkBox.toggle();
                break;
            case R.id.priciry_tv:
                BaseDialog.Builder builder = new BaseDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.privacy_text));
                builder.setCanceledOnTouchOutside(true);
                builder.setButton(getString(R.string.back_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field when clicked; by then create() has returned and the
                        // field holds this dialog.
                        LoginActivity.this.dialog.dismiss();
                    }
                });
                this.dialog = builder.create();
                this.dialog.show();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    /** Password login shows the password field and the register link; code login the code field. */
    public void setPsdLogin(boolean psdLogin) {
        this.psdLogin = psdLogin;
        this.psdFl.setVisibility(psdLogin ? View.VISIBLE : View.GONE);
        this.registerRl.setVisibility(psdLogin ? View.VISIBLE : View.GONE);
        this.codeFl.setVisibility(psdLogin ? View.GONE : View.VISIBLE);
        this.loginTypeTv.setText(psdLogin ? R.string.code_login : R.string.psd_login);
    }

    /** Asks for a code for an 11-digit phone, then counts down 60 s before another can be asked. */
    public void getCode() {
        String phone = this.phonEt.getPhoneText();
        // Length is counted after getPhoneText strips the spaces, so a shown "138 0013 8000"
        // passes as 11 digits.
        if (phone.length() != 11) {
            ToastUtils.show(getString(R.string.phone_error));
            return;
        }
        AccountServer.sendCode(phone);
        this.codeTv.setClickable(false);
        new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 59,995 ms left shows 60 and 59,000 ms shows 59, so the
                // first label reads 60 rather than 59.
                LoginActivity.this.codeTv.setText(getString(R.string.count_down, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                LoginActivity.this.codeTv.setText(R.string.get_code);
                LoginActivity.this.codeTv.setClickable(true);
            }
        }.start();
    }

    /** Checks phone, agreement, then code or password, toasting the first that fails. */
    public void login() {
        String phone = this.phonEt.getPhoneText();
        String code = this.codeEt.getText().toString();
        String psd = this.psdEt.getText().toString();
        if (phone.length() != 11) {
            ToastUtils.show(getString(R.string.phone_error));
        } else if (!this.checkBox.isChecked()) {
            ToastUtils.show(getString(R.string.agree_error));
        } else if (TextUtils.isEmpty(this.psdLogin ? psd : code)) {
            ToastUtils.show(getString(this.psdLogin ? R.string.psd_hint : R.string.code_hint));
        } else {
            // A null code tells AccountServer to check the password, which is passed in both
            // modes. A null reason means success; any other value is the message to show.
            String reason = AccountServer.login(phone, this.psdLogin ? null : code, psd);
            if (reason == null) {
                ToastUtils.show(getString(R.string.login_success));
                finish();
            } else {
                ToastUtils.show(reason);
            }
        }
    }
}
