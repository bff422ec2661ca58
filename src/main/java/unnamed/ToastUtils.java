/*
 * Shows short toasts through the application context that init stores; each screen's onCreate
 * calls init, which must run before show.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Context context;

    /**
     * Keeps the application context that show uses.
     */
    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
