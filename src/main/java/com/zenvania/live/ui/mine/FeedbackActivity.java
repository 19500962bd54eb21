/*
 * Collects a feedback text and a contact string, then submits them through FeedbackPresenter,
 * which reports the outcome back through showResult. init runs once the layout's views are bound:
 * it creates the presenter and the title bar, styles the post button, and attaches a watcher that
 * keeps the character counter in step with the content field. A tap on the post button passes the
 * current text of both fields to the presenter. On success both fields are cleared and a notice is
 * shown; on failure only a notice is shown.
 */
package com.zenvania.live.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.zenvania.live.user.presenter.FeedbackPresenter;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

public class FeedbackActivity extends BaseActivity implements FeedbackPresenter.FeedbackView {
    @BindView(R.id.btn_post)
    TextView btnPost;
    @BindView(R.id.edit_content)
    EditText editContent;

    @BindView(R.id.edit_contact)
    EditText editContact;

    @BindView(R.id.text_num)
    TextView textNum;

    private TitleBar titleBar;
    private FeedbackPresenter presenter;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        presenter = new FeedbackPresenter(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("意见反馈");
        ShapeTools.setAppDefaultButtonStyle(btnPost, this);
        // Only onTextChanged does any work; the other two watcher callbacks are left empty.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The label shows the length after the change against a fixed 140. For example,
                // typing 12 characters shows "12/140". Clearing the field after a successful post
                // fires this again and resets the label to "0/140".
                int length = charSequence.length();
                textNum.setText(length + "/140");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void showResult(boolean isSuccess) {
        // Fields are cleared only on success, so after a failed submission the user can try again
        // without retyping.
        if (isSuccess) {
            editContact.setText("");
            editContent.setText("");
            showNoticeDialog("提交成功");
        } else {
            showNoticeDialog("提交失败，请稍后尝试");
        }

    }

    @OnClick(R.id.btn_post)
    public void postEvent() {
        // Sends the text exactly as it stands in both fields. Nothing is trimmed or checked here,
        // so empty strings reach the presenter too.
        presenter.submitFeedback(editContent.getText().toString(), editContact.getText().toString());
    }
}
