/*
 * Form for applying to the role named in the title: it collects name, sex, familiar varieties
 * chosen as tags, phone and verification code, and passes them to ApplyPresenter. The presenter
 * fills the tag cloud through showTags, can fill the code field through showVerifyCode, and
 * reports the submission through onApplyResult. Tag selection state lives in TagAdapter.
 * getSelectedTagNames turns it into the comma-joined text that is shown in selectTagText and sent
 * as spec. init must run first, because it creates the presenter, the sex popup and the tag
 * adapter.
 */
package com.zenvania.live.ui.find;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.bean.area.BuyTypeBean;
import com.zenvania.data.bean.area.TagMemuBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.TagAdapter;
import com.zenvania.live.presenter2.ApplyPresenter;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.view.CodeView;
import com.zenvania.live.window.ChangeSexPop;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;
import com.framework.common.view.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class ApplyToFindClientActivity extends BaseActivity implements ApplyPresenter.ApplyView {
    private TitleBar titleBar;
    private ChangeSexPop sexPopup;
    private ApplyPresenter presenter;
    @BindView(R.id.textSex)
    TextView textSex;
    @BindView(R.id.tagParentLayout)
    LinearLayout tagParentLayout;
    @BindView(R.id.tagCloudLayout)
    TagCloudLayout tagCloudLayout;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.getcode)
    CodeView getcode;
    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.selectTagText)
    TextView selectTagText;
    private TagAdapter tagAdapter;
    private List<TagMemuBean> tags = new ArrayList<>();
    List<BuyTypeBean> buyTypes = new ArrayList<>();
    /**
     * Set by ChangeSexPop: "M" is shown as 男 and any other value as 女. It stays null until a
     * choice is made, and postEvent sends it unchanged.
     */
    private String selectedSex;

    private void setupTagCloud() {

        tagAdapter = new TagAdapter(context, tags, R.layout.view_edit_tag);
        tagCloudLayout.setAdapter(tagAdapter);
        tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // After toggling, the adapter is set again so the cloud redraws every tag with its
                // new selection state.
                tagAdapter.toggleSelect(tags.get(position));
                tagCloudLayout.setAdapter(tagAdapter);
                String text = getSelectedTagNames();
                // When the last tag is deselected, the text is cleared so the hint shows again.
                if (TextUtils.isEmpty(text)) {
                    selectTagText.setText("");
                    selectTagText.setHint("请选中熟悉品种");
                } else {
                    selectTagText.setText(text);
                }
            }
        });
    }

    /**
     * The arrow icon and selectTagText both toggle the same tag panel.
     */
    @OnClick(R.id.spinnerRightIcon)
    public void selectTagImg() {
        selectTag();
    }

    @OnClick(R.id.selectTagText)
    public void selectTag() {
        if (tagParentLayout.getVisibility() == View.GONE) {
            tagParentLayout.setVisibility(View.VISIBLE);
        } else {
            tagParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the selected names with commas and drops the trailing one. For example, selecting A
     * and B builds "A,B," and returns "A,B". With nothing selected it returns an empty string.
     */
    private String getSelectedTagNames() {
        String tagIds = "";
        if (!tagAdapter.getSelectedTags().isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (TagMemuBean bean : tagAdapter.getSelectedTags()) {
                buffer.append(bean.name).append(",");
            }
            tagIds = buffer.substring(0, buffer.length() - 1);
        }
        return tagIds;
    }

    @OnClick(R.id.layoutSelectSex)
    public void layoutSelectSex() {
        // editCode serves only as the anchor view the popup is shown against.
        sexPopup.showAtCenter(editCode);
    }

    @Override
    public void showVerifyCode(String code) {
        editCode.setText(code);
    }

    @Override
    public void showTags(List<TagMemuBean> tagMemuBeen) {
        if (tagMemuBeen != null) {
            tags.clear();
            tags.addAll(tagMemuBeen);
            // A new adapter replaces the old one, so any selection made before the tags arrived is
            // discarded.
            tagAdapter = new TagAdapter(context, tags, R.layout.view_edit_tag);
            tagCloudLayout.setAdapter(tagAdapter);
        }
    }

    @OnClick(R.id.getcode)
    public void getCodeEvent() {
        // The raw phone text is sent, and nothing is checked here.
        presenter.sendVerifyCode(editPhone.getText().toString());
    }

    @OnClick(R.id.post_btn)
    public void postEvent() {
        // All values are sent as entered, with no checks in this method. sex may still be null if
        // no choice was made.
        String name = editName.getText().toString();
        String sex = selectedSex;
        String spec = getSelectedTagNames();
        String phone = editPhone.getText().toString();
        String code = editCode.getText().toString();
        presenter.submitApply(name, sex, spec, phone, code);
    }

    /**
     * 申请结果
     */
    @Override
    public void onApplyResult(boolean ok) {
        // On failure nothing happens here and the form stays open.
        if (ok) {
            finish();
            ToastUtil2.show("提交成功，请等待审核");
        }
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_apply_to_find_client;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        presenter = new ApplyPresenter(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("成为找样人");
        sexPopup = new ChangeSexPop(this);
        sexPopup.setSexListener(new ChangeSexPop.OnSexSelectListener() {
            @Override
            public void onSexSelected(String sex) {
                selectedSex = sex;
                textSex.setText(sex.equals("M") ? "男" : "女");
            }
        });

        // Gives the tag panel a white fill, a thin white border and rounded corners.
        ShapeTools.setBackgroundOfVersion(tagParentLayout, new ShapeTools.Builder(this).setBorderColor(Color.WHITE).setColor(Color.WHITE).setRadius(10).setStrokeWith(0.4f).build());


        setupTagCloud();
        // Tags arrive later through showTags. Until then the cloud is empty.
        presenter.loadTags();
    }

    /**
     * Row holder with a single TextView, filled by ApplyToFindClientActivity$Hold_ViewBinding.
     */
    class Hold {
        @BindView(R.id.text)
        public TextView text;
    }
}
