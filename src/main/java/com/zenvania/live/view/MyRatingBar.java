/*
 * A five-star rating input. init inflates five star images and binds them, then lists them in
 * star1 to star5 order. A click on any star reads that star's tag as a zero-based index. Stars up
 * to and including that index are filled, the rest are emptied, and selectIndex stores the
 * one-based count.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;

import java.util.ArrayList;
import java.util.List;

public class MyRatingBar extends LinearLayout {
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;

    /**
     * Stays 0 until the first click, so 0 means no rating was chosen. After a click it ranges from
     * 1 to 5.
     */
    private int selectIndex = 0;
    private List<ImageView> imgs = new ArrayList<>();
    public MyRatingBar(Context context) {
        super(context);
        init(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        View.inflate(context, R.layout.view_my_rating_bar,this);
        // The layout must be inflated into this view before binding, because the binding looks the
        // star views up under this.
        ButterKnife.bind(this,this);
        imgs.clear();
        imgs.add(star1);
        imgs.add(star2);
        imgs.add(star3);
        imgs.add(star4);
        imgs.add(star5);
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    public void clickStar(View v) {
        // Each star's tag must be a numeric string; a missing tag or non-numeric text makes
        // Integer.valueOf throw. Example: a tag of "2" gives selectIndex 3.
        int index = Integer.valueOf((String) v.getTag());
        selectIndex = index + 1;
        for(int i = 0;i < imgs.size();i ++) {
            // With index 2, stars 0 to 2 get ic_star_true and stars 3 and 4 get ic_star_false. The
            // tags must run 0 to 4 in star1 to star5 order for the fill to match the tapped star.
            if (index < i) {
                imgs.get(i).setImageResource(R.mipmap.ic_star_false);
            } else {
                imgs.get(i).setImageResource(R.mipmap.ic_star_true);
            }
        }

    }

    public int getSelectIndex() {
        return selectIndex;
    }
}
