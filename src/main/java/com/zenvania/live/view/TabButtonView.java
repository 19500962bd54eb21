/*
 * Builds the home screen's bottom bar of five tabs and switches what the hosting activity shows
 * when one is tapped. Tabs one, two, four and five ask the FragmentBaseActivity given to
 * init(Activity) to add a fragment. The middle tab fires StartLiveCallBack, and a long press on it
 * fires LonClickStarCallBack. After each tap, setIndex repaints all five tabs from the parallel
 * imgs, texts, pic_ok and pic_no tables, so each index refers to the same tab in all four.
 */
package com.zenvania.live.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvania.live.R;
import com.zenvania.live.ui.fragment.HomeFragment;
import com.zenvania.live.ui.fragment.MeFragment;
import com.zenvania.live.ui.fragment.MessageFragment;
import com.zenvania.live.ui.fragment.ShopVideoListFragment;
import com.framework.common.FragmentBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 性质：主页底部五个按钮
 *
 */
public class TabButtonView extends RelativeLayout implements View.OnClickListener {

    private int colorTextSelect;
    private int colorTextDefault;
    @BindView(R.id.layout_tag_1)
    LinearLayout layout_tag_1;
    @BindView(R.id.layout_tag_2)
    LinearLayout layout_tag_2;
    @BindView(R.id.layout_tag_3)
    LinearLayout layout_tag_3;
    @BindView(R.id.layout_tag_4)
    LinearLayout layout_tag_4;
    @BindView(R.id.layout_tag_5)
    LinearLayout layout_tag_5;
    @BindView(R.id.img_tag_1)
    ImageView img_tag_1;
    @BindView(R.id.img_tag_2)
    ImageView img_tag_2;
    @BindView(R.id.img_tag_3)
    ImageView img_tag_3;
    @BindView(R.id.img_tag_4)
    ImageView img_tag_4;
    @BindView(R.id.img_tag_5)
    ImageView img_tag_5;
    @BindView(R.id.text_tag_1)
    TextView text_tag_1;
    @BindView(R.id.text_tag_2)
    TextView text_tag_2;
    @BindView(R.id.text_tag_3)
    TextView text_tag_3;
    @BindView(R.id.text_tag_4)
    TextView text_tag_4;
    @BindView(R.id.text_tag_5)
    TextView text_tag_5;
    private List<TextView> texts = null;
    /**
     * The third entry is the same resource as in pic_no, so the middle icon does not change when
     * selected; only its text color does.
     */
    private int[] pic_ok = new int[]{R.mipmap.toolbar1_select, R.mipmap.toolbar2_select, R.mipmap.toolbar3,
            R.mipmap.toolbar4_select, R.mipmap.toolbar5_select};
    private int[] pic_no = new int[]{R.mipmap.toolbar1, R.mipmap.toolbar2, R.mipmap.toolbar3, R.mipmap.toolbar4,
            R.mipmap.toolbar5};


    private List<ImageView> imgs = null;

    /**
     * Null until init(Activity) runs; onClick uses it for every tab except the middle one.
     */
    private FragmentBaseActivity baseActivity;
    private StartLiveCallBack startLiveCallBack;
    private LonClickStarCallBack lonClickStarCallBack;

    public TabButtonView(Context context) {
        this(context, null);
    }

    public TabButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the constructor chain; imgs and texts are filled left to right, so list index 0
     * is tab one.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_home_button, this);
        ButterKnife.bind(this, view);
        imgs = new ArrayList<>();
        imgs.add(img_tag_1);
        imgs.add(img_tag_2);
        imgs.add(img_tag_3);
        imgs.add(img_tag_4);
        imgs.add(img_tag_5);

        texts = new ArrayList<>();
        texts.add(text_tag_1);
        texts.add(text_tag_2);
        texts.add(text_tag_3);
        texts.add(text_tag_4);
        texts.add(text_tag_5);

        colorTextDefault = getContext().getResources().getColor(R.color.black);
        colorTextSelect = getContext().getResources().getColor(R.color.app_color);

        layout_tag_1.setOnClickListener(this);
        layout_tag_2.setOnClickListener(this);
        layout_tag_3.setOnClickListener(this);
        layout_tag_4.setOnClickListener(this);
        layout_tag_5.setOnClickListener(this);
        // Returning true consumes the long press, so by standard View behavior no click follows it
        // and the gesture does not highlight tab three.
        layout_tag_3.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (lonClickStarCallBack != null) {
                    lonClickStarCallBack.longClickStar();
                }
                return true;
            }
        });
    }

    /**
     * Must be called before tabs one, two, four or five are tapped, since onClick dereferences
     * baseActivity; the activity must be a FragmentBaseActivity or the cast throws
     * ClassCastException.
     */
    public void init(Activity activity) {
        this.baseActivity = (FragmentBaseActivity) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_tag_1:
                baseActivity.add(HomeFragment.class);
                setIndex(0);
                break;
            case R.id.layout_tag_2:
                baseActivity.add(ShopVideoListFragment.class);
                setIndex(1);
                break;
            case R.id.layout_tag_3:
                // The middle tab is highlighted even when no StartLiveCallBack is set.
                if (startLiveCallBack != null) {
                    startLiveCallBack.startLive();
                }
                setIndex(2);
                break;
            case R.id.layout_tag_4:
                baseActivity.add(MessageFragment.class);
                setIndex(3);
                break;
            case R.id.layout_tag_5:
                baseActivity.add(MeFragment.class);
                setIndex(4);
                break;
        }
    }

    /**
     * Index 1 gives tab two its toolbar2_select icon and app_color text, and every other tab its
     * plain icon and black text; an index outside 0 to 4 leaves all five unselected.
     */
    public void setIndex(int index) {
        for (int i = 0; i < imgs.size(); i++) {
            if (index == i) {
                imgs.get(i).setImageResource(pic_ok[i]);
                texts.get(i).setTextColor(colorTextSelect);
            } else {
                imgs.get(i).setImageResource(pic_no[i]);
                texts.get(i).setTextColor(colorTextDefault);
            }
        }
    }

    public void setLonClickStarCallBack(LonClickStarCallBack lonClickStarCallBack) {
        this.lonClickStarCallBack = lonClickStarCallBack;
    }

    public void setStartLiveCallBack(StartLiveCallBack startLiveCallBack) {
        this.startLiveCallBack = startLiveCallBack;
    }

    public interface StartLiveCallBack {
        void startLive();
    }

    public interface LonClickStarCallBack {
        void longClickStar();
    }
}
