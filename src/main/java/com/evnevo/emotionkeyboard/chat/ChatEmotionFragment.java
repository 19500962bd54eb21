/*
 * Chat input bar fragment that switches between a text field and a hold-to-talk button. It hosts a
 * paged panel and reports text sends, voice gestures and panel events to listeners that the host
 * sets. onCreateView reads two boolean arguments, binds the bar's views and builds an
 * EmotionKeyboard around the panel and the chosen EditText; it then fills the pager with a
 * PhotoSelectFragment. Voice playback runs on a single-thread executor, while toasts are posted
 * back through a Handler. The playing flag and mediaPlayer field are shared across these threads
 * and cleared by stopPlay. setInputView and setEmotionListener must be called before the view is
 * created.
 */
package com.evnevo.emotionkeyboard.chat;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.common.VLog;
import com.evnevo.emotionkeyboard.R;
import com.evnevo.emotionkeyboard.listener.EmotionSelectListener;
import com.evnevo.emotionkeyboard.listener.TextSendListener;
import com.evnevo.emotionkeyboard.listener.VoiceRecordListener;
import com.evnevo.emotionkeyboard.adapter.FragmentListAdapter;
import com.evnevo.emotionkeyboard.utils.EmotionInputHelper;
import com.evnevo.emotionkeyboard.utils.PreferenceUtil;
import com.evnevo.emotionkeyboard.emotionkeyboardview.EmotionKeyboard;
import com.evnevo.emotionkeyboard.emotionkeyboardview.NoHorizontalScrollerViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天界面的表情面板
 */
public class ChatEmotionFragment extends BaseFragment2 implements EmotionKeyboard.EmotionKeyboardListener {

    private int currentPosition = 0;
    /**
     * Comes from the "bind_to_edittext" argument. When true, the bar's own bar_edit_text is the
     * input. When false, inputView is used and must be an EditText.
     */
    private boolean bindToEditText = true;
    private boolean hideEditText = false;

    /**
     * 外部传入的输入视图
     */
    private View inputView;

