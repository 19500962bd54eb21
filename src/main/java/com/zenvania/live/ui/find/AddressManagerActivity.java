/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets the user add, edit,
 * delete, mark a default and, in select mode, pick one to return to the caller. AddressPresenter
 * does the loading and the changes and answers through onAddressesLoaded, onDeleteResult and
 * onDefaultSet. Adding, editing and setting the default all end in a full loadAddresses, while a
 * delete only removes the row locally. The adapter shares the activity's addresses list, so
 * refilling that list and notifying the adapter is how the screen updates. init must run before
 * any click, because it creates the presenter and the adapter.
 */
package com.zenvania.live.ui.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.live.R;
import com.zenvania.live.mvp.presenter.order.AddressPresenter;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements AddressPresenter.AddressView {
    /**
     * Request code for the add screen, while 35 below marks the edit screen. onActivityResult
     * tells the two apart by these values.
     */
    private static final int REQUSET_REFRESH_ADDRESSES = 34;
    private static final int REQUEST_EDIT = 35;
    /**
     * Extra under which the picked AddressBean goes back to the caller in select mode.
     */
    private static final String KEY_RESULT_BEAN = "RESULT_BEAN";
    /**
     * A caller sets this boolean extra to true to open the screen in select mode. If it is absent,
     * false is used.
     */
    private static final String KEY_IS_SELECT_MODE = "IS_SELECT_ADDRESS";
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    /**
     * This same list instance is handed to AddressAdapter. It is cleared and refilled rather than
     * replaced, so the adapter always sees the current data.
     */
    private List<AddressBean> addresses = new ArrayList<>();
    private AddressPresenter presenter;
    private boolean selectMode = false;
    private AddressAdapter adapter;
    private TitleBar titleBar;

    private void setupViews() {
        SinaRefreshView mRefreshHeaderView = new SinaRefreshView(context);
        refresh.setHeaderView(mRefreshHeaderView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);//关闭加载更多
        refresh.setEnableOverScroll(false);//关闭越界加载
        // Pulling down reloads the list, and onAddressesLoaded stops the refresh animation.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                presenter.loadAddresses();
            }
        });
        adapter = new AddressAdapter(addresses);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    /**
     * Outside select mode a row tap does nothing. In select mode the address at position is
     * returned and the screen closes.
     */
    private void returnAddressAt(int position) {
        if (selectMode) {
            {
                AddressBean bean = addresses.get(position);
                // The incoming Intent is reused as the result, so the caller gets back its own
                // extras, including KEY_IS_SELECT_MODE, together with the picked bean.
                Intent data = getIntent();
                data.putExtra(KEY_RESULT_BEAN, bean);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void setDefault(AddressBean bean) {
        presenter.setDefaultAddress(bean);
    }

    /**
     * The address is deleted only after the user confirms. The negative button has a null
     * listener, so it just dismisses the dialog.
     */
    private void confirmDelete(final AddressBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否删除该地址?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteAddress(bean);
            }
        });
        builder.show();
    }

    private void openEditAddress(AddressBean bean) {
        // The edit screen receives the bean under "bean". A RESULT_OK reply makes onActivityResult
        // reload the list.
        startActivityForResult(new Intent(this, UpdateAddressActivity.class).putExtra("bean",
                bean), REQUEST_EDIT);
    }

    @Override
    public void onDeleteResult(AddressBean addressBean, boolean success) {
        if (!success) {
            showNoticeDialog("删除错误，请稍后尝试");
        } else {
            // Removal matches by reference, not equals. If the presenter reports a different
            // instance, nothing is removed but the adapter is still notified. The break exits the
            // loop right after remove, so the iterator never advances over the modified list.
            if (addresses != null) {
                for (AddressBean bean : addresses) {
                    if (addressBean == bean) {
                        addresses.remove(addressBean);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAddressesLoaded(List<AddressBean> addressBeans) {
        // The refresh animation stops whether the load succeeded or not.
        refresh.finishRefreshing();
        // Null signals failure. An empty list counts as success and empties the screen.
        if (addressBeans == null) {
            showNoticeDialog("获取收货地址失败");
        } else {
            addresses.clear();
            addresses.addAll(addressBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDefaultSet(final boolean success) {
        if (!success) {
            showNoticeDialog("设置默认地址失败，请稍后尝试");
        } else {
            // The whole list is reloaded after a successful default change, because the old
            // default's checkbox also has to change.
            presenter.loadAddresses();
        }
    }

    @OnClick(R.id.okBtn)
    public void toAdd() {
        startActivityForResult(new Intent(this, AddAdressActivity.class),
                REQUSET_REFRESH_ADDRESSES);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        selectMode = getIntent().getBooleanExtra(KEY_IS_SELECT_MODE, false);
        presenter = new AddressPresenter(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("地址管理");
        setupViews();

        showWaitDialog(getStr(R.string.wait));
        presenter.loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add and the edit results reload only on RESULT_OK. Leaving the child screen any
        // other way leaves the list as it is.
        if (requestCode == (REQUSET_REFRESH_ADDRESSES)) {
            if (resultCode == RESULT_OK) {
                presenter.loadAddresses();
                refresh.startRefresh();
            }
        } else if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                presenter.loadAddresses();
                refresh.startRefresh();
            }
        }
    }

    /**
     * This is a raw BaseQuickAdapter, so convert receives an Object and casts it. The adapter
     * itself is the one listener for all four clickable parts of every row, which it tells apart
     * by view id.
     */
    class AddressAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public AddressAdapter(List<AddressBean> data) {
            super(R.layout.item_address_manager, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, ((AddressBean) item));
        }

        protected void bindItem(BaseViewHolder helper, AddressBean bean) {
            TextView editBtn = ((TextView) helper.getView(R.id.text_edit));
            TextView delBtn = ((TextView) helper.getView(R.id.text_del));
            View mainContain = helper.getView(R.id.main_contain);

            // Each clickable view stores its adapter position under tag_first, and onClick reads
            // that back to index into addresses. Because delete and reload call
            // notifyDataSetChanged, every row rebinds and the tags stay current.
            mainContain.setTag(R.id.tag_first, helper.getAdapterPosition());
            mainContain.setOnClickListener(this);
            helper.setText(R.id.name, bean.buyer);
            helper.setText(R.id.phone, bean.phone);
            // The address line joins province, city, area and street with no separator between
            // them.
            helper.setText(R.id.address, bean.provinceName + bean.cityName + bean.areaName + bean
                    .address);

            ImageView checkBox = (ImageView) helper.getView(R.id.checkbox);
            checkBox.setOnClickListener(this);
            checkBox.setTag(R.id.tag_first, helper.getAdapterPosition());
            // The checked icon marks the default address.
            if (bean.isDefault()) {
                checkBox.setImageResource(R.mipmap.ic_square_check_true);
            } else {
                checkBox.setImageResource(R.mipmap.ic_square_check_false);
            }

            delBtn.setTag(R.id.tag_first, helper.getAdapterPosition());
            delBtn.setOnClickListener(this);
            editBtn.setTag(R.id.tag_first, helper.getAdapterPosition());
            editBtn.setOnClickListener(this);
            // Both buttons get a no_color fill with a black border and a radius of 4.
            ShapeTools.setBackgroundOfVersion(editBtn, new ShapeTools.Builder(context).setColor(context.getResources().getColor(R.color.no_color)).setBorderColor(context.getResources().getColor(R.color.black)).setRadius(4).build());
            ShapeTools.setBackgroundOfVersion(delBtn, new ShapeTools.Builder(context).setColor(context.getResources().getColor(R.color.no_color)).setBorderColor(context.getResources().getColor(R.color.black)).setRadius(4).build());
        }

        @Override
        public void onClick(View view) {
            // The unboxing relies on tag_first being set. Every view that registers this listener
            // sets it in bindItem first.
            int postion = (Integer) view.getTag(R.id.tag_first);
            if (view.getId() == R.id.text_edit) {
                openEditAddress(addresses.get(postion));
            } else if (view.getId() == R.id.text_del) {
                confirmDelete(addresses.get(postion));
            } else if (view.getId() == R.id.checkbox) {
                setDefault(addresses.get(postion));
            } else if (view.getId() == R.id.main_contain) {
                returnAddressAt(postion);
            }
        }
    }
}
