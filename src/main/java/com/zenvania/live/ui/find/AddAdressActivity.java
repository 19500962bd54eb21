/*
 * Collects a new delivery address (name, phone, street detail, a default flag and a province, city
 * and county from a wheel picker) and hands it to AddressPresenter. The picker is built lazily:
 * the first tap on the area row shows a wait dialog and asks the presenter for area data.
 * onAreaDataLoaded then turns the returned ProvinceAreaBean tree into the picker library's
 * Province, City and County entities, caches the picker and shows it. The picker's linkage
 * listener stores the picked levels in public fields, which saveAddress reads later. When the
 * presenter reports a successful save, the activity returns RESULT_OK with its launching intent
 * and closes.
 */
package com.zenvania.live.ui.find;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.entity.Province;

import com.zenvania.data.bean.area.AreaBean;
import com.zenvania.data.bean.area.CityBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.live.R;
import com.zenvania.live.mvp.presenter.order.AddressPresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.framework.common.BaseActivity;
import com.framework.common.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加收货地址
 */
public class AddAdressActivity extends BaseActivity implements AddressPresenter.AddressCallback {

    @BindView(R.id.text_area)
    TextView textArea;

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_detial)
    EditText editDetial;

    @BindView(R.id.isDefaultCheckBox)
    CheckBox isDefaultCheckBox;

    private TitleBar titleBar;

    /**
     * The last picked region levels. Each stays null until the picker reports a choice, and
     * saveAddress then sends 0 for that level.
     */
    public Province province;
    public cn.addapp.pickers.entity.City city;
    public cn.addapp.pickers.entity.County area;

    public AddressPresenter presenter;


    @Override
    public int getMainLayoutId() {
        return R.layout.activity_add_adress;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // The presenter gets this activity as its AddressCallback, so its results come back
        // through onAreaDataLoaded and onSaveResult.
        presenter = new AddressPresenter(this);

        titleBar = new TitleBar(this);
        titleBar.setTitle("添加新地址");

        // The right-hand title view is reused as the save action and calls saveAddress.
        titleBar.getTitleRight().setText("保存");
        titleBar.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAddress();
            }
        });
        titleBar.getTitleRight().setTextColor(getAppColor(R.color.app_blue));
    }

    /**
     * Reads the form as it is and passes it to presenter.submit without checking it here, so empty
     * text fields go out as empty strings.
     */
    public void saveAddress() {
        String name = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String detial = editDetial.getText().toString();
        boolean check = isDefaultCheckBox.isChecked();

        // Region ids default to 0 when nothing was picked. The picker entities hold ids as
        // strings, so NumberUtil.toLong turns them back into numbers; for example, an id stored as
        // "1101" becomes 1101L.
        long provinceId = 0;
        long cityId = 0;
        long areaId = 0;
        if (province != null) {
            provinceId = NumberUtil.toLong(province.getAreaId());
        }
        if (city != null) {
            cityId = NumberUtil.toLong(city.getAreaId());
        }
        if (area != null) {
            areaId = NumberUtil.toLong(area.getAreaId());
        }
        presenter.submit(name, provinceId, cityId, areaId, detial, phone, check);
    }

    @OnClick(R.id.select_area)
    public void selectArea() {
        // A null picker means area data has not arrived yet. An empty or failed load leaves it
        // null, so the data is fetched again on each tap until a non-empty list has built the
        // picker, which is then reused.
        if (addressPicker == null) {
            showWaitDialog(getStr(R.string.wait));
            presenter.loadAreas(true);
        } else {
            addressPicker.show();
        }
    }

    /**
     * The cached picker. It stays null until onAreaDataLoaded receives a non-empty list.
     */
    public cn.addapp.pickers.picker.AddressPicker addressPicker;

    @Override
    public void onAreaDataLoaded(List<ProvinceAreaBean> areas) {
        // The wait dialog opened in selectArea is closed first, on success and failure alike.
        hideWaitDialog();
        if (areas == null || areas.isEmpty()) {
            ToastUtil2.show("获取地区数据失败");
        } else {
            // Converts the three-level bean tree into picker entities in the same order. Numeric
            // ids become strings by concatenation; for example, 1101 becomes "1101".
            ArrayList<Province> provinceList = new ArrayList<>();
            for (ProvinceAreaBean provinceBean : areas) {
                Province province = new Province();
                province.setAreaId("" + provinceBean.provinceAreaId);
                province.setAreaName(provinceBean.provinceAreaName);

                List<cn.addapp.pickers.entity.City> cityList = new ArrayList<>();
                for (CityBean cityBean : provinceBean.getCities()) {
                    cn.addapp.pickers.entity.City city = new cn.addapp.pickers.entity.City();
                    city.setAreaId("" + cityBean.areaId);
                    city.setAreaName(cityBean.areaName);
                    cityList.add(city);
                    List<cn.addapp.pickers.entity.County> areaList = new ArrayList<>();
                    for (AreaBean area : cityBean.getAreas()) {
                        cn.addapp.pickers.entity.County area1 = new cn.addapp.pickers.entity.County();
                        area1.setAreaId("" + area.areaId);
                        area1.setAreaName(area.areaName);
                        areaList.add(area1);
                    }
                    city.setCounties(areaList);
                }
                province.setCities(cityList);
                provinceList.add(province);
            }

            // Province and county wheels are both shown and the wheels loop. The picker is shown
            // right away, so the tap that started the load also opens it.
            addressPicker = new cn.addapp.pickers.picker.AddressPicker(this, provinceList);
            addressPicker.setHideProvince(false);
            addressPicker.setHideCounty(false);
            addressPicker.setCanLoop(true);
            addressPicker.setWheelModeEnable(true);
            addressPicker.setOnLinkageListener(new cn.addapp.pickers.listeners.OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, cn.addapp.pickers.entity.City city, cn.addapp.pickers.entity.County area) {
                    // AddAdressActivity.this is needed because the listener's parameters shadow
                    // the fields of the same name. Only the county name is written to textArea.
                    AddAdressActivity.this.province = province;
                    AddAdressActivity.this.city = city;
                    AddAdressActivity.this.area = area;
                    textArea.setText(area.getAreaName());
                }
            });
            addressPicker.show();

        }
    }

    @Override
    public void onSaveResult(boolean isOk) {
        // On failure the form stays open so the user can try again. On success the launching
        // intent is returned unchanged with RESULT_OK.
        if (!isOk) {
            showNoticeDialog("保存失败");
        } else {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }


    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

}
