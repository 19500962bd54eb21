/*
 * Search screen for rooms that shows hot keywords and a local history of past searches as tag
 * clouds, and switches to a result list once a search runs. init wires the search box, loads
 * recommendations from the "bean" extra or from SearchPresenter, and reads saved history from
 * UserManager. search updates and saves the history, asks SearchPresenter for results and shows
 * the result pane; the presenter replies through showSearchResult. Tapping a result asks
 * RoomEnterPresenter to enter the room, and showRoom opens it. showResultList switches between the
 * two panes.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.SearchBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.TagAdapter2;
import com.zenvania.live.room.RoomEnterPresenter;
import com.zenvania.live.room.SearchPresenter;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.view.QMUIEmptyView;
import com.framework.common.view.TagCloudLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements RoomEnterPresenter.RoomEnterView, SearchPresenter.SearchView {
    private SearchResultAdapter resultAdapter;
    private SearchPresenter searchPresenter;
    private RoomEnterPresenter enterRoomPresenter;

    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.img_delete)
    View imgDelete;
    @BindView(R.id.emptyView)
    QMUIEmptyView emptyView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.search_hot)
    TagCloudLayout searchHot;
    @BindView(R.id.search_history)
    TagCloudLayout searchHistory;
    @BindView(R.id.layout_search_log)
    LinearLayout layoutSearchLog;


    private void setupViews() {
        // The refresh layout only provides the overscroll effect; both pull gestures are turned
        // off.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        refresh.setOverScrollTopShow(true);

        listView.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new SearchResultAdapter(results);
        listView.setAdapter(resultAdapter);
    }

    /**
     * Transitions are disabled on opening, and finish disables them on closing.
     */
    public static void start(Activity activity, SearchBean bean) {
        Intent it = new Intent(activity, SearchActivity.class);
        it.putExtra("bean", bean);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    private void search(String key, boolean history) {
        // An empty key is rejected before the history is touched.
        if (TextUtils.isEmpty(key)) {
            ToastUtil2.show("请输入搜索关键字");
            return;
        }
        // Only a new key is inserted at the front. Searching an existing key again leaves the
        // history order unchanged.
        if (!historyWords.contains(key)) {
            historyWords.add(0, key);
        }
        // History is capped at 8 entries: with 8 saved and a new key added, the list holds 9 and
        // the oldest one is cut off.
        int min = 8;
        historyWords = historyWords.subList(0, historyWords.size() < min ? historyWords.size() : min);
        UserManager.getInstance().saveHistory(context, historyWords);
        refreshHistory();

        // Requests page 1 with up to 100 results, passing the history flag through.
        searchPresenter.searchCategoryRooms(key, 1, 100, history);
        showResultList(true);
        emptyView.show(false);
        // Old results are cleared right away, so rooms from the previous search don't show while
        // the new request runs.
        results.clear();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * The result pane and the history/hot-words pane are never visible together.
     */
    private void showResultList(boolean show) {
        if (show) {
            refresh.setVisibility(View.VISIBLE);
            layoutSearchLog.setVisibility(View.GONE);
        } else {
            refresh.setVisibility(View.GONE);
            layoutSearchLog.setVisibility(View.VISIBLE);
        }
    }

    private List<RoomBean> results = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();
    private List<String> historyWords = new ArrayList<>();
    private TagAdapter2 hotTags, historyTags;

    /**
     * Rebuilds the history cloud from scratch, with a new adapter and click listener on every
     * call.
     */
    private void refreshHistory() {
        searchHistory.removeAllViews();
        historyTags = new TagAdapter2<String>(this, historyWords);
        searchHistory.setAdapter(historyTags);
        searchHistory.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The clicked position indexes historyWords as they stand at click time.
                String text = historyWords.get(position);
                editSearch.requestFocus();
                editSearch.setText(text);
                editSearch.setSelection(text.length());
                search(text, true);
            }
        });
    }

    @Override
    public void showSearchResult(CategoryRoomBean roomBean) {
        // The spinner is ended even when the result is null.
        refresh.finishRefreshing();
        if (roomBean == null)
            return;
        results.clear();
        results.addAll(roomBean.getRoomList());
        resultAdapter.notifyDataSetChanged();

        // An empty result shows the "no results" message instead of a blank list.
        if (results.isEmpty()) {
            emptyView.show("", "暂无搜索结果");
        } else {
            emptyView.show(false);
        }
    }

    @Override
    public void showRoom(RoomDetialBean roomBean) {
        // Hides the wait dialog that the result click shows before asking to enter the room.
        hideWaitDialog();
        if (roomBean == null) {
            ToastUtil2.show("无效房间");
        } else {
            VideoClientActivity.openRoom(context, roomBean, false);
        }
    }

    @Override
    public void showRecommend(SearchBean bean) {
        // Hides the wait dialog that init shows while recommendations load.
        hideWaitDialog();
        if (bean == null)
            return;

        hotWords.clear();
        // hotWords is rebuilt from the bean's hot list on every call.
        for (SearchBean.SearchKeyBean s : bean.getHotList()) {
            hotWords.add(s.key);
        }
        hotTags = new TagAdapter2<String>(this, hotWords);
        searchHot.setAdapter(hotTags);
        searchHot.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                String text = hotWords.get(position);
                editSearch.requestFocus();
                editSearch.setText(text);
                editSearch.setSelection(text.length());
                // Searching a hot keyword also adds it to the history if it is new.
                search(text, true);
            }
        });

    }

    @OnClick(R.id.left_icon)
    public void backEvent() {
        finish();
    }

    @OnClick(R.id.img_delete)
    public void editClear() {
        editSearch.setText("");
        // Clearing the box also brings back the history and hot-words pane.
        imgDelete.setVisibility(View.GONE);
        emptyView.show(false);
        showResultList(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation, matching the one turned off on opening in start.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void init() {
        searchPresenter = new SearchPresenter(this);
        enterRoomPresenter = new RoomEnterPresenter(this);

        imgDelete.setVisibility(View.GONE);
        // Gives the search bar a rounded grey background.
        ShapeTools.setBackgroundOfVersion(layoutSearch, new ShapeTools.Builder(context)
                .setBorderColor(Color.parseColor("#E9E9E9"))
                .setColor(Color.parseColor("#E9E9E9"))
                .setRadius(30)
                .setStrokeWith(0.4f)
                .build());
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The delete icon is shown only while the box holds text.
                if (editSearch.getText().toString().isEmpty()) {
                    imgDelete.setVisibility(View.GONE);
                } else
                    imgDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    search(editSearch.getText().toString(), true);
                }
                // Returning false leaves the key for the EditText's default handling.
                return false;
            }
        });
        setupViews();
        showResultList(false);
        // The wait dialog is hidden again in showRecommend.
        showWaitDialog(getStr(R.string.wait));
        searchPresenter.loadRecommend();
        // When the "bean" extra is present, its recommendations are shown directly through
        // showRecommend.
        SearchBean bean = getIntent().getParcelableExtra("bean");
        if (bean == null) {
            searchPresenter.loadRecommend();
        } else {
            showRecommend(bean);
        }
        // Saved history is loaded from storage and drawn once, after the recommendations are
        // handled.
        historyWords.clear();
        historyWords.addAll(UserManager.getInstance().getHistory(this));
        refreshHistory();
    }

    /**
     * Works the same way as RoomAdapter: the position is stored in the view tag at bind time and
     * read back on click to index results.
     */
    class SearchResultAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public SearchResultAdapter(List<RoomBean> data) {
            super(R.layout.item_search, data);
        }

        protected void bindItem(BaseViewHolder helper, RoomBean item) {
            helper.setText(R.id.name, item.roomName);
            helper.setText(R.id.info, item.mainBusiness);
            ImageView img = (ImageView) helper.getView(R.id.logo);
            View itemContent = helper.getView(R.id.item_content);
            itemContent.setTag(R.id.tag_first, helper.getAdapterPosition());
            itemContent.setOnClickListener(this);
            ImageLoaderUtil.self().load(context, item.imgPath, img, R.mipmap.logo_default);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            bindItem(helper, (RoomBean) o);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_first);
            RoomBean bean = results.get(position);
            UserBean user = UserManager.getInstance().loadUser(context);
            // An anonymous user enters the room with id 0.
            long userId = user == null ? 0 : user.userId;
            // The wait dialog is hidden in showRoom once the presenter answers.
            showWaitDialog(getStr(R.string.wait));
            enterRoomPresenter.enterRoom(bean.roomId, userId);
        }
    }
}
