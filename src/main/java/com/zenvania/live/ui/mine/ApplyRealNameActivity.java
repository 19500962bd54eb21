/*
 * Collects a company real-name application: company name, business licence number, real name, ID
 * number, phone and a licence photo, then sends it through AccountPresenter. On start it asks the
 * presenter to refresh the user so that showUserDetail can prefill the phone field. Choosing the
 * photo opens a picker; onActivityResult hands the picked file to ImageUploadPresenter, and
 * onImageUploaded stores the returned address in imageUrl. post checks the stored login and each
 * field, then submits, and showResult either closes the screen or shows a failure dialog.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.live.R;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.user.presenter.AccountPresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;

/**
 * 申请认证
 */
public class ApplyRealNameActivity extends BaseActivity implements ImageUploadPresenter.ImageUploadView, AccountPresenter.AccountView {

    @BindView(R.id.post_but)
    TextView postBut;


    @BindView(R.id.edit_phone)
    EditText editPhone;

    @BindView(R.id.edit_code)
    EditText mEditCode;

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.edit_com_name)
    EditText editComName;
    @BindView(R.id.edit_com_code)
    EditText editComCode;

    @BindView(R.id.edit_real_name)
    EditText editRealName;

    @BindView(R.id.edit_people_code)
    EditText editPeopleCode;

    private TitleBar titleBar;
    private ImageUploadPresenter imageUploader;
    private AccountPresenter realNamePresenter;
    /**
     * Null until an upload succeeds; post refuses to submit while it is empty, and a later upload
     * replaces it.
     */
    private String imageUrl;

    @Override
    public void showUserDetail(UserDetialBean detailBean) {
        if (detailBean != null) {
            // Concatenating with an empty string turns loginName into text whatever its type.
            editPhone.setText(detailBean.loginName + "");
        }
    }

    @Override
    public void onImageUploaded(UpImageBean imageBean) {
        // The wait dialog shown in onActivityResult is closed here on success and failure alike.
        hideWaitDialog();
        if (imageBean == null) {
            toast("上传失败");
        } else {
            imageUrl = imageBean.getImageUrl();
            ImageLoaderUtil.self().load(context, imageUrl, img, R.mipmap.icon_up);
            toast("上传成功");
        }
    }

    /**
     * No audio is uploaded from this screen, so this callback does nothing.
     */
    @Override
    public void onAudioUploaded(UpImageBean audioUpBean, long realLength) {

    }

    @Override
    public void showVerifyCode(String code) {
        // Any reported code only empties the code field; the code is never written into it.
        mEditCode.setText(null);
    }

    @Override
    public void showResult(boolean success) {
        if (success) {
            ToastUtil2.show("申请成功");
            finish();
        } else {
            showNoticeDialog("申请失败");
        }
    }

    @OnClick(R.id.getcode)
    public void getCodeEvent() {
        // Sends whatever the phone field holds, without checking whether it is empty.
        realNamePresenter.sendVerifyCode(editPhone.getText().toString());
    }


    @Override
    public int getMainLayoutId() {
        return R.layout.activity_apply_real_name;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        imageUploader = new ImageUploadPresenter(this);
        realNamePresenter = new AccountPresenter(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("实名认证");
        realNamePresenter.refreshUser();
        ShapeTools.setAppDefaultButtonStyle(postBut, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper turns the picker result into a file name or null. Null, for any request or
        // result code, shows the invalid-image toast and nothing is uploaded.
        String name = ImageLoaderUtil.selectPicActivityRsDefault(this, requestCode, resultCode, data);
        if (name == null) {
            ToastUtil2.show("无效图片");
        } else {
            showWaitDialog("    上传中    ");
            imageUploader.uploadImage(name);
        }
    }

    @OnClick(R.id.post_but)
    public void post() {
        UserBean bean = UserManager.getInstance().loadUser(this);
        if (bean == null) {
            ToastUtil2.show("请登录");
            return;
        }
        String comName = editComName.getText().toString();
        String comCode = editComCode.getText().toString();
        String realName = editRealName.getText().toString();
        String peopleCode = editPeopleCode.getText().toString();
        String phone = editPhone.getText().toString();
        // Fields are checked in this order, and the first empty one shows its own notice and
        // stops. For example, a form filled in except for the photo reaches the last check and
        // asks for the licence image.
        String imageUrl = this.imageUrl;
        if (TextUtils.isEmpty(comName)) {
            showNoticeDialog("请输入企业名称");
            return;
        }
        if (TextUtils.isEmpty(comCode)) {
            showNoticeDialog("请输入营业执照");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            showNoticeDialog("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(peopleCode)) {
            showNoticeDialog("请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showNoticeDialog("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            showNoticeDialog("请上传营业执照");
            return;
        }
        realNamePresenter.createVirtualUser(bean.userId, comName, comCode, realName, peopleCode, phone, imageUrl);
    }

    @OnClick(R.id.img)
    public void selectImage() {
        ImageLoaderUtil.startSelectPicActivity(this);
    }
}
