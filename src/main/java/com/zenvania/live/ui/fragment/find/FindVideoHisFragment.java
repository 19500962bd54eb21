/*
 * Embeds a web page in the fragment's main_content layout through AgentWeb. init attaches the
 * browser full size with the default progress indicator and loads one fixed page. The public
 * webHelper field gives callers access to the browser.
 */
package com.zenvania.live.ui.fragment.find;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvania.live.R;
import com.framework.common.BaseFragment;
import com.just.library.AgentWeb;

/**
 * 发现-视频
 */
public class FindVideoHisFragment extends BaseFragment {

    @BindView(R.id.main_content)
    LinearLayout mLinearLayout;

    public AgentWeb webHelper;

    @Override
    public void init(View view) {
        // The -1 values are MATCH_PARENT, so the web view fills the layout in both directions.
        webHelper = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().createAgentWeb().ready()
                .go("http://www.company.example/wap/highlights.html");
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_videoa_his;
    }
}
