// Stand-in for TwinklingRefreshLayout (not served): a frame around one scrolling child. Pulling
// the child down past the header height calls onRefresh, pulling it up at its end calls
// onLoadMore (when enabled); finishRefreshing/finishLoadmore put it back.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView header;
    private float headerHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private RefreshListenerAdapter listener;
    private final int touchSlop;
    private float downY;
    private boolean refreshing;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = 60 * getResources().getDisplayMetrics().density;
        setHeaderView(new SinaRefreshView(context));
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header.getView());
        }
        header = headerView;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight));
        header.getView().setVisibility(GONE);
    }

    /** In dp, as the library takes it. */
    public void setHeaderHeight(float height) {
        headerHeight = height * getResources().getDisplayMetrics().density;
        header.getView().getLayoutParams().height = (int) headerHeight;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    /**
     * Has an empty body in this stub; in the library it sets whether the top over-scroll shows
     * when a fling reaches the top.
     */
    public void setOverScrollTopShow(boolean show) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Shows the header and asks the listener to refresh. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                beginRefresh();
            }
        });
    }

    /**
     * In this stub the header closes at once; the library animates it back.
     */
    public void finishRefreshing() {
        refreshing = false;
        header.reset();
        header.getView().setVisibility(GONE);
        content().setTranslationY(0);
    }

    public void onFinishRefresh() {
        finishRefreshing();
    }

    public void finishLoadmore() {
        loadingMore = false;
        content().setTranslationY(0);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
    }

    private void beginRefresh() {
        refreshing = true;
        header.getView().setVisibility(VISIBLE);
        header.startAnim();
        content().setTranslationY(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content().canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && enableLoadmore && !content().canScrollVertically(1)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && enableRefresh) {
                    header.getView().setVisibility(VISIBLE);
                    header.onPullingDown(dy / 2 / headerHeight);
                    content().setTranslationY(Math.min(dy / 2, headerHeight * 2));
                } else if (dy < 0 && enableLoadmore && enableOverScroll) {
                    content().setTranslationY(Math.max(dy / 2, -headerHeight));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dy / 2 >= headerHeight && enableRefresh) {
                    beginRefresh();
                } else if (dy < -touchSlop && enableLoadmore) {
                    // No bottom view appears in this stub while loading more; the library shows a
                    // footer with its own loading animation.
                    loadingMore = true;
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    finishRefreshing();
                }
                return true;
            default:
                return true;
        }
    }
}
