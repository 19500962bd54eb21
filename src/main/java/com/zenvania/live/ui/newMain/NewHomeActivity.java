/*
 * Hosts NewHomeFragment inside main_content under a bottom tab view, and on init adds up the
 * unread flags of the stored user's room friends to seed the unread badge. Before super.onCreate,
 * and again on every restart, it derives a shared row height for NewHomeTagLayout from the screen
 * height. The centre button opens AddFindBusinessActivity only when a current user exists. Back
 * moves the task to the background instead of finishing the activity.
 */
package com.zenvania.live.ui.newMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.SocketManager;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.event.CountEvent;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.live.R;
import com.zenvania.live.ui.find.AddFindBusinessActivity;
import com.zenvania.live.ui.fragment.newTag.NewHomeFragment;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.NewHomeTagLayout;
import com.zenvania.live.view.NewTabButtonView;
import com.framework.common.DensityUtil;
import com.framework.common.FragmentBaseActivity;
import com.framework.common.VLog;

import java.util.List;

public class NewHomeActivity extends FragmentBaseActivity {

    @BindView(R.id.tabview)
    NewTabButtonView tabview;

    @Override
    public Class getMainFragment() {
        return NewHomeFragment.class;
    }

    @Override
    public int getParentId() {
        return R.id.main_content;
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_new_home;
    }

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void init() {
        tabview.init(this);
        tabview.setIndex(0);
        loadUnreadBadge();
    }

    private void loadUnreadBadge() {
        UserBean user = UserManager.getInstance().loadUser(this);
        if (user != null) {
            List<RoomFriendBean> rooms = new RoomFriendStore().listFriends(user.userId);
            // With a null or empty list, the count is set to 0 at once and no CountEvent is
            // posted.
            if (rooms == null || rooms.isEmpty()) {
                SocketManager.getInstance().setUnreadCount(0);
                return;
            }
            int count = 0;
            for (RoomFriendBean room : rooms) {
                // Each room's flag is added to the total; for example, flags 2, 0 and 3 give an
                // unread count of 5.
                count = count + room.getFlag();
            }
            final int unreadCount = count;
            // The total is frozen in a final local so the delayed Runnable can use it. After 500
            // ms it both stores the count in SocketManager and posts it as a CountEvent.
            tabview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocketManager.getInstance().setUnreadCount(unreadCount);
                    CountEvent.postCount(unreadCount);
                }
            }, 500);

        }
    }

    private void updateTagLayoutHeight() {
        int screenH = DensityUtil.getScreenHeight(this);
        // Reserves 233 + 5 + 35 = 273 dp of fixed space and splits what remains into three. For
        // example, a 1920 px screen at density 3 reserves 819 px, giving (1920 − 819) / 3 = 367 px
        // per tag row.
        int bottom = DensityUtil.dip2px(this, 233 + 5 + 35);
        int tagH = (screenH - bottom) / 3;
        // A static field, so one value is shared by every NewHomeTagLayout instance.
        NewHomeTagLayout.height = tagH;
        VLog.v("屏幕高度:" + screenH + " " + bottom + " " + tagH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The height is set before super.onCreate runs, so it is already in place for any work
        // done there.
        updateTagLayoutHeight();
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.layout_center_button)
    public void add() {
        if (UserManager.getCurrentUser() == null) {
            ToastUtil2.show("请登录");
        } else {
            startActivity(new Intent(this, AddFindBusinessActivity.class));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateTagLayoutHeight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the Back key, so the default handling in super never runs
            // and the activity stays alive in the background.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
