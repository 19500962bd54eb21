/*
 * A row of single-box text inputs inside layout_pw that behaves like one code field. init collects
 * the layout's direct EditText children in order and gives each a key listener and a text watcher.
 * Typing into a box moves focus to the next box, and releasing the delete key moves focus back one
 * box. getText joins the boxes in that same child order, and isInputAll checks that none is empty.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvania.live.R;
import com.framework.common.ShapeTools;
import com.framework.common.VLog;

import java.util.ArrayList;
import java.util.List;

public class EditPwView extends LinearLayout {
    @BindView(R.id.layout_pw)
    LinearLayout layoutPw;

    /**
     * Holds the direct EditText children of layoutPw in layout order; this order drives forward
     * and backward focus moves and the order of the joined text.
     */
    private List<EditText> editTexts = new ArrayList<>();

    public EditPwView(Context context) {
        super(context);
        init(context);
    }

    public EditPwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditPwView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    class PwOnKeyListener implements View.OnKeyListener{
        private EditText editText;
        public PwOnKeyListener(EditText editText){
            this.editText = editText;
        }
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            VLog.v("键盘监听回调" + keyCode + "  " + event.getAction());
            // 67 is KeyEvent.KEYCODE_DEL and 1 is ACTION_UP. Focus therefore moves back only on
            // release, after the current box has handled the key press itself.
            if(keyCode == 67 && event.getAction() == 1){
                VLog.v("回退一个onKey");
                beforeEdit(editText);
            }
            // Returning false leaves the key unconsumed, so the EditText still processes the
            // delete itself.
            return false;
        }
    }

    class PwTextWatcher implements TextWatcher{

        private EditText editText;
        public PwTextWatcher(EditText editText){
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            VLog.v("文本改变" + s);
            // An empty result, for example after a delete or clearInput, does not move focus. Any
            // non-empty text advances to the next box.
            if(TextUtils.isEmpty(s)){
                VLog.v("回退一个onTextChanged");
            }else{
                findNextEdit(editText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * from ends as the box just before editText. For the first box the loop breaks at once, so
     * from stays the first box and focus does not move. An empty list throws on get(0).
     */
    private void beforeEdit(EditText editText){
        EditText from = editTexts.get(0);
        for(EditText item:editTexts){
            if(item == editText){
                break;
            }
            from = item;
        }
        if(from != null){
            VLog.v("回退一个");
            from.setFocusable(true);
            from.setFocusableInTouchMode(true);
            from.requestFocus();
        }else{
            VLog.v("找不到上一个");
        }
    }

    /**
     * to is the item after the one matching editText. For the last box, or a box not in the list,
     * to stays null and only a log line is written.
     */
    private void findNextEdit(EditText editText){
        boolean isfind = false;
        EditText to = null;
        for(EditText item:editTexts){
            if(isfind){
                to = item;
                break;
            }
            if(item == editText){
                isfind = true;
            }
        }

        if(to != null){
            to.setFocusable(true);
            to.setFocusableInTouchMode(true);
            to.requestFocus();
        }else{
            VLog.v("找不到下一个");
        }
    }


    /**
     * The views must be inflated and bound before layoutPw is used, because the background call
     * and the child scan both read it.
     */
    private void init(Context context){
        View view = View.inflate(context,R.layout.view_edit_pw,this);
        ButterKnife.bind(this,view);




        // The background drawable is built with a black border, a light grey fill, a radius of 4
        // and a stroke width of 0.4.
        ShapeTools.setBackgroundOfVersion(layoutPw,
                new ShapeTools.Builder(context)
                        .setBorderColor(Color.BLACK)
                        .setColor(Color.parseColor("#E9E9E9"))
                        .setRadius(4.0f)
                        .setStrokeWith(0.4f)
        .build());

        // Only direct children are scanned, so EditTexts nested inside another group inside
        // layoutPw get no listeners and are not part of the code.
        for(int i = 0;i < layoutPw.getChildCount();i ++){
            View child = layoutPw.getChildAt(i);
            if(child instanceof EditText){
                editTexts.add((EditText) child);
                ((EditText) child).setOnKeyListener(new PwOnKeyListener((EditText) child));
                ((EditText) child).addTextChangedListener(new PwTextWatcher((EditText) child));
            }
        }
    }




    /**
     * Each box becomes empty. Empty text triggers no focus move, so focus stays where it was.
     */
    public void clearInput(){
        for(EditText item:editTexts){
            item.setText("");
        }
    }

    /**
     * Gives focus to the first box. This throws if layoutPw has no EditText children.
     */
    public void firstFocusable(){
        EditText editText = editTexts.get(0);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public String getText(){
        StringBuilder builder = new StringBuilder();
        for(EditText item:editTexts){
            builder.append(item.getText().toString());
        }
        return builder.toString();
    }

    /**
     * Stops at the first empty box. An empty list yields true.
     */
    public boolean isInputAll(){
        boolean isInputAll = true;
        for(EditText item:editTexts){
            if(TextUtils.isEmpty(item.getText())){
                isInputAll = false;
                break;
            }
        }
        return isInputAll;
    }
}
