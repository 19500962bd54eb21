/*
 * Builds the home feed: a RecyclerView grid whose first adapter position is an inflated header (ad
 * banner plus a caigou room card), followed by category title rows and room cells flattened into
 * the shared items list. init reads the categories and caigou from the arguments, sets up the list
 * and shows that data at once, then asks HomePresenter for fresh home data and ads. The presenter
 * answers through showHome, showAdvs and showRoomDetail. Room, card and banner taps all go through
 * presenter.enterRoom, and its answer opens the room screen. The span lookup and the item
 * decoration read items one position behind the adapter because of the header, so items and the
 * adapter must always share the same list.
 */
package com.zenvania.live.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.CategoryListBean;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.BannerImageLoader;
import com.zenvania.live.adapter.HomeAdapter;
import com.zenvania.live.find.presenter.HomePresenter;
import com.zenvania.live.ui.main.HelpRoomActivity;
import com.zenvania.live.ui.main.HomeActivity;
import com.zenvania.live.ui.main.RoomListActivity;
import com.zenvania.live.ui.main.VideoClientActivity;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.utils.VipIconHelper;
import com.framework.common.BaseFragment;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.VLog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MainContentFragment extends BaseFragment implements
                HomeAdapter.HomeClickListener, HomePresenter.HomeView
                , OnBannerListener
{


    /**
     * Number of grid columns; room cells take one span each, so two rooms share a row.
     */
    private int spanCount = 2;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;

    private GridLayoutManager layoutManager;
    private HomeAdapter adapter;

    /**
     * Categories from the arguments, shown before the first network answer arrives.
     */
    private ArrayList<CategoryListBean> categoryList;
    /**
     * Room shown on the header card; replaced by each non-empty showHome answer.
     */
    private RoomBean caigou;
    /**
     * Banner source list; both the banner image order and the OnBannerClick positions index this
     * list.
     */
    private List<AdvPhotoBean> advPhotos = new ArrayList<>();//广告图片列表

    private int imageWidth = 640;

    private int pageIndex = 0;

    private Banner banner;

    private HomePresenter presenter;

    @BindView(R.id.load_text)
    TextView textView;
    @BindView(R.id.help_img)
    ImageView helpImgView;


    /**
     * Host activity, set only when attached to a HomeActivity; while null, the wait-dialog calls
     * do nothing.
     */
    private HomeActivity activity;


    /**
     * Flattened feed handed to HomeAdapter in setupList. It is cleared and refilled in place and
     * never reassigned, because the adapter, the span lookup and the decoration all hold or read
     * this same list.
     */
    private List<HomeAdapter.HomeItem> items = new ArrayList<>();

    private LinearLayout carLayout;
    private ImageView carLogo;
    private TextView carName;
    private TextView carInfo;
    private ImageView carVip;


    /**
     * Packs the categories and caigou under the keys "data" and "caigou", which init reads back;
     * the keys must match on both sides.
     */
    public static MainContentFragment newInstance(ArrayList<CategoryListBean> category
                    , RoomBean caigou)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", category);
        bundle.putParcelable("caigou", caigou);
        MainContentFragment fragment = new MainContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds the header's views from the inflated head layout. setupBanner here returns early until
     * ads exist, and bindCarInfo uses the caigou read from the arguments.
     */
    private void bindHeaderViews(View view)
    {
        banner = view.findViewById(R.id.banner);
        TextView textView = view.findViewById(R.id.head_title_time);

        ShapeTools.setAppDefaultButtonStyle(textView, baseActivity);


        setupBanner();

        carLayout = view.findViewById(R.id.homeCarLayout);
        carLogo = view.findViewById(R.id.homeCarLogo);
        carName = view.findViewById(R.id.homeCarName);
        carInfo = view.findViewById(R.id.homeCarInfo);
        carVip = view.findViewById(R.id.homeCarVip);

        bindCarInfo();
    }


    /**
     * Flattens categories into items: one type-1 title item per category, then one type-2 item per
     * room; categories with no rooms are skipped. Example: A with 2 rooms, B with none and C with
     * 1 give [title A, room, room, title C, room], five items at adapter positions 1 to 5 after
     * the header. A null list leaves the current items untouched. adapter must already exist,
     * since it is notified at the end.
     */
    private void loadCategories(ArrayList<CategoryListBean> datas)
    {
        if (datas != null)
        {
            items.clear();
            for (CategoryListBean categoryData : datas)
            {
                if (categoryData.getRoomList().isEmpty())
                {
                    continue;
                }

                // 1: 分类标题, 2: 房间
                HomeAdapter.HomeItem homeItem = new HomeAdapter.HomeItem(1, categoryData);
                items.add(homeItem);
                for (RoomBean roomBean : categoryData.roomList)
                {
                    homeItem = new HomeAdapter.HomeItem(2, roomBean);
                    items.add(homeItem);
                }
            }

            VLog.v("初始化首页数据:" + datas);
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Wires pull-to-refresh (refresh only, no load-more or over-scroll) to reload both home data
     * and ads. It then builds the adapter over items with the header view, and a grid whose span
     * sizes and spacing come from the inner classes below.
     */
    private void setupList()
    {
        SinaRefreshView headerView = new SinaRefreshView(baseActivity);

        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);

        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout)
            {
                presenter.loadHome();
                presenter.loadAdv();
            }
        });


        adapter = new HomeAdapter(baseActivity, items);
        adapter.setListener(this);

        // The header is inflated with no parent and bound before it goes to the adapter, so the
        // banner and card fields exist for later showAdvs and showHome calls.
        View headView = View.inflate(baseActivity, R.layout.home_head, null);

        bindHeaderViews(headView);
        adapter.setHeaderView(headView);

        // 2dp converted to pixels; SpacingDecoration puts it on one side of each room cell.
        RecyclerView.ItemDecoration decoration = new SpacingDecoration(DensityUtil.dip2px(baseActivity, 2));
        listView.addItemDecoration(decoration);

        layoutManager = new GridLayoutManager(baseActivity, spanCount);
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(layoutManager.getSpanCount()));

        listView.setAdapter(adapter);
        listView.setLayoutManager(layoutManager);
    }

    /**
     * 彩购绑定数据
     */
    private void bindCarInfo()
    {
        // carLayout stays null until the header is bound, and caigou may be absent from the
        // arguments; in either case the card stays as laid out.
        if (caigou == null || carLayout == null)
        {
            return;
        }

        ImageLoaderUtil.self().load(baseActivity, caigou.imgPath, carLogo, R.mipmap
                        .logo_default);
        carName.setText(caigou.roomName);
        carInfo.setText(caigou.mainBusiness);
        carVip.setImageResource(VipIconHelper.getIcon(caigou.roomStarLevel));

        carLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onRoomClick(caigou);
            }
        });
    }


    /**
     * 设置banner
     */
    private void setupBanner()
    {
        // Runs from bindHeaderViews and again from showAdvs. It does nothing until the banner
        // exists and there is at least one ad; each run rebuilds the banner from the whole
        // advPhotos list and restarts it.
        if (banner == null || advPhotos == null || advPhotos.isEmpty())
        {
            return;
        }

        List<String> urls = new ArrayList<>();
        for (AdvPhotoBean advBean : advPhotos)
        {
            urls.add(advBean.pictureUrl);
        }
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(urls);
        // 5000 ms between slides.
        banner.setDelayTime(5000);//切换时间
        banner.start();
        banner.setTag(R.id.tag_first, true);
        banner.setOnBannerListener(this);
    }

    @Override
    public void OnBannerClick(int position)
    {
        // position indexes advPhotos directly, because the banner images were built from that list
        // in the same order.
        AdvPhotoBean bean = advPhotos.get(position);
        UserBean userBean = UserManager.getInstance().loadUser(baseActivity);
        // Guests enter with user id 0.
        long userId = 0;
        if (userBean != null)
        {
            userId = userBean.userId;
        }

        // The wait dialog shown here is closed in showRoomDetail when the presenter answers.
        showWaitDialog(getStr(R.string.wait));
        presenter.enterRoom(bean.roomId, userId);
    }

    @Override
    public void onHelpClick()
    {
        baseActivity.startActivity(new Intent(baseActivity, HelpRoomActivity.class));

    }

    @Override
    public void onCategoryMoreClick(CategoryListBean category)
    {
        RoomListActivity.start(baseActivity, category);
    }

    @Override
    public void showCategoryRooms(CategoryRoomBean roomBean)
    {

    }

    @Override
    public void showHome(HomeBean categoryHomeBean)
    {
        // Ends the refresh spinner first, so it stops even when the answer is null or empty.
        refresh.finishRefreshing();
        // A null or empty answer keeps the feed already on screen.
        if (categoryHomeBean == null || categoryHomeBean.getCategoryList().isEmpty())
        {
            return;
        }

        loadCategories(categoryHomeBean.getCategoryList());
        caigou = categoryHomeBean.caigou;

        // Rebinds the header card with the new caigou; bindCarInfo skips this if the header isn't
        // bound yet.
        bindCarInfo();
    }

    private RoomBean currentRoom;

    @Override
    public void onRoomClick(RoomBean roomBean)
    {
        this.currentRoom = roomBean;
        VLog.v("进入房间:" + roomBean);

        // With no stored user this falls back to user id 0, as OnBannerClick does, but no wait
        // dialog is shown on this path.
        UserBean user = UserManager.getInstance().loadUser(baseActivity);
        if (user == null)
        {
            presenter.enterRoom(roomBean.roomId, 0);
        }
        else
        {
            presenter.enterRoom(roomBean.roomId, user.userId);
        }
    }

    @Override
    public void showRoomDetail(RoomDetialBean bean)
    {
        // Closes the dialog opened in OnBannerClick; a null detail gives a toast instead of
        // opening the room.
        hideWaitDialog();
        if (bean == null)
        {
            ToastUtil2.show("无效房间");
        }
        else
        {
            VideoClientActivity.openRoom(baseActivity, bean, false);
        }
    }

    @Override
    public void showAdvs(List<AdvPhotoBean> arvs)
    {
        // Null or empty ad lists are ignored, so the previous banner stays.
        if (arvs != null && !arvs.isEmpty())
        {
            advPhotos.clear();
            advPhotos.addAll(arvs);

            setupBanner();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_home_content;
    }


    @Override
    public void hideWaitDialog()
    {
        if (activity != null)
        {
            activity.hideWaitDialog();
        }
    }

    @Override
    public void init(View mRootView)
    {
        //同步获取数据
        Bundle bundle = getArguments();
        // Arguments are read before setupList, because bindHeaderViews binds the caigou card from
        // them.
        if (bundle != null)
        {
            categoryList = bundle.getParcelableArrayList("data");
            caigou = bundle.getParcelable("caigou");
        }

        helpImgView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        VLog.v("获取数据成功home：" + categoryList);
        // The presenter is created before setupList, whose refresh listener calls it. setupList
        // must run before loadCategories, which notifies the adapter that setupList creates.
        presenter = new HomePresenter(this);
        setupList();

        loadCategories(categoryList);

        VLog.v("init :" + baseActivity.getClass().getName());
        // Network refresh of both home data and ads; the answers arrive through showHome and
        // showAdvs.
        presenter.loadHome();
        presenter.loadAdv();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Any other host leaves activity null, which turns the wait-dialog methods into no-ops.
        if (context instanceof HomeActivity)
        {
            this.activity = (HomeActivity) context;
        }
    }

    @Override
    public void showWaitDialog(String msg)
    {
        if (activity != null)
        {
            activity.showWaitDialog(msg);
        }
    }


    /**
     * 第一项跨2列
     */
    public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
    {

        private int spanCount = 1;

        public HeaderSpanSizeLookup(int spanCount)
        {
            this.spanCount = spanCount;
        }

        /**
         * Position 0 is the header and takes the full row; any other position maps to items[i -
         * 1]. Titles take the full row and rooms take one span. With spanCount 2 and the
         * loadCategories example, positions 0, 1 and 4 are full rows and positions 2, 3 and 5 are
         * single cells.
         */
        @Override
        public int getSpanSize(int i)
        {
            if (i == 0)
            {
                return spanCount;
            }

            boolean isTitle =
                            items.get(i - 1).getItemType() == 1;
            return isTitle ? spanCount : 1;
        }
    }


    /**
     * 房间之间的边距, 头部和标题不留边距
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration
    {
        private int spacing;

        public SpacingDecoration(int spacing)
        {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                      RecyclerView.State state)
        {
            //标题或者房间
            int position = parent.getChildLayoutPosition(view);
            // The header at position 0 and title items get no horizontal offset.
            if (position == 0 || items.get(position - 1).getItemType() == 1)
            {
                //头部或标题
                outRect.right = 0;
                outRect.left = 0;
                return;
            }

            // Rooms are split by the parity of their adapter position, not their column: odd
            // positions get spacing on the left, even ones on the right. In the loadCategories
            // example, position 2 gets right spacing and position 3 left spacing, a 4dp gap
            // between them, while position 5 gets left spacing. No top or bottom offset is ever
            // set.
            if ((parent.getChildLayoutPosition(view) + 1) % 2 == 0)
            {
                outRect.left = spacing;
            }
            else
            {
                outRect.right = spacing;
            }
        }
    }
}
