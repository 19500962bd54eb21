/*
 * Wires the title bar views of an activity's layout. The constructor looks them up by id, so
 * setContentView must already have run, and the left icon always finishes the activity.
 */
package com.zenvania.live.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvania.live.R;

public class TitleBar {

    private View leftIcon;

    private TextView titleCenter;
    private TextView titleRight;

    public TitleBar(final Activity activity) {
        leftIcon = activity.findViewById(R.id.left_icon);
        titleCenter = (TextView) activity.findViewById(R.id.title_center);
        titleRight = (TextView) activity.findViewById(R.id.title_right);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    public View getLeftIcon() {
        return leftIcon;
    }

    public void setTitle(String title){
        titleCenter.setText(title);
    }

    /**
     * The right title is made visible only here; until this is called it keeps whatever visibility
     * the layout gives it.
     */
    public void setRightTitle(String title,View.OnClickListener clickListener) {
        titleRight.setText(title);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(clickListener);
    }


    public TextView getTitleRight(){
        return titleRight;
    }
}
