/*
 * Edits the user's room. init builds the API and a Save action in the title bar, then loads the
 * current room detail into the logo, name and description views. The name changes through a popup,
 * and the logo through the photo picker; a lazily created presenter uploads the first picked image
 * and reports back in onImageUploaded. saveRoom sends the name, logo URL and description for the
 * loaded room's user id, and finishes the activity on success. roomDetail and logoUrl are the
 * shared state: saving needs both, and logoUrl comes either from the detail load or from a later
 * upload.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.utils.PhotoPickerUtil;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.window.ChangeUserNamePop;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;

import java.util.List;

public class SetRoomActivity extends BaseActivity implements ImageUploadPresenter.ImageUploadView {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.change_name)
    LinearLayout changeName;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.editDetail)
    EditText editDetail;
    private TitleBar titleBar;
    private ChangeUserNamePop namePop;
    private ApiService roomApi;
    /**
     * Set only by a successful loadRoomDetail; until then saveRoom returns without showing any
     * message.
     */
    private UserDetialBean roomDetail;
    private ImageUploadPresenter logoUploader;
    /**
     * Starts as the loaded room's image path and is replaced by each successful upload, so saving
     * without picking a new image keeps the existing logo.
     */
    private String logoUrl;

    /**
     * Checks run in the order logo, name, description, and the first empty one shows a notice and
     * stops; the name is read from the TextView, which only the name popup changes.
     */
    private void saveRoom() {
        if (roomDetail == null) {
            return;
        }
        String name = textName.getText().toString();
        String detail = editDetail.getText().toString();
        if (TextUtils.isEmpty(logoUrl)) {
            showNoticeDialog("请上传房间图片");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showNoticeDialog("请填写房间名字");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            showNoticeDialog("请填写房间描述");
            return;
        }
        showWaitDialog(getStr(R.string.wait));
        // The id sent is roomDetail.userId from the loaded detail, not the id of the cached user.
        roomApi.setRoomInfo(roomDetail.userId, name, logoUrl, detail).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response2) {
                hideWaitDialog();
                DefaultResult result = response2.body();
                // Success here is judged by isSuccess, with no data payload expected, unlike the
                // loaders, which require isDataSuccess.
                if (response2.isSuccessful() && result.isSuccess()) {
                    ToastUtil2.show("保存成功");
                    finish();
                } else {
                    // Shows the server's message when a body exists, otherwise a generic failure
                    // notice.
                    showNoticeDialog(result != null ? result.msg : "保存失败");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable throwable) {
                hideWaitDialog();
                showNoticeDialog("保存失败");
            }
        });
    }

    /**
     * The presenter is created on first use and cached, so setImageFromOther runs only once.
     */
    public ImageUploadPresenter getUploader() {
        if (logoUploader == null) {
            logoUploader = new ImageUploadPresenter(this);
            logoUploader.setImageFromOther();
        }
        return logoUploader;
    }

    @Override
    public void onImageUploaded(UpImageBean imageBean) {
        hideWaitDialog();
        if (imageBean != null) {
            logoUrl = imageBean.getImageUrl();
            ImageLoaderUtil.self().load(context, logoUrl, logo, R.mipmap.logo_default);
        }
    }

    /**
     * Required by ImageUploadView; this screen uploads only images, so the method is empty.
     */
    @Override
    public void onAudioUploaded(UpImageBean filePath, long duration) {

    }

    /**
     * On success, the room detail is copied into the views and logoUrl is seeded from imgPath, so
     * saving works without a new upload; on failure roomDetail stays null and Save does nothing.
     */
    public void loadRoomDetail() {
        UserBean userBean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (userBean != null) {
            showWaitDialog(getStr(R.string.wait));
            roomApi.getUserByUserId(userBean.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response2) {
                    hideWaitDialog();
                    DefaultResult<UserDetialBean> result;
                    if (response2.isSuccessful() && (result = response2.body()).isDataSuccess()) {
                        roomDetail = result.data;
                        ImageLoaderUtil.self().load(context, roomDetail.imgPath, logo, R.mipmap.logo_default);
                        textName.setText(roomDetail.roomName);
                        editDetail.setText(roomDetail.mainBusiness);
                        logoUrl = roomDetail.imgPath;
                    } else {
                        showNoticeDialog("获取失败");
                    }

                }

                @Override
                public void onFailure(Call<DefaultResult<UserDetialBean>> call, Throwable throwable) {
                    hideWaitDialog();
                    showNoticeDialog("获取失败");
                }
            });
        }
    }

    /**
     * The popup is created once and reused; its listener only writes to textName, so nothing is
     * sent until Save. The titles are reset on each open, and the current name is passed in with
     * changeName as the anchor.
     */
    @butterknife.OnClick(R.id.change_name)
    public void chagneUserNamePop() {
        if (namePop == null) {
            namePop = new ChangeUserNamePop(context);
            namePop.setSaveListener(new ChangeUserNamePop.OnNameSaveListener() {
                @Override
                public void onSave(String name) {
                    textName.setText(name);
                }
            });
        }
        namePop.setTitles("房间名称", "设置房间名称");
        namePop.showWithName(changeName, textName.getText().toString());
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_set_room;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        roomApi = ApiClient.getApiService();
        titleBar = new TitleBar(this);
        titleBar.setTitle("房间设置");
        titleBar.setRightTitle("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRoom();
            }
        });
        // The views stay empty until this request succeeds.
        loadRoomDetail();
    }

    /**
     * Only a non-empty selection triggers an upload, and only its first path is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> images = PhotoPickerUtil.getSelectedImages(requestCode, resultCode, data);
        if (images != null && images.size() > 0) {
            VLog.v("选择图片:" + images);
            getUploader().startUpload(images.get(0));
        }
    }

    /**
     * The picked images come back through onActivityResult.
     */
    @OnClick(R.id.select_logo)
    public void selectLogo() {
        PhotoPickerUtil.openPicker(this);
    }
}
