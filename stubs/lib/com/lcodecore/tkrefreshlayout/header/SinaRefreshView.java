// Stand-in for TwinklingRefreshLayout (not served): a text header that says pull, release or
// refreshing.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends FrameLayout implements IHeaderView {
    private final TextView text;
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    /**
     * Builds only a text, unlike the library's header, which also has an arrow and a loading
     * image.
     */
    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        text.setText(fraction < 1 ? pullDownStr : releaseRefreshStr);
    }

    @Override
    public void startAnim() {
        // Only sets the text in this stub; the library's header also spins its loading image.
        text.setText(refreshingStr);
    }

    @Override
    public void reset() {
        text.setText(pullDownStr);
    }
}
