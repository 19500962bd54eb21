/*
 * Reuses the publishing form of AddFindBusinessActivity to edit and resubmit an existing ask. init
 * runs the parent's setup, then asks a FindPublishPresenter for the ask named by the askId extra.
 * showFindDetail stores the result in detail, and fillForm copies it into the form: texts, type
 * selection, tags, address, amount with coupon and price, and images. On submit, publish sends
 * askId with the form values to the presenter, and onPublished hands the result to the parent's
 * handling.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.R;
import com.zenvania.live.presenter2.FindPublishPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReSaveFindBusinessActivity extends AddFindBusinessActivity implements FindPublishPresenter.FindPublishView {

    private FindPublishPresenter presenter;
    private long askId;
    /**
     * Null until showFindDetail receives a bean; each form helper returns early while it is null.
     */
    private FindBean detail;

    /** isEdit "1" edits the ask at its price; re-publishing leaves the price free. */
    public static void start(Activity activity, long askId, String isEdit) {
        Intent intent = new Intent(activity, ReSaveFindBusinessActivity.class);
        intent.putExtra("askId", askId);
        intent.putExtra("isEdit", isEdit);
        activity.startActivity(intent);
    }

    /**
     * The helpers read the detail field, not the parameter, so detail must be assigned before this
     * runs, as showFindDetail does.
     */
    private void fillForm(FindBean detail) {
        editTitle.setText(detail.goodsName);
        editDetial.setText(detail.descriptions);
        editRemark.setText(detail.remarks);
        // Depends on buyTypes already loaded by the parent; while that list is empty, the spinner
        // keeps its position.
        selectType();
        setupTagCloud();
        setupBuyTypeSpinner();
        showPayPasswordDialog();
        lockPriceIfEdit();
    }

    /**
     * Loads the ask's images: imgUrl becomes the main image, and imgUrl2, a comma-separated
     * string, supplies the others; for example, "a.jpg,b.jpg" gives two extra images.
     */
    private void lockPriceIfEdit() {
        if ( detail == null ) return;
        addFindImageView.initBigImage(detail.imgUrl);
        // An empty imgUrl2 leaves the other images as the form already had them.
        if (!TextUtils.isEmpty(detail.imgUrl2)) {
            String[] imgs = detail.imgUrl2.split(",");
            List<String> list = new ArrayList<>(imgs.length);
            for (String s : imgs) {
                list.add(s);
            }
            addFindImageView.initOtherImage(list);
        }
    }

    /**
     * Sets the amount selector to goodsAmt, picks a coupon for that amount, then recomputes the
     * price, in that order.
     */
    private void showPayPasswordDialog() {
        if ( detail == null ) return;
        numberChangeView.setSelectNum(detail.goodsAmt);
        selectBestCoupon(detail.goodsAmt);
        updatePrice();
    }

    /**
     * Fills the address panel with the ask's buyer, phone and full address.
     */
    private void setupBuyTypeSpinner() {
        if ( detail == null ) return;
        addAddressLayout.showAddress(detail.buyer, detail.phone, detail.getDetialAddress());
    }

    /**
     * marks is a comma-separated string; for example, "red,new" becomes the tags red and new. An
     * empty value keeps the parent's tags. Otherwise the tag list is cleared first and a fresh
     * adapter is set, so earlier tags do not remain.
     */
    private void setupTagCloud() {
        if ( detail == null ) return;
        if ( TextUtils.isEmpty(detail.marks)) return;
        String[] ss = detail.marks.split(",");
        tags.clear();
        for (String s : ss) {
            tags.add(s);
        }
        tagAdapter = new AddFindBusinessActivity.TagAdapter(context, tags, R.layout.view_edit_tag);
        tagCloudLayout.setAdapter(tagAdapter);
    }


    /**
     * Selects the first type whose name equals typeName; with no match it falls back to position
     * 0.
     */
    private void selectType() {
        if ( buyTypes == null || buyTypes.isEmpty() || detail == null ) return;
        int position = 0;
        for (int i = 0; i < buyTypes.size(); i++) {
            if ( buyTypes.get(i).name.equals(detail.typeName) ) {
                position = i;
                break;
            }
        }
        spinner.setSelection(position, true);
    }

    @Override
    public void showFindDetail(FindBean bean) {
        // A null bean leaves the form as the parent set it up and only shows a notice.
        if (bean == null) {
            showNoticeDialog("获取失败");
        } else {
            detail = bean;
            fillForm(bean);
        }
    }

    @Override
    public void onPublished(AddFindResultBean bean) {
        onPublishResult(bean);
    }

    /**
     * The submit path adds askId to the form values, so the presenter receives the id of the ask
     * being edited.
     */
    @Override
    public void publish(String title, long typeId, String descriptions, String marks, String remarks, String imgUrl,
                        String otherUrls, long addressId, int askPrice, long discountPrice, long finalPrice, long discountId) {
        presenter.publishFind(askId, title, typeId, descriptions, marks, remarks, imgUrl, otherUrls, addressId,
                askPrice, discountPrice, finalPrice, discountId);
    }

    @Override
    public AddressBean getSelectedAddress() {
        // An address the user picked takes priority. Otherwise a new AddressBean carrying only the
        // ask's addressId as deliverId is built and cached in address, so later calls return the
        // same object. Before the detail arrives, this returns null.
        if ( address == null ) {
            if ( detail == null ) return null;
            address = new AddressBean();
            address.deliverId = detail.addressId;
        }
        return address;
    }

    @Override
    public void init() {
        super.init();
        presenter = new FindPublishPresenter(this);
        // Read after super.init; 0 when the extra is absent.
        askId = getIntent().getLongExtra("askId", 0);
        presenter.loadFindDetail(askId);
    }
}
