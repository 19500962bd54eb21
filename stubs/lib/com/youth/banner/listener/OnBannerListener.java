// Stand-in for the youth Banner library 1.4.x (not served): the tap callback of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** The index of the tapped page in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
