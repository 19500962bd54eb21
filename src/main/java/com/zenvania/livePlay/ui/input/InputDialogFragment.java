/*
 * Shows an input dialog for sending chat text. It inflates the edit layout, stretches the dialog
 * window to the screen width in onStart and toggles the soft keyboard. Tapping the send view posts
 * the trimmed text through TextEvent, clears the field, hides the keyboard and dismisses.
 * inputField and sendButton are bound in onViewCreated, so onStart and onClick depend on that step
 * having run.
 */
package com.zenvania.livePlay.ui.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvania.data.event.TextEvent;
import com.zenvania.live.R;
import com.framework.common.VLog;

public class InputDialogFragment extends DialogFragment implements View.OnClickListener {

    EditText inputField;
    TextView sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the MainDialog style; pressing back dismisses the fragment.
        return new Dialog(getActivity(), R.style.MainDialog) {
            @Override
            public void onBackPressed() {
                dismiss();
                super.onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pop_edit, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inputField = (EditText) view.findViewById(R.id.etInput);
        sendButton = (TextView) view.findViewById(R.id.sendInput);
        sendButton.setOnClickListener(this);

        // Adjust-resize lets the window shrink when the keyboard opens, so the input stays visible
        // above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This listener only logs the new and old bottom edges, which move as the keyboard opens
        // and closes.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                VLog.v("键盘布局改变了:"+bottom+"  "+oldBottom);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width takes the full display width in pixels, and the height keeps the window's
        // current layout value.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);

        showKeyboard(getActivity(),inputField);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context,View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state for the focused window instead of
        // targeting a given view.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the input field's window token, so the field must still be attached when
        // this runs.
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        // Blank or whitespace-only input does nothing and leaves the dialog open.
        if(!inputField.getText().toString().trim().isEmpty()){
            String talk=inputField.getText().toString().trim();
            // The field is cleared before posting, so the dialog starts empty the next time it is
            // shown.
            inputField.setText("");
            TextEvent.postText(talk);
            hideKeyboard();
            dismiss();
        }
    }
}
