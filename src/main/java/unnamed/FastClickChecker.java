package unnamed;

import android.os.SystemClock;
import android.view.View;

public class FastClickChecker {
    public static final long INTERVAL = 500L;
    public static int lastView;
    public static long lastTime;

    /**
     * True for a second click on the same view within INTERVAL milliseconds of the one before.
     */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int current = System.identityHashCode(view);
        boolean fast = current == lastView && now - lastTime < INTERVAL;
        lastView = current;
        lastTime = now;
        return fast;
    }
}
