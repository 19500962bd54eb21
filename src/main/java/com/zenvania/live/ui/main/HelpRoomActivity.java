/*
 * Shows a help-desk screen with a banner of one group of rooms on top and a three-column grid of
 * another group below, and enters a room when either is tapped. init creates both presenters,
 * builds the views, then asks CallHelpPresenter for data. showCallHelpRoom fills the grid and the
 * banner and keeps the response in helpRoomData, which both click paths read. A tap calls
 * RoomEnterPresenter.enterRoom, and showRoom opens VideoClientActivity with the result. A wait
 * dialog is shown before each request and hidden in the matching callback.
 */
package com.zenvania.live.ui.main;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.CallHelpRoomBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.BannerImageLoader;
import com.zenvania.live.room.CallHelpPresenter;
import com.zenvania.live.room.RoomEnterPresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HelpRoomActivity extends BaseActivity implements CallHelpPresenter.CallHelpView, RoomEnterPresenter.RoomEnterView, OnBannerListener {
	private HelpRoomAdapter adapter;
	@BindView(R.id.refresh)
	TwinklingRefreshLayout refresh;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	private TitleBar titleBar;
	private List<RoomBean> roomList = new ArrayList<>();
	private RoomEnterPresenter detailPresenter;
	private CallHelpPresenter roomPresenter;
	private Banner         banner;
	/**
	 * Holds the last successful response. It is null until the first load, and both click handlers
	 * ignore taps while it is null.
	 */
	private CallHelpRoomBean helpRoomData;

	private void initViews() {
		SinaRefreshView headerView = new SinaRefreshView(context);
		refresh.setHeaderView(headerView);
		// Only pull-to-refresh is used: load-more and over-scroll are off, and a refresh
		// re-requests the same data as the first load.
		refresh.setHeaderHeight(50);
		refresh.setEnableLoadmore(false);
		refresh.setEnableOverScroll(false);
		refresh.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				roomPresenter.loadCallHelp();
			}
		});
		adapter = new HelpRoomAdapter(roomList);
		// The header is inflated with no parent. It holds the banner, so initBanner must find the
		// banner here before showCallHelpRoom uses it.
		View view = View.inflate(context, R.layout.layout_help_room_head, null);
		initBanner(view);
		adapter.setHeaderView(view);
		// A 4 dp gap is converted to pixels; GridSpacingItemDecoration splits it between columns.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dip2px(context, 4)));
		recyclerView.setLayoutManager(new GridLayoutManager(context,3));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void init() {
		detailPresenter = new RoomEnterPresenter(this);
		roomPresenter = new CallHelpPresenter(this);
		titleBar = new TitleBar(this);
		titleBar.setTitle("询问台");
		// The views must exist before loadCallHelp, because its callback writes to adapter,
		// refresh and banner.
		initViews();
		showWaitDialog(getStr(R.string.wait));
		roomPresenter.loadCallHelp();
	}

	private void initBanner(View view) {
		banner = (Banner) view.findViewById(R.id.banner);
	}

	@Override
	public void OnBannerClick(int i) {
		if (helpRoomData!= null) {
			// The banner images are built from getKefuRoomList in the same order, so banner index
			// i picks the matching room.
			RoomBean item = helpRoomData.getKefuRoomList().get(i);
			UserBean userBean = UserManager.getInstance().loadUser(this);
			// When no user is loaded, the room is entered with user id 0.
			long uId = userBean != null ? userBean.userId : 0;
			showWaitDialog(getStr(R.string.wait));
			detailPresenter.enterRoom(item.roomId, uId);
		}
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.activity_help_room;
	}

	@Override
	public void showCallHelpRoom(CallHelpRoomBean bean) {
		// The dialog and the refresh indicator end even when bean is null, so a failed load does
		// not leave them showing.
		hideWaitDialog();
		refresh.finishRefreshing();
		if (bean != null) {
			helpRoomData = bean;
			roomList.clear();
			// roomList is the list the adapter was built with; it is refilled in place and then
			// the adapter is notified.
			roomList.addAll(bean.getXiaoerRoomList());
			adapter.notifyDataSetChanged();
			//banner
			List<String> strings = new ArrayList<>();
			for (RoomBean room :
					bean.getKefuRoomList()) {
				strings.add(room.imgPath);
			}
			// The banner is reconfigured and restarted on every load. Images rotate every 5000 ms,
			// and clicks come back to OnBannerClick.
			banner.setImageLoader(new BannerImageLoader());
			banner.setImages(strings);
			banner.setDelayTime(5000);
			banner.start();
			banner.setOnBannerListener(this);
		}
	}

	@Override
	public void showRoom(RoomDetialBean bean) {
		hideWaitDialog();
		VideoClientActivity.openRoom(this, bean, false);
	}

	@Override
	public int getTitleLayoutId() {
		return R.layout.view_title_back;
	}

	class HelpRoomAdapter extends BaseQuickAdapter implements View.OnClickListener {
		public HelpRoomAdapter(List<RoomBean> data) {
			super(R.layout.item_help_room,data);
		}

		@Override
		protected void convert(BaseViewHolder helper, Object item) {
			bindRoom(helper, (RoomBean) item);
		}

		protected void bindRoom(BaseViewHolder helper, RoomBean item) {
			ImageView imgPath = (ImageView) helper.getView(R.id.img);
			helper.setText(R.id.name, item.roomName);
			helper.setText(R.id.info, item.mainBusiness);
			View item_content = helper.getView(R.id.item_content);
			// Stores the adapter position, which counts the header as 0, so the first room is
			// stored as 1.
			item_content.setTag(R.id.tag_first,helper.getAdapterPosition());
			item_content.setOnClickListener(this);
			ImageLoaderUtil.self().load(context, item.imgPath, imgPath, R.mipmap.photo_default);
		}


		@Override
		public void onClick(View view) {
			if (helpRoomData!=null){
				int index = (int) view.getTag(R.id.tag_first);
				UserBean userBean = UserManager.getInstance().loadUser(context);
				long uId = userBean != null ? userBean.userId : 0;
				showWaitDialog(getStr(R.string.wait));
				// Subtracting 1 undoes the header offset: a tap on the first grid room (position
				// 1) reads index 0 of getXiaoerRoomList.
				detailPresenter.enterRoom(helpRoomData.getXiaoerRoomList().get(index-1).roomId, uId);
			}
		}
	}

	/**
	 * Splits the horizontal gap so that every grid column gets the same total side offset, which
	 * keeps the three cells equal in width.
	 */
	public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private final  int itemSize  ;
		private final  int halfGap   ; //半个空隙的距离
		private        int spacing   ;

		public GridSpacingItemDecoration(int spacing) {
			this.spacing = spacing;
			// For example, with spacing 12 px, itemSize = 16 and halfGap = (16 - 12) / 2 = 2, so
			// halfGap*2 is 4. Integer division truncates: with spacing 4, itemSize is 5 and
			// halfGap is 0.
			itemSize = spacing * 4 / 3;
			this.halfGap = (itemSize - spacing) / 2;
			VLog.v("item 计算:" + spacing +"  "+itemSize+"  "+halfGap);
		}

		@Override
		public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildLayoutPosition(v);
			VLog.v("item 位置:" + position);
			// Position 0 is the banner header, which gets no side offsets.
			if (position==0){
				outRect.right = 0;
				outRect.left = 0;
			}else {
				// With the header first, positions 1, 4, 7 form the left column, 2, 5, 8 the
				// middle column, and 3, 6, 9 the right column. With spacing 12, the left column
				// gets 12 + 4, the middle 8 + 8 and the right 4 + 12, so each totals 16.
				if (position%3==1){
					outRect.left = spacing;
					outRect.right = halfGap*2;
				}else if (position%3==2){
					outRect.right = spacing-halfGap*2;
					outRect.left = spacing-halfGap*2;
				}else {
					outRect.right = spacing;
					outRect.left = halfGap*2;
				}
				VLog.v("item 付出:" + position+" ->  "+outRect.right+"  "+outRect.left);
			}
		}
	}
}
