/*
 * Opens the mall page for one user id in an AgentWeb view. The screen is titled with the word for
 * mall followed by that id until the page supplies its own title. startShop passes the id as the
 * "userId" extra; init reads it, appends it to shopUrl and loads the result. Back presses walk the
 * web history before closing the screen.
 */
package com.zenvania.live.ui.main;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.VLog;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;

/**
 * 商城
 */
public class WebShopActivity extends BaseActivity implements ChromeClientCallbackManager.ReceivedTitleCallback {

    @BindView(R.id.main_content)
    LinearLayout mLinearLayout;
    /**
     * The id is appended directly to this address, so user 42 loads this prefix followed by "42".
     */
    private final String shopUrl = "http://wap.mall.example/wap/shop.html?id=";
    private AgentWeb agentWeb;
    private long userId;
    private TitleBar titleBar;

    public static void startShop(Context context, long userId) {
        Intent intent = new Intent(context, WebShopActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        titleBar.setTitle(title);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_web_shop;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // A missing extra yields 0, which is then used in both the title and the address.
        userId = getIntent().getLongExtra("userId", 0);
        titleBar = new TitleBar(this);
        titleBar.setTitle("商城" + userId);
        agentWeb = AgentWeb.with(this).setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator().defaultProgressBarColor().setReceivedTitleCallback(this).createAgentWeb().ready()
                .go(shopUrl + userId);
    }

    @Override
    public void onBackPressed() {
        if (agentWeb.back()) {
            VLog.v("web 回退");
        } else {
            super.onBackPressed();
        }
    }
}