    /**
     * 表情面板的ViewPager
     */
    private NoHorizontalScrollerViewPager emotionViewPager;
    /**
     * 表情布局的ViewPager的Fragment集合
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Assigned only in onCreateView, so isEmotionShowing and the voice switch click depend on the
     * view already existing.
     */
    private EmotionKeyboard emotionKeyboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_emotion,container,false);
        // args is filled in BaseFragment2.onCreate, which runs before onCreateView. A missing key
        // reads as false, so with no arguments at all, inputView is cast to EditText.
        hideEditText = args.getBoolean("hide bar's editText and btn");
        bindToEditText = args.getBoolean("bind_to_edittext");
        // Must run before the builder, which takes addImageButton, and before resetPosition, which
        // needs emotionViewPager.
        bindViews(view);

        // 设置键盘切换的辅助类
        emotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(view.findViewById(R.id.ll_emotion_layout))//表情布局的id为ll_emotion_layout
                .bindToContent(inputView)
                .bindToEditText(!bindToEditText ? (EditText) inputView : (EditText) view.findViewById(R.id.bar_edit_text))//绑定输入框
                .setEmotionKeyboardListener(this)
                .bindToAddButton(addImageButton)//绑定内容添加按钮
                .build();

        // Hook for subclasses, called after the keyboard is built and before the pager is filled.
        onKeyboardReady();

        resetPosition();

        // The helper is bound to the same EditText that the keyboard chose above. In the else
        // branch the keyboard is bound to inputView a second time.
        EmotionInputHelper helper = EmotionInputHelper.getInstance(getActivity());
        if (bindToEditText) {
            // To bind the edittext
            helper.bindToEditText(editText);
        } else {
            helper.bindToEditText((EditText) inputView);
            emotionKeyboard.bindToEditText((EditText)inputView);
        }
        return view;
    }

    /**
     * When the keyboard is ready, this method will be invoked.
     */
    protected void onKeyboardReady() {

    }

    private EditText editText;
    private ImageView voiceSwitchImage;
    private TextView voiceButton;
    private Button playVoiceButton;
    private ImageView addImageButton;
    private Button sendButton;
    private LinearLayout editBarBackground;
    /**
     * Created in bindViews and shut down in onDestroy.
     */
    private ExecutorService voiceExecutor;
    private MediaRecorder recorder;
    private File audioFile;
    /**
     * Created by playVoice and released and set to null by stopPlay, so each playback uses a fresh
     * player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 播放语音
     */
    private void playVoice(File file) {
        // Runs on voiceExecutor, which keeps the synchronous prepare() call off the UI thread. Any
        // setup failure shows the error toast and calls stopPlay, so playing returns to false.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // On normal completion, stopPlay releases the player and clears playing so the next
            // tap can play again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showPlayError();
                    stopPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            showPlayError();
            stopPlay();
        }
    }

    /**
     * The Y position at ACTION_DOWN, relative to voiceButton. Later MOVE and UP events are
     * measured against it.
     */
    private float touchStartY;

    private void logDebug(String msg) {
        Log.i("聊天面板", msg);
    }

    private long recordStartTime = 0;
    /**
     * True from ACTION_DOWN until UP or CANCEL. It stops MOVE and UP from firing listener
     * callbacks twice for one gesture.
     */
    private boolean recording = false;

    /**
     * Bound to the looper of the thread that constructs the fragment, and used to bring toasts
     * back from the executor thread.
     */
    private Handler handler = new Handler();

    /**
     * true shows the text field and false shows the hold-to-talk button. The background is the
     * same in both modes.
     */
    private void setInputMode(boolean value) {
        if (value) {
            editBarBackground.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
            voiceButton.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        } else {
            editBarBackground.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
            voiceButton.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * volatile because startPlay writes it on the UI thread, while stopPlay can run on the
     * executor thread after a failed setup.
     */
    private volatile boolean playing = false;

    private void startPlay() {
        // Nothing plays without audioFile. A tap made while already playing is ignored.
        if (audioFile == null || playing) {
            return;
        }

        // Set before submitting, so quick repeated taps cannot queue a second playVoice.
        playing = true;
        voiceExecutor.submit(new Runnable() {
            @Override
            public void run() {
                playVoice(audioFile);
            }
        });
    }

    private void showPlayError() {
        // Posted because this can be called from the executor thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void stopPlay() {
        playing = false;
        if (mediaPlayer != null) {
            // Listeners are detached first so that no callback reaches this fragment while or
            // after the player is torn down.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            // stop() throws IllegalStateException when the player never reached a playable state,
            // for example after prepare failed. Catching it lets reset and release still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void releaseRecorder() {
        // The recorder is set to null after release, so repeated calls do nothing.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    protected void bindViews(View view) {
        emotionViewPager = (NoHorizontalScrollerViewPager) view.findViewById(R.id.vp_emotionview_layout);
        editText = (EditText) view.findViewById(R.id.bar_edit_text);
        voiceSwitchImage = (ImageView) view.findViewById(R.id.img_chatting_voice);
        voiceButton = (TextView) view.findViewById(R.id.btn_voice);
        playVoiceButton = (Button) view.findViewById(R.id.btn_play_voice);
        addImageButton = (ImageView) view.findViewById(R.id.bar_image_add_btn);
        sendButton = (Button) view.findViewById(R.id.bar_btn_send);
        editBarBackground = (LinearLayout) view.findViewById(R.id.rl_editbar_bg);

        // The mode is decided by voiceButton's visibility. Visible means voice mode, so a tap
        // switches to text mode; otherwise it switches to voice mode.
        voiceSwitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceButton.getVisibility() == View.VISIBLE) {  // 显示文字输入框
                    setInputMode(true);
                    voiceSwitchImage.setImageResource(R.drawable.chatting_voice);

                    // The soft keyboard opens only while the panel is hidden, so the two never
                    // appear together.
                    if (!emotionKeyboard.isEmotionShown()) {
                        VLog.showSoftInput(getContext(), editText);
                    }

                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();

                    // Uses the same rule as afterTextChanged: empty text shows the add button, any
                    // text shows the send button.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        sendButton.setVisibility(View.GONE);
                        addImageButton.setVisibility(View.VISIBLE);
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        addImageButton.setVisibility(View.GONE);
                    }

                } else {    // 显示语音输入框
                    setInputMode(false);
                    voiceSwitchImage.setImageResource(R.drawable.chatting_input);

                    VLog.hideSoftInput(getContext(), editText);

                    sendButton.setVisibility(View.GONE);
                    addImageButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // A single thread runs playback requests one at a time, in the order they are submitted.
        voiceExecutor = Executors.newSingleThreadExecutor();

        playVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });

        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The Y coordinate is relative to voiceButton, so sliding up makes it smaller.
                final float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        logDebug("移动开始:" + recording);

                        // MOVE events that arrive after the gesture already ended are not
                        // consumed.
                        if (!recording) {
                            logDebug("录音已经提前结束");
                            return false;
                        }

                        // For example, DOWN at y=400 then MOVE to y=250 gives 150, which is over
                        // 100, so onRecordMove(0) fires. MOVE to y=350 gives 50, so
                        // onRecordMove(1) fires.
                        float distance = touchStartY - y;
                        logDebug("移动:" + distance);

                        if (distance > 100) {// 向上滑动
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordMove(0);
                            }
                        } else {
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordMove(1);
                            }
                        }

                        break;
                    }

                    case MotionEvent.ACTION_DOWN: {
                        editBarBackground.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
                        recording = true;
                        touchStartY = y;
                        recordStartTime = System.currentTimeMillis();
                        voiceButton.setText("松开 结束");
                        handler.sendEmptyMessageDelayed(0, 1000);

                        if (voiceRecordListener != null) {
                            voiceRecordListener.onRecordStart();
                        }
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        editBarBackground.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
                        // The gesture already ended, so the event is consumed without any
                        // callback.
                        if (!recording) {   // 已经提前结束
                            return true;
                        }
                        recording = false;
                        voiceButton.setText("按住 说话");

                        // The same 100-pixel threshold applies at release. DOWN at y=400 and UP at
                        // y=280 gives 120, which cancels; UP at y=380 gives 20, which finishes the
                        // recording.
                        float distance = touchStartY - y;
                        if (distance > 100) {// 向上滑动
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordCancel();
                            }
                        } else {
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordFinish();
                            }
                        }
                        break;
                    }
                }

                // Returning true keeps the later MOVE and UP events of this gesture coming to this
                // listener.
                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared only when a listener is set. Without one, a tap leaves the
                // text in place.
                if (textSendListener != null) {
                    textSendListener.onTextSend(editText.getText().toString());
                    editText.setText("");
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    sendButton.setVisibility(View.GONE);
                    addImageButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    addImageButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private EmotionSelectListener emotionListener;
    private TextSendListener textSendListener;
    private VoiceRecordListener voiceRecordListener;

    /**
     * Must be set before onCreateView, which binds the keyboard content to it and may cast it to
     * EditText.
     */
    public void setInputView(View inputView) {
        this.inputView = inputView;
    }

    /**
     * Read only in initEmotionViews, so a listener set after the view exists never reaches the
     * PhotoSelectFragment already created.
     */
    public void setEmotionListener(EmotionSelectListener emotionListener) {
        this.emotionListener = emotionListener;
    }

    public void setTextSendListener(TextSendListener textSendListener) {
        this.textSendListener = textSendListener;
    }

    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener;
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int safeHeight, int keyboardHeight) {
        voiceButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        voiceSwitchImage.setImageResource(R.drawable.chatting_voice);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        if (TextUtils.isEmpty(editText.getText().toString())) {
            sendButton.setVisibility(View.GONE);
            addImageButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            addImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each call appends another PhotoSelectFragment to fragments, because the list is never
     * cleared. It then sets a new adapter and stores 0 under CURRENT_POSITION_FLAG.
     */
    protected void resetPosition() {
        initEmotionViews();

        currentPosition = 0;

        PreferenceUtil.putInt(getActivity(), "CURRENT_POSITION_FLAG", currentPosition);
    }

    private void initEmotionViews() {
        FragmentInitializer.init();
        Bundle b = new Bundle();
        b.putString("Interge", "Fragment-");
        // The Bundle is attached as the new fragment's arguments. The PhotoSelectFragment type is
        // taken from this assignment.
        PhotoSelectFragment photo = BaseFragment2.newFragment(PhotoSelectFragment.class, b);
        photo.setPhotoListener(emotionListener);
        fragments.add(photo);

        // Uses the activity's FragmentManager, not this fragment's child manager.
        FragmentListAdapter fAdapter = new FragmentListAdapter(
                getActivity().getSupportFragmentManager(),
                fragments);

        emotionViewPager.setAdapter(fAdapter);
    }

    /**
     * Returns the result of emotionKeyboard.interceptBackPress() unchanged.
     */
    public boolean isEmotionShowing() {
        return emotionKeyboard.interceptBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a playback that was already submitted run but accepts no new tasks. The
        // recorder and player are then released.
        voiceExecutor.shutdown();
        releaseRecorder();
        stopPlay();
    }
}
