// Stand-in for MagicIndicator's FragmentContainerHelper (not served on any registry we reach):
// keeps a tab bar in step with the selected page by marking the tab of that page selected.
package net.lucode.hackware.magicindicator;

import android.view.ViewGroup;

public class FragmentContainerHelper {
    private final ViewGroup tabBar;

    /** The tabs are the bar's children, one per page, in page order. */
    public FragmentContainerHelper(ViewGroup tabBar) {
        this.tabBar = tabBar;
    }

    /** A page was selected: only its tab shows as selected. */
    public void handlePageSelected(int position) {
        // MagicIndicator's helper also animates its indicators; this stub only sets selected
        // flags.
        for (int index = 0; index < tabBar.getChildCount(); index++) {
            tabBar.getChildAt(index).setSelected(index == position);
        }
    }
}
