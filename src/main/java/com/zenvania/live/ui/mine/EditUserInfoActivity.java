/*
 * Lets the signed-in user view and edit their profile. init shows a wait dialog and asks the
 * presenter to refresh the user, and showUserDetail fills the form. Name and sex are edited in
 * popups that change only the on-screen text. The area comes from an address picker built on first
 * use from loaded provinces, and a picked avatar is uploaded with its URL kept in logoUrl. Tapping
 * Save sends the form's current values; on success the locally stored user is updated and a change
 * notification is posted.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.entity.Province;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.area.CityBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.data.event.NotifyEvent;
import com.zenvania.live.R;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.user.presenter.UserInfoPresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.window.ChangeSexPop;
import com.zenvania.live.window.ChangeUserNamePop;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class EditUserInfoActivity extends BaseActivity implements ImageUploadPresenter.ImageUploadView, UserInfoPresenter.UserInfoView {
    private TitleBar titleBar;
    private ImageUploadPresenter uploadPresenter;
    private UserInfoPresenter presenter;

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.change_name)
    LinearLayout changeName;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.select_sex)
    LinearLayout selectSex;
    @BindView(R.id.text_sex)
    TextView textSex;
    @BindView(R.id.text_area)
    TextView textArea;
    @BindView(R.id.text_account)
    TextView textAccount;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.text_tel)
    TextView textTel;

    /**
     * Null until an upload succeeds. Otherwise saveUserInfo fills it from the loaded detail, so
     * once details have loaded the update sends some logo.
     */
    private String logoUrl = null;
    private ChangeUserNamePop nameDialog;
    private ChangeSexPop sexDialog;
    private String selectedSex;
    private UserDetialBean userDetail;
    private cn.addapp.pickers.picker.AddressPicker areaPicker;
    /**
     * Set only by the picker's listener. While it is null, the update sends no area id.
     */
    private cn.addapp.pickers.entity.City selectedCity;

    /**
     * Builds the update from what the widgets show rather than from stored choices: the sex is
     * parsed back from its label and the name is read from textName.
     */
    private void saveUserInfo() {
        Long areaId = null;
        if (selectedCity != null) {
            areaId = Long.valueOf(selectedCity.getAreaId());
        }

        // The label maps back to a code: "男" gives "M", "女" gives "W", and any other text, such as
        // an empty label, sends an empty string.
        String sex = "";
        if ("男".equals(textSex.getText().toString())) {
            sex = "M";
        } else if ("女".equals(textSex.getText().toString())) {
            sex = "W";
        }

        // Example: with no upload in this session and a loaded userLogo, that URL is copied into
        // logoUrl, so the later updateLocalUser also writes it into the stored user.
        if (logoUrl == null && userDetail != null) {
            logoUrl = userDetail.userLogo;
        }

        String name = textName.getText().toString();
        presenter.updateUserInfo(sex, areaId, logoUrl, name);
    }

    /**
     * Runs only after a successful update. It copies the current name, and the logo if one is set,
     * into the locally saved user, then posts NotifyEvent. With no stored user, nothing is saved
     * or posted.
     */
    private void updateLocalUser() {
        UserBean userBean = UserManager.getInstance().loadUser(this);
        if (userBean != null) {
            if (logoUrl != null) {
                userBean.userLogo = logoUrl;
            }
            userBean.nickName = textName.getText().toString();
            UserManager.getInstance().saveUser(this, userBean);
            NotifyEvent.postNotify();
        }
    }

    @Override
    public void showUserDetail(UserDetialBean userDetail) {
        hideWaitDialog();
        // On failure the form stays unfilled and userDetail stays null, so a later save has no
        // detail logo to fall back on.
        if (userDetail == null) {
            showNoticeDialog("获取用户详情失败");
        } else {
            this.userDetail = userDetail;
            ImageLoaderUtil.self().load(context, userDetail.userLogo, logo, R.mipmap.logo_default);
            textName.setText(userDetail.nickName);
            textSex.setText(userDetail.getSexCn());
            textArea.setText(userDetail.address);
            textAccount.setText(userDetail.loginName);
            // An empty phone or landline shows a prompt to bind instead of a number.
            if (TextUtils.isEmpty(userDetail.phone)) {
                textPhone.setText("去绑定");
            } else {
                textPhone.setText(userDetail.phone);
            }
            if (TextUtils.isEmpty(userDetail.tel)) {
                textTel.setText("去绑定");
            } else {
                textTel.setText(userDetail.tel);
            }
        }
    }

    @Override
    public void onImageUploaded(UpImageBean image) {
        hideWaitDialog();
        if (image == null) {
            toast("上传失败");
        } else {
            // Only the URL is kept here; nothing reaches the profile until Save is tapped.
            logoUrl = image.getImageUrl();
            ImageLoaderUtil.self().load(context, logoUrl, logo, R.mipmap.logo_default);
            toast("上传成功");
        }
    }

    @Override
    public void onAudioUploaded(UpImageBean upImageBean, long l) {

    }

    @Override
    public void showProvinces(List<ProvinceAreaBean> provinces) {
        hideWaitDialog();
        // On a missing or empty list no picker is made, so the next area tap requests the
        // provinces again.
        if (provinces == null || provinces.isEmpty()) {
            ToastUtil2.show("获取地区数据失败");
        } else {
            // Converts each province and city into the picker's entities, turning the numeric ids
            // into strings. saveUserInfo later parses the city id back with Long.valueOf.
            ArrayList<Province> list = new ArrayList<>();

            for (ProvinceAreaBean province : provinces) {
                Province p = new Province();
                p.setAreaId("" + province.provinceAreaId);
                p.setAreaName(province.provinceAreaName);

                List<cn.addapp.pickers.entity.City> cities = new ArrayList<>();
                for (CityBean city : province.getCities()) {
                    cn.addapp.pickers.entity.City c = new cn.addapp.pickers.entity.City();
                    c.setAreaId("" + city.areaId);
                    c.setAreaName(city.areaName);
                    cities.add(c);

                    // Each city gets a single placeholder county
                    List<cn.addapp.pickers.entity.County> counties = new ArrayList<>();
                    // setHideCounty(true) below hides the county column; this entry just gives
                    // each city a non-empty county list.
                    cn.addapp.pickers.entity.County cc = new cn.addapp.pickers.entity.County();
                    cc.setAreaId("cc");
                    cc.setAreaName("dd");
                    counties.add(cc);

                    c.setCounties(counties);
                }

                p.setCities(cities);
                list.add(p);
            }

            // The picker is kept in areaPicker, so selectArea reuses it instead of loading the
            // provinces again.
            areaPicker = new cn.addapp.pickers.picker.AddressPicker(this, list);
            areaPicker.setHideProvince(false);
            areaPicker.setHideCounty(true);
            areaPicker.setCanLoop(true);
            areaPicker.setWheelModeEnable(true);
            areaPicker.setOnLinkageListener(new cn.addapp.pickers.listeners.OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, cn.addapp.pickers.entity.City city, cn.addapp.pickers.entity.County county) {
                    // Only the city is kept and shown; the chosen province is not part of the
                    // saved value.
                    selectedCity = city;
                    textArea.setText(city.getAreaName());
                }
            });
            areaPicker.show();
        }
    }

    @Override
    public void showUpdateResult(boolean result) {
        // updateLocalUser reads textName, so the stored nickname is whatever the form shows at
        // this moment.
        if (result) {
            showNoticeDialog("修改成功");
            updateLocalUser();
        } else {
            showNoticeDialog("修改失败");
        }
    }

    @OnClick(R.id.layout_bind_phone)
    public void bindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_bind_tel)
    public void bindTel() {
        Intent intent = new Intent(this, BindTelActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.change_name)
    public void chagneUserNamePop() {
        // The popup and its listener are created once and reused. The listener only changes
        // textName, so a new name is sent only when Save is tapped.
        if (nameDialog == null) {
            nameDialog = new ChangeUserNamePop(context);
            nameDialog.setSaveListener(new ChangeUserNamePop.OnNameSaveListener() {
                @Override
                public void onSave(String name) {
                    textName.setText(name);
                }
            });
        }
        nameDialog.showWithName(changeName, textName.getText().toString());
    }

    @OnClick(R.id.select_sex)
    public void changeUserSex() {
        if (sexDialog == null) {
            sexDialog = new ChangeSexPop(context);
            sexDialog.setSexListener(new ChangeSexPop.OnSexSelectListener() {
                @Override
                public void onSexSelected(String sex) {
                    selectedSex = sex;
                    // Any code other than "M" is shown as "女".
                    textSex.setText(sex.equals("M") ? "男" : "女");
                }
            });
        }
        sexDialog.showAtCenter(changeName);
    }


    @Override
    public int getMainLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        uploadPresenter = new ImageUploadPresenter(this);
        presenter = new UserInfoPresenter(this);

        titleBar = new TitleBar(this);
        titleBar.setTitle("个人信息");

        // The dialog shown here is closed by hideWaitDialog in showUserDetail.
        showWaitDialog(getStr(R.string.get_wait));
        titleBar.setRightTitle("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });

        presenter.refreshUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result returned to this activity goes through the picture helper. A null path
        // shows an invalid-image toast; otherwise the path is uploaded behind a wait dialog that
        // onImageUploaded closes.
        String path = ImageLoaderUtil.selectPicActivityRsDefault(this, requestCode, resultCode, data);
        if (path == null) {
            ToastUtil2.show("无效图片");
        } else {
            showWaitDialog("    上传中    ");
            uploadPresenter.uploadImage(path);
        }
    }

    @OnClick(R.id.select_area)
    public void selectArea() {
        // The first tap loads the provinces and builds the picker in showProvinces; later taps
        // show the same picker.
        if (areaPicker == null) {
            showWaitDialog(getStr(R.string.wait));
            presenter.loadProvinces(true);
        } else {
            areaPicker.show();
        }
    }

    @OnClick(R.id.select_logo)
    public void selectLogo() {
        ImageLoaderUtil.startSelectPicActivity(this);
    }
}
