/*
 * Binds MeFragment's six view fields and its click handlers to the views of its layout by id. Each
 * clickable view gets a DebouncingOnClickListener, Butter Knife's wrapper that suppresses rapid
 * repeated clicks, forwarding to the matching fragment method. title_center gets both a click
 * (test) and a long click (toError). Every view given a listener is also kept in a field, so
 * unbind can detach it later.
 */
package com.zenvania.live.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder
{
  private MeFragment target;

  /**
   * These views are held only so unbind can remove the listeners set on them; each one is paired
   * with one fragment method.
   */
  private View textFollowView;

  private View textFansView;

  private View titleCenterView;

  private View feedbackView;

  private View fansView;

  private View editUserView;

  private View settingView;

  private View shopView;

  private View jinbeanView;

  private View virView;

  private View earnView;

  private View authView;

  private View bindAccountView;

  public MeFragment_ViewBinding(final MeFragment target, View source)
  {
    this.target = target;

    // view is reused for each lookup. findRequiredView fails at once if the id isn't in the
    // layout, and castView fails if the type doesn't match.
    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // text_follow is both a field and a click target, so it is found once, cast into the field and
    // given the toMineFollow listener.
    view = Utils.findRequiredView(source, R.id.text_follow, "field 'textFollow' and method 'toMineFollow'");
    target.textFollow = Utils.castView(view, R.id.text_follow, "field 'textFollow'", TextView.class);
    textFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toMineFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fans, "field 'textFans' and method 'toMineFans'");
    target.textFans = Utils.castView(view, R.id.text_fans, "field 'textFans'", TextView.class);
    textFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toMineFans();
      }
    });
    // One lookup serves the titleCenter field and both listeners.
    view = Utils.findRequiredView(source, R.id.title_center, "field 'titleCenter', method 'test', and method 'toError'");
    target.titleCenter = Utils.castView(view, R.id.title_center, "field 'titleCenter'", TextView.class);
    titleCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.test();
      }
    });
    // A plain long-click listener, not debounced. It returns toError's result, so the long click
    // is consumed only when toError returns true.
    view.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View p0)
      {
        return target.toError();
      }
    });
    // From here on the views are click targets only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'toFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'toSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fans, "method 'toFansDDonate'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toFansDDonate();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_user, "method 'toEditUser'");
    editUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toEditUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shop, "method 'toShop'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vir, "method 'toVir'");
    virView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toVir();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_earn, "method 'toMineEarn'");
    earnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toMineEarn();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_jinbean, "method 'toAccountMoney'");
    jinbeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toAccountMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_auth, "method 'toAuth'");
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bind_account, "method 'toBindAccount'");
    bindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.toBindAccount();
      }
    });
  }

  @Override
  public void unbind()
  {
    MeFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no views after unbinding; showUserDetail checks
    // textFollow against this null.
    target.refresh = null;
    target.userLogo = null;
    target.userName = null;
    target.textFollow = null;
    target.textFans = null;
    target.titleCenter = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the fragment.
    textFollowView.setOnClickListener(null);
    textFollowView = null;
    textFansView.setOnClickListener(null);
    textFansView = null;
    titleCenterView.setOnClickListener(null);
    // title_center had two listeners, so both are removed.
    titleCenterView.setOnLongClickListener(null);
    titleCenterView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    editUserView.setOnClickListener(null);
    editUserView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    virView.setOnClickListener(null);
    virView = null;
    earnView.setOnClickListener(null);
    earnView = null;
    jinbeanView.setOnClickListener(null);
    jinbeanView = null;
    authView.setOnClickListener(null);
    authView = null;
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
  }
}
