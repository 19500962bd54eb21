// Stand-in for the MagicIndicator library (not served): a tab title that takes the selected
// colour when its page is selected (the stand-in switches colours without the fade).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
