// Stand-in for TwinklingRefreshLayout (not served): the header shown while pulling down.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance over the header height. */
    void onPullingDown(float fraction);

    /**
     * In the library startAnim and onPullingDown also take header heights, and the interface adds
     * onPullReleasing and onFinish, which this stub leaves out.
     */
    void startAnim();

    void reset();
}
