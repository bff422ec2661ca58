package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's account server, which can't be had here; it runs in the app's process.
 * sendCode makes a random 6-digit code for a phone, keeps it and logs the SMS it would send. login
 * signs a phone in with the last code sent to it, making an account for a phone that has none, or
 * with the password of an account in accounts.properties (phone=password lines). Anything else is
 * refused with a reason.
 */
public class AccountServer {
    public static final String TAG = "AccountServer";
    public static final SecureRandom random = new SecureRandom();
    public static final Map<String, String> codes = new HashMap<>();
    public static final Properties accounts = new Properties();

    static {
        try (InputStream in = AccountServer.class.getResourceAsStream("/accounts.properties")) {
            accounts.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        Log.i(TAG, "SMS to " + phone + ": 您的验证码是 " + code);
    }

    /**
     * Signs in with the code when it is given, else with the password. Returns null when signed
     * in, else the reason for refusing.
     */
    public static String login(String phone, String code, String password) {
        if (code != null) {
            if (!code.equals(codes.get(phone))) {
                return "验证码错误";
            }
            codes.remove(phone);
            accounts.putIfAbsent(phone, "");
            return null;
        }
        String saved = accounts.getProperty(phone);
        if (saved == null) {
            return "账号不存在，请用验证码登录";
        }
        return saved.equals(password) ? null : "密码错误";
    }
}
