/*
 * Full-screen, focusable popup for editing a nickname. The constructor inflates the layout, binds
 * the fields and builds the PopupWindow, so every later method can use them. showWithName shows
 * the window and fills the edit box. saveName hands a non-empty name to the listener, hides the
 * keyboard and closes the popup. setTitles can replace both title texts after construction.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.framework.common.ShapeTools;
import com.framework.common.VLog;

public class ChangeUserNamePop {

    private PopupWindow popupWindow;
    private final Context context;
    @BindView(R.id.edit_name)
    EditText editText;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.btn_post)
    TextView btnPost;
    private OnNameSaveListener saveListener;

    public ChangeUserNamePop(Context context) {
        this.context = context;
        initPopWindow();
    }

    private void initPopWindow() {
        View root = View.inflate(context, getLayoutId(), null);
        // Views are bound before the PopupWindow exists, so initViews must not use popupWindow.
        initViews(root);
        // The last argument makes the window focusable, which the edit box needs to receive
        // keyboard input; SOFT_INPUT_ADJUST_RESIZE lets the content shrink to fit above the
        // keyboard.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置背景，否则无法点击外部关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 拦截根布局的点击
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public int getLayoutId() {
        return R.layout.pop_change_user_name;
    }

    public void initViews(View root) {
        ButterKnife.bind(this, root);
        ShapeTools.setAppDefaultButtonStyle(btnPost, context);
        // Default title, which setTitles overwrites.
        titleCenter.setText("修改昵称");
    }

    public void showWithName(View relativeView, String name) {
        // Dismissing first lets a repeated call show the window again with the fade animation.
        popupWindow.dismiss();
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(relativeView, Gravity.CENTER, 0, 0);
        // The text is set on every show, so the box starts from the given name rather than from
        // the last edit.
        editText.setText(name);
    }

    public void setSaveListener(OnNameSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setTitles(String textViewTitle, String center) {
        this.textTitle.setText(textViewTitle);
        this.titleCenter.setText(center);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @OnClick(R.id.left_icon)
    public void back() {
        // Hides the keyboard before closing so it does not stay up over the screen underneath.
        VLog.hideSoftInput(context, editText);
        dismiss();
    }

    @OnClick(R.id.btn_post)
    public void saveName() {
        String name = editText.getText().toString();
        // An empty name keeps the popup open and shows a prompt. Text made only of spaces is not
        // empty and is saved.
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.show("请填写昵称");

        } else {
            if (saveListener != null) {
                saveListener.onSave(name);
            }
            VLog.hideSoftInput(context, editText);
            dismiss();
        }
    }

    public interface OnNameSaveListener {
        void onSave(String name);
    }

}
