/*
 * Edits an existing delivery address by reusing the add-address screen from AddAdressActivity.
 * init reads the AddressBean passed in the intent under "bean" and fills the form. saveAddress
 * sends the edited fields to the presenter's update call, and onLoadingChanged closes the screen
 * with RESULT_OK on success. The province, city and area fields are shared with the parent and set
 * by the picker callback built in onAreaDataLoaded; until the user picks, saving falls back to the
 * ids stored on the original bean.
 */
package com.zenvania.live.ui.find;

import cn.addapp.pickers.entity.Province;

import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.area.AreaBean;
import com.zenvania.data.bean.area.CityBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.live.utils.ToastUtil2;
import com.framework.common.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新地址
 */

public class UpdateAddressActivity extends AddAdressActivity {
    /**
     * The address being edited; null when the intent carried no "bean" extra, and then saveAddress
     * sends nothing.
     */
    private AddressBean addressBean;

    @Override
    public void init() {
        super.init();
        // super.init runs first so the parent's views and presenter exist before showAddress
        // writes into them.
        addressBean = getIntent().getParcelableExtra("bean");
        if (addressBean == null)
            showNoticeDialog("无效数据");
        else {
            showAddress(addressBean);
        }
    }

    private void showAddress(AddressBean bean) {
        editName.setText(bean.buyer);
        editPhone.setText(bean.phone);
        editDetial.setText(bean.address);
        textArea.setText(bean.areaName);
        isDefaultCheckBox.setChecked(bean.isDefault());
    }

    @Override
    public void saveAddress() {
        if (addressBean != null) {
            String buyName = editName.getText().toString();
            String buyPhone = editPhone.getText().toString();
            String buyAddress = editDetial.getText().toString();
            boolean isDefault = isDefaultCheckBox.isChecked();

            // Starts from the stored ids so an unchanged region is sent as it was: if the user
            // never opens the picker, province, city and area stay null and the bean's provinceId,
            // cityId and areaId go out unchanged. The local areaId carries the province id and
            // countId the county id, in the order updateAddress receives them.
            long areaId = addressBean.provinceId;
            long cityId = addressBean.cityId;
            long countId = addressBean.areaId;
            // Picker ids are strings, so NumberUtil.toLong turns them back into numbers; each
            // level is replaced on its own.
            if (province != null)
                areaId = NumberUtil.toLong(province.getAreaId());
            if (city != null)
                cityId = NumberUtil.toLong(city.getAreaId());
            if (area != null)
                countId = NumberUtil.toLong(area.getAreaId());

            presenter.updateAddress(addressBean.deliverId, buyName, areaId, cityId, countId, buyAddress, buyPhone, isDefault);
        }
    }

    @Override
    public void onLoadingChanged(boolean isSuccess) {
        if (!isSuccess) {
            showNoticeDialog("保存失败");
        } else {
            ToastUtil2.show("保存成功");
            // Hands the original intent back as the result data.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onAreaDataLoaded(List<ProvinceAreaBean> list) {
        hideWaitDialog();
        // A null or empty list builds no picker.
        if (list == null || list.isEmpty()) {
            ToastUtil2.show("获取地区数据失败");
        } else {
            //添加省份数据
            ArrayList<Province> provinceList = new ArrayList<>();
            // Converts the three-level bean tree of province, city and county into the picker's
            // entity types, copying ids as strings and names as they are.
            for (ProvinceAreaBean provinceBean : list) {
                Province province = new Province();
                province.setAreaId(provinceBean.provinceAreaId + "");
                province.setAreaName(provinceBean.provinceAreaName);

                List<cn.addapp.pickers.entity.City> cityList = new ArrayList<>();
                for (CityBean cityBean : provinceBean.getCities()) {
                    cn.addapp.pickers.entity.City city = new cn.addapp.pickers.entity.City();
                    city.setAreaId(cityBean.areaId + "");
                    city.setAreaName(cityBean.areaName);
                    cityList.add(city);

                    List<cn.addapp.pickers.entity.County> areaList = new ArrayList<>();
                    for (AreaBean areaBean : cityBean.getAreas()) {
                        cn.addapp.pickers.entity.County area = new cn.addapp.pickers.entity.County();
                        area.setAreaId(areaBean.areaId + "");
                        area.setAreaName(areaBean.areaName);
                        areaList.add(area);
                    }
                    city.setCounties(areaList);
                }
                province.setCities(cityList);
                provinceList.add(province);
            }
            // A new picker is built on each load, replacing any earlier one held in addressPicker.
            addressPicker = new cn.addapp.pickers.picker.AddressPicker(this, provinceList);
            addressPicker.setHideProvince(false);
            addressPicker.setHideCounty(false);
            addressPicker.setCanLoop(true);
            addressPicker.setWheelModeEnable(true);
            addressPicker.setOnLinkageListener(new cn.addapp.pickers.listeners.OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, cn.addapp.pickers.entity.City city, cn.addapp.pickers.entity.County county) {
                    // Stores the picked entities on the shared fields so the next saveAddress uses
                    // their ids; only the county name is shown in textArea.
                    UpdateAddressActivity.this.province = province;
                    UpdateAddressActivity.this.city = city;
                    UpdateAddressActivity.this.area = county;
                    textArea.setText(county.getAreaName());
                }
            });
            // Preselects the wheels at the saved names so the picker opens on the current region.
            if (addressBean != null)
                addressPicker.setSelectedItem(addressBean.provinceName, addressBean.cityName, addressBean.countryName);
            addressPicker.show();
        }
    }
}
