/*
 * Hosts the main tab screen: TabButtonView selects fragments shown in main_content, and the tab
 * highlight follows whichever fragment getOld() returns. An incoming intent can switch fragments
 * through its "SELECT_TAG" extra, which names a fragment class. The start-live action checks login
 * and identity validity and asks for confirmation before calling StartLivePresenter.startLive. The
 * success callback opens StartLiveActivity. The back key sends the task to the background instead
 * of closing.
 */
package com.zenvania.live.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import butterknife.BindView;

import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.room.StartLivePresenter;
import com.zenvania.live.ui.fragment.HomeFollowsFragment;
import com.zenvania.live.ui.fragment.HomeFragment;
import com.zenvania.live.ui.fragment.MeFragment;
import com.zenvania.live.ui.fragment.MessageFragment;
import com.zenvania.live.ui.fragment.PlayFragment;
import com.zenvania.live.ui.fragment.ShopVideoListFragment;
import com.zenvania.live.ui.mine.ApplyRealNameActivity;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.TabButtonView;
import com.framework.common.APPInfo;
import com.framework.common.FragmentBaseActivity;

public class HomeActivity extends FragmentBaseActivity implements StartLivePresenter.StartLiveView
		,TabButtonView.LonClickStarCallBack,TabButtonView.StartLiveCallBack{
	@BindView(R.id.tabview)
	TabButtonView   tabview;
	private HomeFollowsFragment editDialog;
	private StartLivePresenter  presenter;

	/**
	 * Matches the tag against fully qualified class names. A null or unknown tag, HomeFragment's
	 * own name included, resolves to HomeFragment; the full name of MeFragment gives MeFragment.
	 */
	private Class getFragmentClass(String selectTag) {
		Class main;
		if (selectTag == null) {
			main = HomeFragment.class;
		} else {
			if (ShopVideoListFragment.class.getName().equals(selectTag))
				main = ShopVideoListFragment.class;
			else if (PlayFragment.class.getName().equals(selectTag))
				main = PlayFragment.class;
			else if (MessageFragment.class.getName().equals(selectTag))
				main = MessageFragment.class;
			else if (MeFragment.class.getName().equals(selectTag))
				main = MeFragment.class;
			else
				main = HomeFragment.class;
		}
		return main;
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The tab index is recomputed after add, so the highlight reflects the switch.
		add(getFragmentClass(intent.getStringExtra("SELECT_TAG")));
		updateTabIndex();
	}

	public void updateTabIndex(){
		// Tab order is 0 home, 1 shop video list, 2 play, 3 message and 4 me. Null maps to 0, and
		// any other fragment type leaves the index as it was.
		if (getOld() == null) {
			tabview.setIndex(0);
		} else {
			if (getOld() instanceof HomeFragment) {
				tabview.setIndex(0);
			} else if (getOld() instanceof ShopVideoListFragment) {
				tabview.setIndex(1);
			} else if (getOld() instanceof PlayFragment) {
				tabview.setIndex(2);
			} else if (getOld() instanceof MessageFragment) {
				tabview.setIndex(3);
			} else if (getOld() instanceof MeFragment) {
				tabview.setIndex(4);
			}
		}
	}

	@Override
	public Class getMainFragment() {
		return HomeFragment.class;
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	public int getParentId() {
		return R.id.main_content;
	}

	@Override
	public int getTitleLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		presenter = new StartLivePresenter(this);
		tabview.init(this);
		tabview.setIndex(0);
		tabview.setStartLiveCallBack(this);
		tabview.setLonClickStarCallBack(this);
		presenter.loadHome();
	}

	@Override
	public void onStartLiveSuccess(RoomDetialBean roomDetialBean) {
		if (roomDetialBean!=null) {
			StartLiveActivity.startLive(context,roomDetialBean);
		}
	}

	public void showEditDialog() {
		if (UserManager.getInstance().isLoggedOut(context)){
			ToastUtil2.show("请登录");
		}else {
			if (editDialog == null) {
				editDialog = new HomeFollowsFragment();
			}
			// One dialog fragment is created lazily and reused for every show, under the tag
			// "edit".
			editDialog.show(getSupportFragmentManager(), "edit");
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true after moving the task to the background, so the activity is not
		// finished; other keys get the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void resetFragmentCallBack() {
		// Guards against a call before tabview is bound.
		if (tabview != null) {
			updateTabIndex();
		}
	}

	@Override
	public void startLive() {
		UserBean userBean = UserManager.getInstance().loadUser(this);
		// There are three outcomes. A missing user gets a login toast, and an invalid ID opens
		// ApplyRealNameActivity. Otherwise a confirmation dialog appears, whose positive button
		// starts the live request and whose cancel button does nothing.
		if (userBean==null){
			ToastUtil2.show("请登录");
		}else if (!userBean.isIdValid()){
			startActivity(new Intent(this, ApplyRealNameActivity.class));
		}else {
			//是否进行直播
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("是否进行直播?");
			builder.setNegativeButton("取消",null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					presenter.startLive();
				}
			});
			builder.show();
		}
	}

	@Override
	public void longClickStar() {
		// A long press opens NewHomeActivity only when APPInfo.isDebug is set.
		if (APPInfo.isDebug){
			startActivity(new Intent(this,NewHomeActivity.class));
		}
	}
}
