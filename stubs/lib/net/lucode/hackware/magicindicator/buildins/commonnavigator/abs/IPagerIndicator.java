// Stand-in for the MagicIndicator library (not served): the mark under the selected tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The library's version gets page positions, scroll offsets and title positions, not a title view.
 */
public interface IPagerIndicator {
    /** The title view of the selected page, laid out in the same parent as the indicator. */
    void onPageSelected(View selectedTitle);
}
