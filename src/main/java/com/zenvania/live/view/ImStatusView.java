/*
 * A small send-state indicator for a message item. It inflates view_im_wait, keeps its sending and
 * sendError views, and switches between three states by visibility: waiting shows only sending,
 * error shows only sendError, and success hides both.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvania.live.R;

public class ImStatusView extends RelativeLayout {
    private android.content.Context context;
    private View sending;
    private View sendError;

    public ImStatusView(Context context) {
        super(context);
        init(context);
    }

    public ImStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must contain views with ids sending and sendError. Otherwise the fields stay null
     * and every later method throws.
     */
    private void init(final Context context){
        this.context = context;
        View.inflate(context, R.layout.view_im_wait,this);
        sending = findViewById(R.id.sending);
        sendError = findViewById(R.id.sendError);
    }

    public void setErrorClick(OnClickListener clickListener){
        sendError.setOnClickListener(clickListener);
    }

    /**
     * Stores the item position under R.id.tag_first, so one shared click listener can read which
     * item the tapped error view belongs to.
     */
    public void setErrorTag(int position){
        sendError.setTag(R.id.tag_first,position);
    }

    public void showWaitStatus(){
        sendError.setVisibility(GONE);
        sending.setVisibility(VISIBLE);
    }

    public void showErrorStatus(){
        sendError.setVisibility(VISIBLE);
        sending.setVisibility(GONE);
    }

    /**
     * Both views are hidden, so a successful message shows no indicator.
     */
    public void showSuccess(){
        sendError.setVisibility(GONE);
        sending.setVisibility(GONE);
    }
}
