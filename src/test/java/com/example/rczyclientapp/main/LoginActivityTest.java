/*
 * Drives LoginActivity under Robolectric by clicking its views and filling its fields, then checks
 * the toasts, visibility and dialogs that follow. AccountServer is seen only through what it logs
 * under its tag and the messages it returns. Its accounts persist across activities within one
 * test, and the register test relies on this.
 */
package com.example.rczyclientapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jixaingfang.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        // setup() runs onCreate, so views are bound and listeners set before each test.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs work posted to the main looper, such as the countdown's first tick, before the test
        // reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String phone, String code, String psd) {
        // All three fields are set on every call, so a value from an earlier call can't leak into
        // the next check.
        activity.phonEt.setText(phone);
        activity.codeEt.setText(code);
        activity.psdEt.setText(psd);
        click(R.id.login_btn);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code in the last SMS that the account server logged. */
    private String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AccountServer");
        String sms = logs.get(logs.size() - 1).msg;
        // Takes the last six characters, so it relies on the logged SMS ending with the code. It
        // throws if nothing has been logged yet.
        return sms.substring(sms.length() - 6);
    }

    @Test
    public void bindsEveryViewAndUnbindsOnce() {
        int[] clickable = {R.id.login_btn, R.id.get_code, R.id.priciry_tv, R.id.psd_login_tv, R.id.eye_iv, R.id.hint_tv, R.id.register_tv};
        for (int id : clickable) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        // A second bind returns its own Unbinder. Unbinding it nulls the fields and removes each
        // listener, and a repeated unbind throws.
        Unbinder unbinder = ButterKnife.bind(activity);
        unbinder.unbind();
        assertNull(activity.loginBtn);
        assertNull(activity.phonEt);
        assertNull(activity.eyeIv);
        for (int id : clickable) {
            assertFalse(activity.findViewById(id).hasOnClickListeners());
        }
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }

    @Test
    public void phoneShowsGroupsOfThreeFourFour() {
        for (char digit : "13800138000".toCharArray()) {
            // Appending one digit at a time regroups after each keystroke: 1380 shows as "138 0"
            // and 1380013 as "138 0013".
            activity.phonEt.append(String.valueOf(digit));
        }
        assertEquals("138 0013 8000", activity.phonEt.getText().toString());
        assertEquals("13800138000", activity.phonEt.getPhoneText());
        // Deleting indices 8 to 13 of "138 0013 8000" removes the space and the last group,
        // leaving no trailing space.
        activity.phonEt.getText().delete(8, 13);
        assertEquals("138 0013", activity.phonEt.getText().toString());
    }

    @Test
    public void switchesLoginWayAndShowsPassword() {
        assertEquals(View.VISIBLE, activity.codeFl.getVisibility());
        assertEquals(View.GONE, activity.psdFl.getVisibility());
        assertEquals(View.GONE, activity.registerRl.getVisibility());
        // Compared with literal text, so this check depends on the app's string for the mode
        // label.
        assertEquals("密码登录", activity.loginTypeTv.getText().toString());
        click(R.id.psd_login_tv);
        assertEquals(View.GONE, activity.codeFl.getVisibility());
        assertEquals(View.VISIBLE, activity.psdFl.getVisibility());
        assertEquals(View.VISIBLE, activity.registerRl.getVisibility());
        assertEquals("验证码登录", activity.loginTypeTv.getText().toString());

        assertTrue(activity.psdEt.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(R.id.eye_iv);
        assertTrue(activity.eyeIv.isSelected());
        assertFalse(activity.psdEt.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(R.id.eye_iv);
        assertFalse(activity.eyeIv.isSelected());
        assertTrue(activity.psdEt.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(R.id.psd_login_tv);
        assertEquals(View.VISIBLE, activity.codeFl.getVisibility());
        assertEquals(View.GONE, activity.psdFl.getVisibility());
    }

    @Test
    public void agreementAndPrivacyDialog() {
        click(R.id.hint_tv);
        assertTrue(activity.checkBox.isChecked());
        click(R.id.hint_tv);
        assertFalse(activity.checkBox.isChecked());

        // The dialog is cancelable, but the test closes it with its button, whose listener
        // dismisses it.
        click(R.id.priciry_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.privacy_text), ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.button_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getCodeChecksPhoneThenCountsDown() {
        activity.phonEt.setText("1380013800");
        // A 10-digit phone is rejected before any request, so AccountServer logs nothing.
        click(R.id.get_code);
        assertEquals("请输入11位手机号", toast());
        assertTrue(ShadowLog.getLogsForTag("AccountServer").isEmpty());

        activity.phonEt.setText("13800138001");
        click(R.id.get_code);
        assertTrue(sentCode().matches("\\d{6}"));
        assertFalse(activity.codeTv.isClickable());
        assertEquals("60秒后重新获取", activity.codeTv.getText().toString());
        // Robolectric's clock moves by the idled time: after 30 s the label reads 30. After 31 s
        // more the 60 s have passed, and onFinish restores the label and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", activity.codeTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", activity.codeTv.getText().toString());
        assertTrue(activity.codeTv.isClickable());
    }

    @Test
    public void loginChecksInOrderThenAsksServer() {
        // Each call meets one more condition in order: phone length, agreement, a filled code, a
        // right code. A code that was never sent is refused with the server's message.
        login("1380013800", "", "");
        assertEquals("请输入11位手机号", toast());
        login("13800138002", "", "");
        assertEquals("请先阅读并同意隐私政策", toast());
        click(R.id.hint_tv);
        login("13800138002", "", "");
        assertEquals("请输入验证码", toast());
        login("13800138002", "123456", "");
        assertEquals("验证码错误", toast());
        click(R.id.get_code);
        // The code comes from the SMS that the server logged after the get_code click.
        login("13800138002", sentCode(), "");
        assertEquals("登录成功", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordLoginUsesAccountsFile() {
        click(R.id.hint_tv);
        click(R.id.psd_login_tv);
        // 13800138000 already has a password account here, and the last call logs into it.
        login("13800138000", "", "");
        assertEquals("请输入密码", toast());
        login("13800138000", "", "wrong");
        assertEquals("密码错误", toast());
        assertFalse(activity.isFinishing());
        login("13800138000", "", "sport2026");
        assertEquals("登录成功", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerSwitchesToCodeLoginThatMakesTheAccount() {
        click(R.id.hint_tv);
        click(R.id.psd_login_tv);
        // A phone with no account is told to use code login, and that code login then creates the
        // account.
        login("13900000003", "", "any");
        assertEquals("账号不存在，请用验证码登录", toast());
        click(R.id.register_tv);
        assertEquals(View.VISIBLE, activity.codeFl.getVisibility());
        assertEquals(View.GONE, activity.psdFl.getVisibility());
        click(R.id.get_code);
        login("13900000003", sentCode(), "");
        assertEquals("登录成功", toast());

        // A fresh activity sees the account made above: password login now reports a wrong
        // password instead of a missing account.
        setUp();
        click(R.id.hint_tv);
        click(R.id.psd_login_tv);
        login("13900000003", "", "any");
        assertEquals("密码错误", toast());
    }
}
