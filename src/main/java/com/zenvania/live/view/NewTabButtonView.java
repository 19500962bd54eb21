/*
 * Inflates the tab bar layout, shows an unread badge, and handles each tab's click by opening the
 * matching fragment through the activity and highlighting the tab. Parallel arrays indexed by tab
 * position pair each tab id with its fragment class, icon view, text view and icons, so they must
 * keep the same length and order. init must run before the first tab click. The view is subscribed
 * to CountEvent only while it is attached to a window.
 */
package com.zenvania.live.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.data.event.CountEvent;
import com.zenvania.live.R;
import com.zenvania.live.ui.fragment.message.NewMessageFragment;
import com.zenvania.live.ui.fragment.newTag.NewHomeFragment;
import com.zenvania.live.ui.fragment.newTag.NewMeFragment;
import com.framework.common.FragmentBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom tabs of the new home: home, messages (with the unread badge from CountEvent) and me. The
 * centre "+" (layout_center_button) sits in this bar but is bound by NewHomeActivity.
 */
public class NewTabButtonView extends RelativeLayout implements View.OnClickListener {

    /**
     * Index i of every array below belongs to the same tab: 0 is home, 1 is messages, 2 is me.
     */
    private final Class[] fragments = new Class[]{NewHomeFragment.class, NewMessageFragment.class, NewMeFragment.class};
    private final int[] tabIds = new int[]{R.id.layout_tab_home, R.id.layout_tab_message, R.id.layout_tab_me};
    private final int[] imgIds = new int[]{R.id.img_tab_home, R.id.img_tab_message, R.id.img_tab_me};
    private final int[] textIds = new int[]{R.id.text_tab_home, R.id.text_tab_message, R.id.text_tab_me};
    private final int[] picSelect = new int[]{R.mipmap.toolbar1_select, R.mipmap.toolbar4_select, R.mipmap.toolbar5_select};
    private final int[] picNormal = new int[]{R.mipmap.toolbar1, R.mipmap.toolbar4, R.mipmap.toolbar5};
    private int colorTextSelect;
    private int colorTextDefault;
    private TextView redView;
    private FragmentBaseActivity baseActivity;

    public NewTabButtonView(Context context) {
        this(context, null);
    }

    public NewTabButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_new_tab_button, this);
        colorTextDefault = getResources().getColor(R.color.black);
        colorTextSelect = getResources().getColor(R.color.app_color);
        redView = (TextView) findViewById(R.id.redView);
        for (int id : tabIds) {
            // This view handles every tab click itself and tells the tabs apart by id in onClick.
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The activity must be a FragmentBaseActivity: the tabs switch its fragments with add().
     */
    public void init(Activity activity) {
        // The cast throws for any other activity type. onClick uses this field, so a tap before
        // init has no activity to call.
        this.baseActivity = (FragmentBaseActivity) activity;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            if (view.getId() == tabIds[i]) {
                // The fragment is opened first and the bar repainted second. The ids are distinct,
                // so at most one pass of the loop matches.
                baseActivity.add(fragments[i]);
                setIndex(i);
            }
        }
    }

    /**
     * Highlights tab index (0 home, 1 messages, 2 me); any other value leaves none selected.
     */
    public void setIndex(int index) {
        // The matching tab gets its select icon and app_color text, and every other tab gets its
        // normal icon and black text.
        for (int i = 0; i < tabIds.length; i++) {
            ((ImageView) findViewById(imgIds[i])).setImageResource(index == i ? picSelect[i] : picNormal[i]);
            ((TextView) findViewById(textIds[i])).setTextColor(index == i ? colorTextSelect : colorTextDefault);
        }
    }

    /**
     * MAIN mode makes EventBus deliver on the UI thread, so the badge can be changed directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountEvent event) {
        int count = event.getCount();
        if (count > 0) {
            // Counts of 99 or more are shown as 99: 150 shows "99" and 5 shows "5".
            redView.setText("" + (count < 99 ? count : 99));
            redView.setVisibility(VISIBLE);
        } else {
            // A count of zero or below hides the badge.
            redView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so a view that leaves the window stops
        // receiving counts.
        CountEvent.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CountEvent.unregister(this);
        super.onDetachedFromWindow();
    }
}
