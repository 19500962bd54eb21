/*
 * Shows a web page inside the app using AgentWeb, with a back-arrow title bar whose text follows
 * the page title. Callers start it through one of two static methods, both passing the address in
 * the "url" extra that init reads. Back presses go to the web history first and close the activity
 * only when the page cannot go back.
 */
package com.zenvania.live.ui.main;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.VLog;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;

public class WebActivity extends BaseActivity implements ChromeClientCallbackManager.ReceivedTitleCallback {

    @BindView(R.id.main_content)
    LinearLayout mLinearLayout;
    private AgentWeb agentWeb;
    private TitleBar titleBar;

    /**
     * Builds a shop address for shopUserId from the stored user's token and id; with no stored
     * user it passes a null token and a user id of 0.
     */
    public static void startWithUserId(Context context, long shopUserId) {
        long userId = 0;
        String token = null;
        UserBean bean = UserManager.getInstance().loadUser(context);
        if (bean != null) {
            userId = bean.userId;
            token = bean.token;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", ShopUrlBuilder.buildShopUrl(token, userId, shopUserId));
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        VLog.v("进入web页面:" + url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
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
        String url = getIntent().getStringExtra("url");
        VLog.v("url:" + url);
        // Created before AgentWeb loads the page, because onReceivedTitle writes into it; the app
        // name shows until the page reports its own title.
        titleBar = new TitleBar(this);
        titleBar.setTitle(getStr(R.string.app_name));
        // Layout params of -1 by -1 are MATCH_PARENT in both directions, so the web view fills
        // mLinearLayout.
        agentWeb = AgentWeb.with(this).setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator().defaultProgressBarColor().setReceivedTitleCallback(this).createAgentWeb().ready().go(url);
    }

    @Override
    public void onBackPressed() {
        // When back() returns true the web view has handled the press; otherwise the normal back
        // behaviour runs.
        if (agentWeb.back()) {
            VLog.v("web 回退");
        } else {
            super.onBackPressed();
        }
    }
}
