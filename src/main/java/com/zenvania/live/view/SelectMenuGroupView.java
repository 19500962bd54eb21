/*
 * Shows a drop-down panel that lists categories in a five-column grid, lets the user highlight
 * one, and reports the choice through SelectMenuCallBack when the confirm button is tapped. The
 * host fills the grid with initListData, opens the panel with showView and closes it with
 * hideView. Tapping outside the grid or on the area image also closes it. The selection lives only
 * in MenuAdapter.selectIndex, where -1 means nothing is chosen. A cell click sets it, reset and
 * initListData set it back to -1, and getSelectMemu turns it into a HomeCategoryBean.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.HomeCategoryBean;
import com.zenvania.live.R;
import com.framework.common.ShapeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页分类，直播分类
 *
 */
public class SelectMenuGroupView extends RelativeLayout {


    @BindView(R.id.other_view)
    View otherView;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Cleared and refilled in place rather than reassigned, so it stays the list handed to
     * MenuAdapter; an index into it is only valid until the next initListData.
     */
    private List<HomeCategoryBean> datas = new ArrayList<>();
    private MenuAdapter menuAdapter;

    @BindView(R.id.text_reset)
    TextView textReset;
    @BindView(R.id.text_ok)
    TextView textOk;

    /**
     * Built once in init and shared by every grid cell: defaultBg for unselected cells, selectBg
     * for the highlighted one.
     */
    private GradientDrawable defaultBg, selectBg;
    private SelectMenuCallBack selectMenuCallBack;
    private Animation dropdownIn;
    private Animation dropdownOut;
    /**
     * Set to this view by showView and cleared by hideView; when showView finds it set, it clears
     * that view's animation and hides it before running the drop-in animation.
     */
    private View lastShow;

    public SelectMenuGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public SelectMenuGroupView(Context context) {
        super(context);
        init(context);
    }

