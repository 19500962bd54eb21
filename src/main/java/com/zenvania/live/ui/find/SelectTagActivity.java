/*
 * Lets the user pick one tag from a server-provided list and returns its name to the caller. init
 * sets up a three-column grid backed by SelectTagAdapter, then loadTags fetches the tags and
 * refreshes the grid. Tapping a cell stores its position in the adapter's selectedIndex and
 * redraws, so only that cell has the highlighted style. The OK button sends the chosen name back
 * under "selectTag" with RESULT_OK and finishes; without a selection it only shows a notice.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.area.TagMemuBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

import java.util.ArrayList;
import java.util.List;

public class SelectTagActivity extends BaseActivity {

    @OnClick(R.id.okBtn)
    public void clickOk() {
        // The selection is checked before the list contents; -1 means no cell has been tapped yet.
        if (adapter.selectedIndex == -1 ){
            showNoticeDialog("请选择标签");
        } else if ( tags.isEmpty()) {
            showNoticeDialog("暂无数据");
        } else {
            // selectedIndex is an adapter position used directly as an index into tags; the two
            // match because setupList adds no header.
            String tagName = tags.get(adapter.selectedIndex).name;
            // The launching intent is reused as the result, so any extras it carried go back along
            // with selectTag.
            Intent intent = getIntent();
            intent.putExtra("selectTag", tagName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SelectTagAdapter adapter;
    private CommonApi findService;
    private TitleBar titleBar;

    /**
     * Shared with the adapter; loadTags appends to it.
     */
    private List<TagMemuBean> tags = new ArrayList<>();

    private void loadTags() {
        showWaitDialog(getStr(R.string.wait));
        findService.getBuyMarks().enqueue(new Callback<DefaultResult<List<TagMemuBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<TagMemuBean>>> call, Response<DefaultResult<List<TagMemuBean>>> response) {
                hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    // Appends without clearing; init calls loadTags once, so the list is filled
                    // once per screen.
                    tags.addAll(response.body().data);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoticeDialog("获取失败");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<TagMemuBean>>> call, Throwable t) {
                hideWaitDialog();
                showNoticeDialog("获取失败");
            }
        });
    }

    /**
     * Must run before loadTags, because the response callback calls notifyDataSetChanged on
     * adapter.
     */
    private void setupList() {
        adapter = new SelectTagAdapter(tags);
        recyclerView.setAdapter(adapter);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }
    @Override
    public int getMainLayoutId() {
        return R.layout.activity_select_tag;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        findService = ApiClient.getChatService();
        titleBar = new TitleBar(this);
        titleBar.setTitle("添加标签");
        showWaitDialog(getStr(R.string.wait));
        setupList();
        loadTags();
    }

    class SelectTagAdapter extends BaseQuickAdapter implements View.OnClickListener {

        /**
         * -1 means nothing is selected, and clickOk refuses that value.
         */
        public int selectedIndex = -1;

        public SelectTagAdapter(List<TagMemuBean> data) {
            super(R.layout.item_select_tag, data);
        }

        /**
         * A selected cell uses app_blue for its border and text, while a normal cell uses black;
         * both keep the no_color fill and a radius of 4.
         */
        private void styleSelected(TextView view) {
            ShapeTools.setBackgroundOfVersion(view,
                    new ShapeTools.Builder(context)
                    .setColor(context.getResources().getColor(R.color.no_color))
                    .setBorderColor(context.getResources().getColor(R.color.app_blue))
                    .setRadius(4.0f).build());
            view.setTextColor(context.getResources().getColor(R.color.app_blue));
        }

        private void styleNormal(TextView view) {
            ShapeTools.setBackgroundOfVersion(view,
                    new ShapeTools.Builder(context)
                    .setColor(context.getResources().getColor(R.color.no_color))
                    .setBorderColor(context.getResources().getColor(R.color.black))
                    .setRadius(4.0f).build());
            view.setTextColor(context.getResources().getColor(R.color.black));
        }

        protected void bindItem(BaseViewHolder helper, TagMemuBean item) {
            TextView view = (TextView) helper.getView(R.id.text);
            view.setText(item.name);
            // The value from helper.getAdapterPosition() is compared with selectedIndex here. It is
            // also stored on the view under R.id.tag_first so that onClick can read it back.
            if ( helper.getAdapterPosition() == selectedIndex ) {
                styleSelected(view);
            } else {
                styleNormal(view);
            }
            view.setOnClickListener(this);
            view.setTag(R.id.tag_first, helper.getAdapterPosition());
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (TagMemuBean) item);
        }

        /**
         * One listener serves every cell and reads the position stored on the tapped view.
         * Reassigning selectedIndex and rebinding all cells returns the previously selected cell
         * to the normal style; for example, tapping cell 2 after cell 0 restyles both. Tapping the
         * selected cell again keeps it selected.
         */
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_first);
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }
}
