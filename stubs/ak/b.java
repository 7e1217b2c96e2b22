// Stand-in for MagicIndicator's FragmentContainerHelper (not served on any registry we reach):
// keeps a tab bar in step with the selected page by marking the tab of that page selected.
package ak;

import android.view.ViewGroup;

public class b {
    private final ViewGroup tabBar;

    /** The tabs are the bar's children, one per page, in page order. */
    public b(ViewGroup tabBar) {
        this.tabBar = tabBar;
    }

    /** A page was selected: only its tab shows as selected. */
    public void i(int position) {
        for (int index = 0; index < tabBar.getChildCount(); index++) {
            tabBar.getChildAt(index).setSelected(index == position);
        }
    }
}
