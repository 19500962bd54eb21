/*
 * Maps a VIP level to one of five icons, clamping levels that are out of range.
 */
package com.zenvania.live.utils;

import com.zenvania.live.R;

public class VipIconHelper {

    public static final int[] icons = new int[]{R.mipmap.icon_vp1, R.mipmap.icon_vp2, R.mipmap.icon_vp3, R.mipmap.icon_vp4, R.mipmap.icon_vp5};

    /**
     * @param level 0-5
     * */
    public static int getIcon(int level){
        if (level <= 0) {
            return icons[0];
        }
        if (level >= 5){
            return icons[icons.length -1];
        }
        // Levels 1 to 4 index directly, so 0 and 1 get different icons while 4 and anything above
        // share the last one.
        return icons[level];
    }
}
