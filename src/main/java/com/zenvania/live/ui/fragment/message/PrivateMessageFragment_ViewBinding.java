package com.zenvania.live.ui.fragment.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.zenvania.live.R;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PrivateMessageFragment_ViewBinding implements Unbinder {
  private PrivateMessageFragment target;

  public PrivateMessageFragment_ViewBinding(PrivateMessageFragment target, View source) {
    this.target = target;

    target.refresh = b_2.a(source
        , R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = b_2.a(source
        , R.id.listView, "field 'listView'", RecyclerView.class);
    target.emptyView = b_2.a(source
        , R.id.emptyView, "field 'emptyView'", QMUIEmptyView.class);
  }
}