    public SelectMenuGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, and
     * ButterKnife.bind must run before the next lines touch textReset and textOk; the grid is set
     * up last, once the list field is bound.
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.view_select_menu, this);
        ButterKnife.bind(this, view);
        dropdownIn = AnimationUtils.loadAnimation(context, R.anim.dropdown_in);
        dropdownOut = AnimationUtils.loadAnimation(context, R.anim.dropdown_out);
        defaultBg = new ShapeTools.Builder(getContext()).setBorderColor(
                getContext().getResources().getColor(R.color.black)).setColor(Color.WHITE).setRadius(2).setStrokeWith(0.4f).build();
        selectBg = new ShapeTools.Builder(getContext()).setBorderColor(
                getContext().getResources().getColor(R.color.black)).setColor(getContext().getResources()
                .getColor(R.color.app_color)).setRadius(2).setStrokeWith(0.4f).build();
        ShapeTools.setBackgroundOfVersion(textReset, new ShapeTools.Builder(getContext()).setBorderColor(
                getContext().getResources().getColor(R.color.black)).setColor(Color.parseColor("#D9D9D9")).setRadius(2)
                .setStrokeWith(0.4f).build());
        textOk.setTextColor(Color.WHITE);
        ShapeTools.setBackgroundOfVersion(textOk, new ShapeTools.Builder(getContext()).setBorderColor(
                getContext().getResources().getColor(R.color.black)).setColor(getContext().getResources()
                .getColor(R.color.app_color)).setRadius(2).setStrokeWith(0.4f).build());
        initProvinceList();
    }

    private void initProvinceList() {
        // Five cells per row, so twelve categories fill rows of 5, 5 and 2.
        list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        menuAdapter = new MenuAdapter(datas);
        list.setAdapter(menuAdapter);
    }

    /**
     * 选择某一项
     */
    private void selectProvince(int selectPosition) {
        // Rebinding every cell clears the old highlight, so only selectPosition is painted with
        // selectBg.
        menuAdapter.selectIndex = selectPosition;
        menuAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.text_ok)
    public void clickOk() {
        // The callback receives null when nothing is highlighted, and the panel hides whether or
        // not a callback is set.
        HomeCategoryBean select = getSelectMemu();
        if (selectMenuCallBack != null) {
            selectMenuCallBack.selectItem(select);
        }
        hideView();
    }

    public HomeCategoryBean getSelectMemu() {
        // While selectIndex is -1 the result is null; selectIndex 2 gives the third category of
        // the last list accepted by initListData.
        if (menuAdapter.selectIndex == -1) {
            return null;
        }
        return datas.get(menuAdapter.selectIndex);
    }

    public void hideView() {
        // With lastShow cleared, the next showView skips its hide step.
        this.lastShow = null;
        clearAnimation();
        startAnimation(dropdownOut);
        setVisibility(View.GONE);
    }

    public void initListData(List<HomeCategoryBean> list) {
        // A null or empty list is ignored, so the previous categories and selection stay on
        // screen.
        if (list == null || list.size() == 0) {
            return;
        }
        datas.clear();
        datas.addAll(list);
        // The old selection is dropped because its index may point at a different item, or past
        // the end, in the new list.
        menuAdapter.selectIndex = -1;
        menuAdapter.notifyDataSetChanged();
    }

    public boolean isInitListData() {
        // True once initListData has accepted a non-empty list.
        return datas.size() > 0;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    @OnClick(R.id.text_reset)
    public void reset() {
        menuAdapter.selectIndex = -1;
        menuAdapter.notifyDataSetChanged();
    }

    public void setSelectMenuCallBack(SelectMenuCallBack selectMenuCallBack) {
        this.selectMenuCallBack = selectMenuCallBack;
    }

    public void showView() {
        if (lastShow != null) {
            lastShow.clearAnimation();
            lastShow.setVisibility(GONE);
        }
        this.lastShow = this;
        setVisibility(View.VISIBLE);
        clearAnimation();
        startAnimation(dropdownIn);
        setVisibility(VISIBLE);
    }

    /**
     * Both the area outside the grid and the area image close the panel without reporting a
     * selection.
     */
    @OnClick({R.id.other_view, R.id.img_select_area})
    public void touchOtherView() {
        hideView();
    }

    /**
     * Binds each category to a cell showing its moduleName, and handles cell clicks itself by
     * reading back the position stored in the cell's tag.
     */
    class MenuAdapter extends BaseQuickAdapter<HomeCategoryBean, BaseViewHolder> implements View.OnClickListener {

        /**
         * Compared with helper.getAdapterPosition() in convert to pick the highlighted cell.
         */
        public int selectIndex = -1;//选中的位置，-1 表示未选中

        public MenuAdapter(List<HomeCategoryBean> data) {
            super(R.layout.item_select_area, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeCategoryBean item) {
            TextView textAll = (TextView) helper.getView(R.id.text);
            textAll.setText(item.moduleName);
            // The same helper.getAdapterPosition() value is used as the tag and in the selectIndex check below, so
            // a click selects exactly the cell it came from.
            textAll.setTag(R.id.tag_first, helper.getAdapterPosition());
            textAll.setOnClickListener(this);
            // Each bind compares the cell's position with selectIndex, so a notifyDataSetChanged
            // repaints every cell with the right background and text color.
            if (selectIndex == helper.getAdapterPosition()) {
                ShapeTools.setBackgroundOfVersion(textAll, selectBg);
                textAll.setTextColor(Color.WHITE);
            } else {
                ShapeTools.setBackgroundOfVersion(textAll, defaultBg);
                textAll.setTextColor(Color.BLACK);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored in convert, for example 3 for the fourth cell, and makes
            // it the new selectIndex.
            int position = (int) v.getTag(R.id.tag_first);
            selectProvince(position);
        }
    }

    /**
     * Implemented by the host to receive the confirmed category, which is null if none was
     * highlighted.
     */
    public interface SelectMenuCallBack {
        void selectItem(HomeCategoryBean select);
    }
}
