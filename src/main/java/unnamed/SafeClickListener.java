package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the view bindings: ButterKnife's DebouncingOnClickListener, which drops a
 * second click that arrives before the main thread has run again.
 */
public abstract class SafeClickListener extends DebouncingOnClickListener {
}
