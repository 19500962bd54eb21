/*
 * Home screen that shows a pull-to-refresh grid of nine shortcut cells under a banner carousel,
 * and serves as the view for LivePresenter. init creates the presenter, fills the placeholder
 * list, builds the views and requests adverts. The presenter answers through showAdvs, showRoom
 * and showStartedRoom, and through callbacks passed to loadUserDetail and loadOnlineService. A
 * banner with function code N leads where grid cell N-1 leads, but the two paths differ in which
 * destinations need a logged-in user first.
 */
package com.zenvania.live.ui.fragment.newTag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.BannerImageLoader;
import com.zenvania.live.find.presenter.LivePresenter;
import com.zenvania.live.ui.find.AddFindBusinessActivity;
import com.zenvania.live.ui.find.ApplyToFindClientActivity;
import com.zenvania.live.ui.find.FindCenterActivity;
import com.zenvania.live.ui.find.FindVideoActivity;
import com.zenvania.live.ui.find.MineFindListActivity;
import com.zenvania.live.ui.find.MineGrabCenterActivity;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.main.StartLiveActivity;
import com.zenvania.live.ui.main.VideoClientActivity;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.ui.mine.ApplyRealNameActivity;
import com.zenvania.live.utils.BannerTypes;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.window.ButtonSelectDialog;
import com.zenvania.live.window.NoticeDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.framework.common.BaseFragment;
import com.framework.common.DensityUtil;
import com.framework.common.dialog.DialogClickListener;
import com.framework.common.listener.DefaultCallDataBack;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements LivePresenter.LiveView, OnBannerListener {
    static String TAG = "NewHomeFragment";
    private LivePresenter presenter;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    private HomeTagAdapter adapter;
    /**
     * Only the list's size matters: each entry is a placeholder, and bindTag takes the icon and
     * title from the presenter's tagIcons and tagTitles by position.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * updateBanner builds the carousel images from this list, and OnBannerClick reads it back by
     * the same position, so showAdvs refills it in place rather than replacing it.
     */
    private List<AdvPhotoBean> banners = new ArrayList<>();
    private Banner banner;
    private AlertDialog loginDialog;
    private NoticeDialog noticeDialog;
    private ButtonSelectDialog sampleDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void init(View startView) {
        // The presenter is created first because the refresh listener and the adapter's binding
        // both call into it.
        presenter = new LivePresenter(this);
        // Nine entries give three full rows in the three-column grid, and they are added before
        // initViews hands this list to the adapter.
        for (int i = 0; i < 9; i++) {
            tags.add("xx");
        }
        initViews();
        // Called after initViews so the banner view already exists when showAdvs reaches
        // updateBanner.
        presenter.loadAdv();
        noticeDialog = new NoticeDialog();
        sampleDialog = new ButtonSelectDialog();
        // handleBuyStatus shows this dialog to an approved applicant; only the ok button leads on,
        // to the find center.
        sampleDialog.setClickListener(new DialogClickListener() {
            @Override
            public void dialogClick(View view) {
                if (view.getId() == R.id.okBtn) {
                    baseActivity.startActivity(new Intent(baseActivity, FindCenterActivity.class));
                }
            }
        });
    }

    /**
     * Draws light-grey strips over the cells instead of adding item offsets. With the header as
     * attached child 0 and the nine cells as children 1 to 9, children 1, 2, 4, 5, 7 and 8 (index
     * not divisible by three) get a strip on their right edge, so the third column has none.
     * Children 1 to 6 (index below 7) get a strip on their bottom edge, so the last row has none.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        int dividerWidth = 7;
        int dividerHeight = 7;
        private Paint dividerPaint;

        /**
         * The single argument sets the strip thickness in pixels for both directions; the fragment
         * passes 1dp converted to pixels.
         */
        public SpacingItemDecoration(int dividerHeight) {
            this.dividerWidth = dividerHeight;
            this.dividerHeight = dividerHeight;
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#EEEEEE"));
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The indices count attached views, not adapter positions, so skipping index 0
                // skips the header only while the grid is scrolled to the top.
                if (i == 0) continue;
                View child = parent.getChildAt(i);
                if (i % 3 != 0) {
                    parent.getChildAdapterPosition(child);
                    float right = child.getRight();
                    float top = child.getTop();
                    float bottom = child.getBottom();
                    //绘制 区域
                    canvas.drawRect(right - dividerWidth, top, right, bottom, dividerPaint);
                }
                int o = 7;
                if (i < o) {
                    float left = child.getLeft();
                    float right = child.getRight();
                    float bottom = child.getBottom();
                    //绘制 区域
                    canvas.drawRect(left, bottom - dividerWidth, right, bottom, dividerPaint);
                }
            }
        }
    }

    private void initViews() {
        SinaRefreshView sinaRefreshView = new SinaRefreshView(baseActivity);
        refresh.setHeaderView(sinaRefreshView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        // A pull-down only reloads adverts; showAdvs ends the refresh animation when the answer
        // arrives.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadAdv();
            }
        });
        adapter = new HomeTagAdapter(tags);
        // The banner head view becomes the adapter's header, which moves every cell's adapter
        // position up by one; that is why bindTag subtracts one.
        View headView = View.inflate(baseActivity, R.layout.home_head_new, null);
        initBanner(headView);
        adapter.setHeaderView(headView);
        listView.setLayoutManager(new GridLayoutManager(baseActivity, 3));
        listView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(baseActivity, 1f)));
        listView.setAdapter(adapter);
    }

    private void initBanner(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        updateBanner();
    }

    /**
     * Returns without doing anything until the banner view is found and at least one advert is
     * loaded. The call from initBanner therefore does nothing on first creation, and the carousel
     * is first started from showAdvs.
     */
    private void updateBanner() {
        if (banner == null) return;
        if (banners == null || banners.isEmpty()) return;
        List<String> imgUrlList = new ArrayList<>();
        for (AdvPhotoBean bean : banners) imgUrlList.add(bean.pictureUrl);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置轮播图片
        banner.setImages(imgUrlList);
        //设置轮播时间
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.setTag(R.id.tag_first, true);
        banner.setOnBannerListener(this);
    }

    /**
     * Builds the dialog on first use and reuses it after that; the positive button opens the login
     * screen.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            builder.setTitle("提示");
            builder.setMessage(getStr(R.string.to_login_info));
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.start(baseActivity);
                }
            });
            loginDialog = builder.create();
        }
        loginDialog.show();
    }

    @Override
    public void OnBannerClick(int position) {
        AdvPhotoBean bean = banners.get(position);
        if (bean.type == BannerTypes.BannerType.WEB) {
            //进入网页
            Log.d(TAG, "点击banner进入网页： " + bean.url);
            WebActivity.startWithUrl(baseActivity, bean.url);
        } else if (bean.type == BannerTypes.BannerType.ROOM) {
            //进入房间
            Log.d(TAG, "点击banner进入房间： " + bean.roomId);
            UserBean userBean = UserManager.getInstance().loadUser(baseActivity);
            long userId = userBean != null ? userBean.userId : 0;
            // The wait dialog stays up until the presenter answers through showRoom, which hides
            // it; if nobody is logged in, user id 0 is sent.
            showWaitDialog(getStr(R.string.wait));
            bean.url += bean.userId;
            presenter.enterRoom(bean.roomId, userId);
        } else if (bean.type == BannerTypes.BannerType.FUNCTION) {
            //跳转到常用业务页面
            switch (bean.url.trim()) {
                // Code N opens what grid cell N-1 opens in HomeTagAdapter.onClick, but on this
                // path only code 6 checks for a logged-in user.
                case "1":
                    startActivity(new Intent(baseActivity, AddFindBusinessActivity.class));
                    break;
                case "2":
                    startActivity(new Intent(baseActivity, FindCenterActivity.class));
                    break;
                case "3":
                    checkBuyStatus();
                    break;
                case "4":
                    MineFindListActivity.start(baseActivity);
                    break;
                case "5":
                    startActivity(new Intent(baseActivity, MineGrabCenterActivity.class));
                    break;
                case "6":
                    UserBean user = UserManager.getInstance().loadUser(baseActivity);
                    // The shop page address carries the user's token and id as query parameters,
                    // so without a user the login dialog is shown instead.
                    if (user == null) {
                        showLoginDialog();
                        break;
                    }
                    String url = String.format("https://wap.shop.example/wap/index.html?token=%s&userId=%s", user.token, user.userId);
                    WebActivity.startWithUrl(baseActivity, url);
                    break;
                case "7":
                    FindVideoActivity.start(baseActivity);
                    break;
                case "8":
                    //房间主播开播
                    checkIdAndStartLive();
                    break;
                case "9":
                    //客服聊天
                    startChatWithUser();
                    break;
            }
        }
    }

    @Override
    public void showRoom(RoomDetialBean room) {
        hideWaitDialog();
        if (room == null) {
            ToastUtil2.show("无效房间");
            return;
        }
        VideoClientActivity.openRoom(baseActivity, room, true);
    }

    /**
     * Opens a chat with the online service account by its id and nickname; a null account does
     * nothing.
     */
    private void startChatWithUser() {
        presenter.loadOnlineService(new DefaultCallDataBack<UserBean>() {
            @Override
            public void call(UserBean user) {
                if (user != null) {
                    ChatActivity.startChatWithName(baseActivity, user.userId, user.nickName);
                }
            }
        });
    }

    private void checkBuyStatus() {
        presenter.loadUserDetail(new DefaultCallDataBack<UserDetialBean>() {
            @Override
            public void call(UserDetialBean userDetialBean) {
                handleBuyStatus(userDetialBean);
            }
        });

    }

    /**
     * Decides by buyStatus: "1" shows a pending notice, "2" shows the dialog that leads to the
     * find center, and anything else, null included, opens the application form. "3" gets a toast
     * first. A null detail does nothing.
     */
    public void handleBuyStatus(UserDetialBean beanDetial) {
        if (beanDetial == null) return;
        if ("1".equals(beanDetial.buyStatus)) {
            //申请进入审核中
            noticeDialog.setTitle("你已经申请成为供样人，资料正在审核中");
            noticeDialog.show(getChildFragmentManager());
        } else if ("2".equals(beanDetial.buyStatus)) {
            //审核通过
            sampleDialog.setTitle("你已经成为供样人，可进入抢单中心抢单");
            sampleDialog.show(getChildFragmentManager());
        } else {
            if ("3".equals(beanDetial.buyStatus)) {
                ToastUtil2.show("审核失败，请重新提交申请");
            }
            Intent sampleIntent = new Intent(baseActivity, ApplyToFindClientActivity.class);
            startActivity(sampleIntent);
        }
    }

    /**
     * Requires a stored user, then fetches the detail and checks idValidStatus. 0 or 3 opens
     * real-name verification, 1 shows a waiting notice, and any other value asks for confirmation
     * before presenter.startLive(). The started room arrives in showStartedRoom, and a failed
     * fetch shows a notice.
     */
    private void checkIdAndStartLive() {
        UserBean user = UserManager.getInstance().loadUser(baseActivity);
        if (user == null) {
            ToastUtil2.show("请登录");
            return;
        }
        presenter.loadUserDetail(new DefaultCallDataBack<UserDetialBean>() {
            @Override
            public void call(UserDetialBean bean) {
                if (bean == null) {
                    showNoticeDialog("获取失败");
                } else {
                    if (bean.idValidStatus == 0 || bean.idValidStatus == 3) {
                        //跳转到实名认证
                        startActivity(new Intent(baseActivity, ApplyRealNameActivity.class));
                    } else if (bean.idValidStatus == 1) {
                        showNoticeDialog("认证中,请耐心等待");
                    } else {
                        //开始直播
                        AlertDialog.Builder okDialog = new AlertDialog.Builder(baseActivity);
                        okDialog.setTitle("提示");
                        okDialog.setMessage("是否进行直播?");
                        okDialog.setNegativeButton("取消", null);
                        okDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.startLive();
                            }
                        });
                        okDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void showAdvs(List<AdvPhotoBean> banners) {
        refresh.finishRefreshing();
        if (banners == null || banners.isEmpty()) return;
        this.banners.clear();
        this.banners.addAll(banners);
        updateBanner();
    }

    @Override
    public void showStartedRoom(RoomDetialBean bean) {
        if (bean != null) {
            StartLiveActivity.startLive(baseActivity, bean);
        }
    }

    /**
     * One adapter instance is the click listener for every cell, and it reads the cell index back
     * from the view tag that bindTag sets.
     */
    class HomeTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements View.OnClickListener {

        public HomeTagAdapter(List<String> data) {
            super(R.layout.item_home_new_tag, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindTag(helper, item);
        }

        protected void bindTag(BaseViewHolder helper, String tag) {
            // getAdapterPosition() minus one is the cell index: it must be 1 or more and no larger than the length
            // of tagIcons and tagTitles.
            helper.setImageResource(R.id.icon_img, presenter.tagIcons[helper.getAdapterPosition() - 1]);
            helper.setText(R.id.title, presenter.tagTitles[helper.getAdapterPosition() - 1]);
            View tagLayout = helper.getView(R.id.item_content);
            tagLayout.setTag(R.id.tag_first, helper.getAdapterPosition() - 1);
            tagLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Cells 1, 6 and 7 open without a login check here (cell 7's own path checks later);
            // every other index needs a logged-in user, otherwise the login dialog is shown.
            int index = (int) v.getTag(R.id.tag_first);
            if (index == 1) {
                startActivity(new Intent(baseActivity, FindCenterActivity.class));
            } else if (index == 7) {
                checkIdAndStartLive();
            } else if (index == 6) {
                FindVideoActivity.start(baseActivity);
            } else {
                UserBean user = UserManager.getInstance().loadUser(baseActivity);
                if (user == null) {
                    showLoginDialog();
                    return;
                }
                // Index 8 opens the service chat; any index outside 0 to 8 does nothing.
                if (index == 0) {
                    startActivity(new Intent(baseActivity, AddFindBusinessActivity.class));
                } else if (index == 2) {
                    checkBuyStatus();
                } else if (index == 4) {
                    startActivity(new Intent(baseActivity, MineGrabCenterActivity.class));
                } else if (index == 5) {
                    String url = String.format("https://wap.shop.example/wap/index.html?token=%s&userId=%s", user.token, user.userId);
                    WebActivity.startWithUrl(baseActivity, url);
                } else if (index == 3) {
                    MineFindListActivity.start(baseActivity);
                } else if (index == 8) {
                    startChatWithUser();
                }
            }
        }
    }
}
