/*
 * Popup for pop_chat_more_window. Its one click handler closes it when other_view is tapped, and
 * show defers entirely to BasePopWindow.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class ChatMoreMenuWindow extends BasePopWindow {
    public ChatMoreMenuWindow(Context context) {
        super(context);
    }

    @OnClick({R.id.other_view})
    public void clickOther() {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_chat_more_window;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void show(View relativeViewAsAnchor) {
        super.show(relativeViewAsAnchor);
    }
}
