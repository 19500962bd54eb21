/*
 * Shows the signed-in user's followed accounts in a full-width dialog with pull-to-refresh.
 * onCreateView inflates the layout once and keeps it in cachedView, so later calls detach and
 * reuse the same view tree instead of rebuilding it. initViews wires the refresh header, list
 * adapter and arrow drawable, then calls loadData only when the users list is empty. loadData
 * calls getFollows through Retrofit and refills users in place, and one second later updateView
 * either refreshes the adapter or shows an empty-state message. Tapping the root view or pressing
 * back closes the dialog.
 */
package com.zenvania.live.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel.RoomApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.FollowListsBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.TriangleDrawable;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.VLog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowsFragment extends DialogFragment implements View.OnClickListener {


    private TwinklingRefreshLayout refreshLayout;
    private SinaRefreshView refreshHeader;
    private View contentView;
    private RecyclerView recyclerView;
    private FollowAdapter adapter;
    /**
     * Filled by clear and addAll, never reassigned, because the adapter was built with this same
     * list instance.
     */
    private List<UserBean> users = new ArrayList<>();
    /**
     * Survives across onCreateView calls, so a recreated view keeps its list, listeners and loaded
     * data.
     */
    private View cachedView;
    private LinearLayout loadLayout;
    private TextView textMsg;
    private View progressView;


    private RoomApi followService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_follows, container, false);
            VLog.v("创建布局" + getClass().getName());
            initViews(cachedView);
        } else {
            VLog.v("缓存布局" + getClass().getName());
            // A cached view can still hang on its previous parent, and adding a view that already
            // has a parent throws IllegalStateException, so it is detached first.
            ViewGroup root = (ViewGroup) cachedView.getParent();
            if (root != null) {
                root.removeView(cachedView);
            }
        }


        return cachedView;
    }

    private void initViews(View view) {
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        contentView = view.findViewById(R.id.contentView);
        refreshHeader = new SinaRefreshView(getActivity());
        refreshHeader.setTextColor(Color.WHITE);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.setHeaderHeight(50);
        // Only pull-down refresh is active; load-more and overscroll are switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadData();
            }
        });

        textMsg = (TextView) view.findViewById(R.id.text_msg);
        progressView = view.findViewById(R.id.progress_view);
        loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);


        View rootView = view.findViewById(R.id.rootView);
        View arrowView = view.findViewById(R.id.mArrow);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FollowAdapter(users);
        recyclerView.setAdapter(adapter);
        // Paints the arrow view with a triangle in the dialog background colour.
        TriangleDrawable drawable = new TriangleDrawable(12, getActivity().getResources().getColor(R.color.dialog_bg));

        drawable.setBounds(arrowView.getLeft(), arrowView.getTop(), arrowView.getRight(), arrowView.getBottom());
        ShapeTools.setBackgroundOfVersion(arrowView, drawable);


        rootView.setOnClickListener(this);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // When users already holds data from an earlier load, the loading panel is hidden and no
        // request is made.
        if (users.size() != 0) {
            loadLayout.setVisibility(View.GONE);
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            loadData();
        }


    }

    private void loadData() {
        // Closes the pull-to-refresh header at once instead of waiting for the response.
        refreshLayout.finishRefreshing();
        UserBean user = UserManager.getInstance().loadUser(getContext());
        // With no stored user, no request is sent and updateView is never reached.
        if (user != null) {
            // The Retrofit service is created on first use and reused for later refreshes.
            if (followService == null) {
                followService = ApiClient.getInstance().getRetrofit().create(RoomApi.class);
            }


            followService.getFollows(user.userId, 1, 100).enqueue(new Callback<DefaultResult<FollowListsBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<FollowListsBean>> call, Response<DefaultResult<FollowListsBean>> response) {
                    // Both an HTTP failure and a failed data flag leave users holding its previous
                    // contents.
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        VLog.v("获取数据成功:" + response.body().data);
                        users.clear();
                        users.addAll(response.body().data.getUsers());
                    } else {
                        VLog.v("获取失败xxxx");
                    }
                    // Posting through the RecyclerView runs updateView on the UI thread 1000 ms
                    // later; the failure path below does the same, so the view updates either way.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    }, 1000);

                }

                @Override
                public void onFailure(Call<DefaultResult<FollowListsBean>> call, Throwable t) {
                    VLog.v("获取失败xxxxeeee");
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    }, 1000);


                }
            });
        }
    }


    /**
     * 更新视图
     */
    private void updateView() {
        // A non-empty list hides the loading panel and redraws the rows; an empty one keeps the
        // panel but swaps the progress view for the no-data text.
        if (users.size() != 0) {
            loadLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            textMsg.setText("暂无数据");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;


        // Width becomes the full screen width, for example 1080 on a 1080-pixel-wide display,
        // while the height is kept from the window's current attributes.
        getDialog().getWindow().setLayout(screenWidth, getDialog().getWindow().getAttributes().height);


    }


    @Override
    public void onResume() {
        super.onResume();
        VLog.v("动画执行开始:onResume");


    }

    @Override
    public void onStop() {
        super.onStop();
        VLog.v("动画执行开始:onStop");


    }

    @Override
    public void onClick(View v) {
        // Only a click on the root view closes the dialog.
        if (v.getId() == R.id.rootView) {
            dismiss();
        }
    }

    /**
     * Raw-typed adapter: convert casts each item to UserBean, and bindUser loads userLogo into the
     * image with logo_default as placeholder, then sets the nickname.
     */
    public class FollowAdapter extends BaseQuickAdapter {
        public FollowAdapter(List<UserBean> data) {
            super(R.layout.item_follows, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindUser(helper, (UserBean) item);
        }

        protected void bindUser(BaseViewHolder helper, UserBean item) {
            ImageView imageView = (ImageView) helper.getView(R.id.img);
            ImageLoaderUtil.self().load(HomeFollowsFragment.this.getContext(), item.userLogo, imageView, R.mipmap.logo_default);
            helper.setText(R.id.name, item.nickName);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the MainDialog style, and a back press calls this Dialog's own dismiss to close it.
        Dialog dialog = new Dialog(getActivity(), R.style.MainDialog) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
        return dialog;
    }
}
