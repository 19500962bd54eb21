/*
 * Turns an add button, a text box and a panel view into one switch between the soft keyboard and
 * the panel, and sizes the panel from the keyboard's last measured height. The setters return this
 * for chaining after with, ending in build. emotionLayout, contentView and editText are read
 * without null checks, so all three must be bound before build, a touch or a toggle. Each swap
 * runs lock, change, delayed unlock. The content is pinned to its current pixel height, the panel
 * or keyboard changes, and 200ms later its own height and weight return. softInputHeight is
 * static, so every instance shares it.
 */
package com.evnevo.emotionkeyboard.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches the bottom of a chat screen between the soft keyboard and the emotion panel. While one
 * takes the place of the other, the content above keeps its height so the list does not jump.
 * The listener hears every change of the panel.
 */
public class EmotionKeyboard {
    /**
     * A drop of the visible window frame bigger than this is taken as the soft keyboard.
     */
    private static final int MIN_SOFT_INPUT_HEIGHT = 200;
    /**
     * Height of the soft keyboard when last seen, so the panel can take its place exactly.
     */
    private static int softInputHeight = 0;

    private final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionLayout;
    private View contentView;
    private EditText editText;
    private EmotionKeyboardListener listener;
    /**
     * The content's layout height as it was before lockContentHeight pinned it, which can be a
     * layout constant such as MATCH_PARENT; unlockContentHeightDelayed writes it back.
     */
    private int contentHeight;
    /**
     * The content's LinearLayout weight saved by lockContentHeight; it stays 0 and unused when the
     * content's params are not LinearLayout params.
     */
    private float contentWeight;

    public interface EmotionKeyboardListener {
        /**
         * @param show         true when the panel has come up, false when it has gone
         * @param height       the panel's height in px
         * @param keyboardType 1 when the soft keyboard takes the panel's place, otherwise 0
         */
        void onKeyboardStateChanged(boolean show, int height, int keyboardType);
    }

    /**
     * Protected so EmotionKeyboardImpl can extend it; callers get instances through with.
     */
    protected EmotionKeyboard(Activity activity) {
        this.activity = activity;
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    /**
     * The panel, hidden until the add button is pressed.
     */
    public EmotionKeyboard setEmotionView(View emotionView) {
        emotionLayout = emotionView;
        return this;
    }

    /**
     * The view above the input bar whose height is held while the panel and the keyboard swap.
     */
    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Touching the text box while the panel is up brings the soft keyboard back in its place.
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        // Focus goes to the box at once, so later showSoftInput calls have a focused target.
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on the finger lifting and only while the panel is up, so a touch with
                // the keyboard already open is left alone.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                // Returning false leaves the touch to the EditText itself, which still places the
                // cursor and takes focus as usual.
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard setEmotionKeyboardListener(EmotionKeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public EmotionKeyboard bindToAddButton(View addButton) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmotionLayout();
            }
        });
        return this;
    }

    /**
     * The window resizes for the keyboard, and the keyboard starts hidden.
     */
    public EmotionKeyboard build() {
        // With ADJUST_RESIZE the window, and so the content view, is resized whenever the keyboard
        // opens or closes, and that resize is what the height lock holds off during a swap.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Reads editText's window token, so bindToEditText must come before build.
        hideSoftInput();
        return this;
    }

    /**
     * Hides the panel if it is up; true means Back was used for that.
     */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    public boolean isEmotionShown() {
        // Only VISIBLE counts as shown, so a panel that is GONE or INVISIBLE is treated as hidden.
        return emotionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * What the add button does: the panel comes up (in the keyboard's place if that is open), or
     * gives its place back to the soft keyboard.
     */
    protected void toggleEmotionLayout() {
        // Three cases. If the panel is up, the keyboard takes its place under a lock. If the
        // keyboard is open, the panel takes its place under a lock. If neither is open, the panel
        // simply appears and the content shrinks to make room.
        if (isEmotionShown()) {
            lockContentHeight();
            hideEmotionLayout(true);
            unlockContentHeightDelayed();
        } else if (visibleSoftInputHeight() > 0) {
            // The lock is needed here because hiding the keyboard would let the content grow for a
            // moment before the panel fills the same space.
            lockContentHeight();
            showEmotionLayout();
            unlockContentHeightDelayed();
        } else {
            showEmotionLayout();
        }
    }

    private void showEmotionLayout() {
        // Measured before hideSoftInput runs, because afterwards the frame would no longer show
        // the keyboard.
        int keyboardHeight = visibleSoftInputHeight();
        if (keyboardHeight > 0) {
            // Example: a keyboard covering 800px stores 800, and later panels open at 800px even
            // when no keyboard is open at that moment.
            softInputHeight = keyboardHeight;
        }
        // Until some keyboard has been seen, the panel keeps the height from its own layout.
        if (softInputHeight > 0) {
            emotionLayout.getLayoutParams().height = softInputHeight;
        }
        hideSoftInput();
        emotionLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            // Reports the layout height, so when no keyboard was ever measured this can be a
            // layout constant rather than pixels.
            listener.onKeyboardStateChanged(true, emotionLayout.getLayoutParams().height, 0);
        }
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        // GONE rather than INVISIBLE, so the panel gives up its space in the layout.
        emotionLayout.setVisibility(View.GONE);
        if (showSoftInput) {
            showSoftInput();
        }
        if (listener != null) {
            // keyboardType is 1 exactly when showSoftInput is true, that is, when the keyboard is
            // taking the panel's place.
            listener.onKeyboardStateChanged(false, emotionLayout.getLayoutParams().height, showSoftInput ? 1 : 0);
        }
    }

    private void lockContentHeight() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Saved before it is overwritten below, so unlock can restore the value from the layout
        // rather than the pinned one.
        contentHeight = params.height;
        // The measured height in px; a view that has not been laid out yet measures 0.
        params.height = contentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            // Weight must drop to 0 as well, because a weighted child of a LinearLayout would
            // still be stretched or shrunk despite the fixed height.
            contentWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0;
        }
        // Setting the params again makes the change take effect in the next layout.
        contentView.setLayoutParams(params);
    }

    /**
     * Gives the content its own height back once the keyboard or the panel has settled.
     */
    private void unlockContentHeightDelayed() {
        // 200ms gives the keyboard or panel time to finish appearing before the content may resize
        // again.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = contentHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = contentWeight;
                }
                contentView.setLayoutParams(params);
            }
        }, 200);
    }

    /**
     * The part of the window the soft keyboard covers now, or 0 when it is closed.
     */
    private int visibleSoftInputHeight() {
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Root view height minus the bottom of the visible frame. Example: a root of 2000px and a
        // frame bottom of 1200 give 800, more than 200, so 800 is returned. A 120px drop gives 0.
        int height = decorView.getRootView().getHeight() - frame.bottom;
        return height > MIN_SOFT_INPUT_HEIGHT ? height : 0;
    }

    private void showSoftInput() {
        editText.requestFocus();
        // Posted so the request runs in a later pass of the message loop, after the focus request
        // has taken effect.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    private void hideSoftInput() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
