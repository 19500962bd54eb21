/*
 * Popup that shows a given company information text and closes when other_view is tapped.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class CompanyInfoPop extends BasePopWindow {

    private TextView infoText;
    public CompanyInfoPop(Context context) {
        super(context);
    }

    public void showWithInfo(View relativeViewAsAnchor, String info) {
        // infoText is assigned in initView, so that must have run before showWithInfo is called.
        infoText.setText(info);
        super.show(relativeViewAsAnchor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_company_info;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
        // infoText has no @BindView, so it is looked up by hand after binding.
        infoText = (TextView) root.findViewById(R.id.info);
    }


    @OnClick({R.id.other_view})
    public void touchOther() {
        dismiss();
    }
}
