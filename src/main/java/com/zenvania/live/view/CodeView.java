/*
 * A text view that runs a 60-second resend countdown. clickCode asks the registered callback
 * whether to start. If the callback agrees, a Handler ticks once a second, shows the remaining
 * seconds and finally shows the retry text. status moves from DEFAULT to RUNNING to FINISH, and
 * only DEFAULT or FINISH allow a new run; setCallBack must be called before the first clickCode.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CodeView extends AppCompatTextView {

    /**
     * Each message shows num and then reposts itself one second later. From num = 60 it shows 60
     * at once, 59 a second later, and so on; at the 60th second it shows 0, takes the else branch
     * and switches to the retry text in the same tick.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setText(num + "");
            if(num > 0){
                num--;
                handler.sendEmptyMessageDelayed(0,1000);
            }else{
                setText("重新获取");
                status = CodeStatus.CODE_FINISH;
            }
        }
    };

    private CodeViewCallBack callBack;

    public void setCallBack(CodeViewCallBack callBack) {
        this.callBack = callBack;
    }

    private CodeStatus status = CodeStatus.CODE_DEFAULT;

    private int num = 60;


    /**
     * Setting num to 0 makes the next tick take the else branch, so the countdown ends within a
     * second and the view returns to FINISH.
     */
    public void changeFinish(){
        num = 0;
    }

    /**
     * The callback's return value gates the start: returning false leaves status and num
     * unchanged. The callback receives the status from before the run, DEFAULT or FINISH, and a
     * null callback throws here.
     */
    private void startRun(){
        if(callBack.codeCallBack(status)) {
            num = 60;
            status = CodeStatus.CODE_RUNNING;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Clicks while RUNNING are ignored, so repeated taps cannot queue extra handler messages or
     * reset the countdown midway.
     */
    public void clickCode(){
        if(status == CodeStatus.CODE_DEFAULT){
            startRun();
        }else if(status != CodeStatus.CODE_RUNNING){
            if(status == CodeStatus.CODE_FINISH) {
                startRun();
            }
        }
    }


    public enum CodeStatus{
        CODE_DEFAULT,CODE_RUNNING,CODE_FINISH;
    }

    public interface CodeViewCallBack {
        boolean codeCallBack(CodeStatus status);
    }

    public CodeView(Context context) {
        super(context);
        init(context);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
    }

}
