package unnamed;

import android.view.View;

/**
 * Stand-in for the title-bar library's click listener (no registry here serves the library):
 * TitleBar calls these for clicks on its left part, its title and its right part.
 */
public interface TitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
