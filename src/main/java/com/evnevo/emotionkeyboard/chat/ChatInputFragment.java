/*
 * Builds a chat input bar: a text field whose send and add buttons swap on content, a hold-to-talk
 * voice button, and a paged emotion/photo panel driven by an EmotionKeyboard. onCreateView reads
 * two flags, wires the views in bindViews, builds the keyboard against anchorView and an EditText,
 * and then fills the pager. anchorView and photoListener are used during onCreateView, so they
 * must be set before it runs. Voice gestures are only reported to VoiceRecordListener. Playback
 * runs on a single-thread executor and shares the player and the playing flag with stopPlayback.
 * onDestroy tears all of these down.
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

import com.framework.common.SoftKeyBoardListener;
import com.framework.common.VLog;
import com.evnevo.emotionkeyboard.R;
import com.evnevo.emotionkeyboard.adapter.FragmentListAdapter;
import com.evnevo.emotionkeyboard.listener.EmotionSelectListener;
import com.evnevo.emotionkeyboard.listener.TextSendListener;
import com.evnevo.emotionkeyboard.listener.VoiceRecordListener;
import com.evnevo.emotionkeyboard.utils.EmotionInputHelper;
import com.evnevo.emotionkeyboard.utils.PreferenceUtil;
import com.evnevo.emotionkeyboard.emotionkeyboardview.EmotionKeyboard;
import com.evnevo.emotionkeyboard.emotionkeyboardview.EmotionKeyboardImpl;
import com.evnevo.emotionkeyboard.emotionkeyboardview.NoHorizontalScrollerViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chat input panel, include text input / emotion input / photo picker etc.
 */
public class ChatInputFragment extends BaseFragment2 implements EmotionKeyboard.EmotionKeyboardListener {
    private NoHorizontalScrollerViewPager emotionPager; //表情
    private ImageView addButton; //发表情或更多

    private LinearLayout editBar; //包含EditText
    private View anchorView; //给表情键盘提供高度跟随使用
    /**
     * Page index written to preferences by resetEmotionPages, which always resets it to 0.
     */
    private int currentPosition = 0;

    private EditText editText; //输入框
    private ImageView voiceToggleIcon; //图标，返回键盘或切换语音
    private TextView voiceButton; //按住说话
    private Button playVoiceButton; //试听
    /**
     * Set on ACTION_DOWN.
     */
    private long touchStartTime = 0;
    /**
     * Set true on ACTION_DOWN and false on the first UP or CANCEL. Later UP or MOVE events of the
     * same gesture see false and are ignored.
     */
    private boolean recording = false;
    /**
     * Baseline for the 100px swipe-up threshold that separates cancel from finish.
     */
    private float touchStartY;
    private Button sendButton;
    private EmotionKeyboard emotionKeyboard;
    /**
     * When true, emotion input goes to the bar's own EditText. When false, it goes to anchorView
     * cast to EditText.
     */
    private boolean bindToEditText = true;
    private boolean hideBarInput = false;
    private TextSendListener sendListener;
    private EmotionSelectListener photoListener;
    private KeyboardHeightListener keyboardHeightListener;
    private RecordStateListener recordStateListener;
    private VoiceRecordListener voiceRecordListener;
    /**
     * Pages of the emotion pager, appended to in setupEmotionPages and handed to the adapter.
     */
    List<Fragment> fragments = new ArrayList<>();
    private MediaRecorder recorder;
    /**
     * Created in bindViews and shut down in onDestroy. Its single thread serializes playback jobs.
     */
    private ExecutorService executor;
    private File voiceFile;
    private MediaPlayer player;
    /**
     * Bound to the looper of the thread that constructs the fragment, so showPlayError can post a
     * toast from the executor thread.
     */
    private Handler handler = new Handler();
    /**
     * Volatile because it is set on the UI thread in playRecordedVoice and cleared in
     * stopPlayback, which can run on the executor or in player callbacks.
     */
    private volatile boolean playing = false;

    /**
     * keyboardType is 0 when the real soft keyboard height comes from registerKeyboardListener.
     * onKeyboardStateChanged instead passes height 0 and the panel's box height as the second
     * argument.
     */
    public static interface KeyboardHeightListener {
        public void onKeyboardShow(int keyboardHeight, int keyboardType);

        public void onKeyboardHide(int keyboardHeight, int keyboardType);
    }

    /**
     * Receives the show flag forwarded from onKeyboardStateChanged.
     */
    public static interface RecordStateListener {
        public void onRecordStateChanged(boolean isRecording);
    }

    /**
     * Must be called before onCreateView, which uses the view as the height-following content.
     * When bind_to_edittext is false it is cast to EditText, so it must then be one.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Copied into the PhotoSelectFragment when setupEmotionPages runs, so it must be set before
     * onCreateView to reach that page.
     */
    public void setPhotoListener(EmotionSelectListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setSendListener(TextSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setKeyboardHeightListener(KeyboardHeightListener keyboardHeightCallBack) {
        this.keyboardHeightListener = keyboardHeightCallBack;
    }

    public void setRecordStateListener(RecordStateListener recordStateListener) {
        this.recordStateListener = recordStateListener;
    }

    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener;
    }

    /**
     * Hook that runs after the keyboard is built and before the pages are set up.
     */
    protected void onBeforeSetup() {
    }

    /**
     * Finds the bar views and attaches every listener. It also creates the playback executor,
     * which onDestroy later shuts down.
     */
    protected void bindViews(View rootView) {
        emotionPager = rootView.findViewById(R.id.vp_emotionview_layout);
        editText = rootView.findViewById(R.id.bar_edit_text);
        voiceToggleIcon =  rootView.findViewById(R.id.img_chatting_voice);
        voiceButton = rootView.findViewById(R.id.btn_voice);
        playVoiceButton = rootView.findViewById(R.id.btn_play_voice);
        addButton = rootView.findViewById(R.id.bar_image_add_btn);
        sendButton = rootView.findViewById(R.id.bar_btn_send);
        editBar = rootView.findViewById(R.id.rl_editbar_bg);

        voiceToggleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A visible voice button means voice mode is active, so this branch switches back
                // to text mode.
                if (voiceButton.getVisibility() == View.VISIBLE) {
                    voiceButton.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    voiceToggleIcon.setImageResource(R.drawable.chatting_voice);
                    // The soft keyboard is opened only when the emotion panel is closed, so the
                    // two are not shown together.
                    if (!emotionKeyboard.isEmotionShown()) {
                        VLog.showSoftInput(getContext(), editText);
                    }
                    //是否激活
                    editText.setFocusable(true);
                    //是否允许编辑
                    editText.setFocusableInTouchMode(true);
                    //获取焦点,在我们的应用中，实际上已经获取到了
                    editText.requestFocus();
                    // Visibility changes do not fire afterTextChanged, so the send/add choice is
                    // recomputed here from the current text.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        sendButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                    }
                } else {
                    // Entering voice mode hides the soft keyboard and always shows the add button,
                    // even if text remains in the hidden field.
                    voiceButton.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    voiceToggleIcon.setImageResource(R.drawable.chatting_input);
                    VLog.hideSoftInput(getContext(), editText);
                    sendButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
            }

        });


        executor = Executors.newSingleThreadExecutor();
        playVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecordedVoice();

            }
        });
        voiceButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is relative to the button, so moving the finger upward makes touchStartY - y
                // positive.
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        editBar.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
                        recording = true;
                        touchStartY = y;
                        touchStartTime = System.currentTimeMillis();
                        voiceButton.setText("松开 结束");

                        handler.sendEmptyMessageDelayed(0, 1000);

                        if (voiceRecordListener != null) {
                            voiceRecordListener.onRecordStart();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        editBar.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
                        // An UP or CANCEL that arrives with recording already false is consumed
                        // without notifying the listener.
                        if (!recording) {
                            return true;
                        }
                        recording = false;
                        voiceButton.setText("按住 说话");
                        // swiping up more than 100px cancels the recording
                        if (touchStartY - y > 100) {
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordCancel();
                            }
                        } else {
                            // For example, a press at y=500 released at y=420 moves 80px, which is
                            // not over 100, so the recording is finished rather than cancelled.
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordFinish();
                            }

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        log("移动开始:" + recording);
                        if (!recording) {
                            log("录音已经提前结束");
                            return false;
                        }
                        float distance = touchStartY - y;
                        log("移动:" + distance);
                        // Mirrors the release rule so the listener can show a hint: 0 means
                        // releasing now would cancel, 1 means it would finish. Starting at 500 and
                        // moving to 380 gives a distance of 120 and reports 0.
                        if (distance > 100) {
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordMove(0);
                            }
                        } else {
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordMove(1);
                            }
                        }

                }


                // Returning true keeps the button receiving the later MOVE and UP events of the
                // gesture.
                return true;
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is cleared only when a listener took the text. With no listener the
                // text stays in place.
                if (sendListener != null) {
                    sendListener.onTextSend(editText.getText().toString());
                    editText.setText("");
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps exactly one of send and add visible: send only while the field holds text.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    sendButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                }
            }
        });

    }

    private void log(String s) {
        Log.i("聊天面板", s);
    }

    /**
     * Rebuilds the pager pages and stores position 0 under CURRENT_POSITION_FLAG.
     */
    protected void resetEmotionPages() {
        setupEmotionPages();
        currentPosition = 0;
        PreferenceUtil.putInt(getActivity(), "CURRENT_POSITION_FLAG", currentPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        // Both flags are read before bindViews and the keyboard build, because the build depends
        // on bindToEditText.
        hideBarInput = args.getBoolean("hide bar's editText and btn");
        bindToEditText = args.getBoolean("bind_to_edittext");
        bindViews(rootView);
        // The builder receives the same EditText choice as bindToEditText: the bar's field when
        // true, or anchorView cast to EditText when false.
        emotionKeyboard = EmotionKeyboardImpl.with(getActivity())
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))
                .bindToContent(anchorView)
                .bindToEditText(!bindToEditText ? (EditText) anchorView : (EditText) rootView.findViewById(R.id.bar_edit_text))
                .setEmotionKeyboardListener(this)
                .bindToAddButton(addButton)
                .build();

        onBeforeSetup();
        resetEmotionPages();

        EmotionInputHelper inputHelper = EmotionInputHelper.getInstance(getActivity());
        // The input helper is bound to the same EditText the keyboard uses. In the room case the
        // keyboard is bound to anchorView once more after build.
        if (bindToEditText) {
            //MainInput
            inputHelper.bindToEditText(editText);
        } else {
            //Room Input
            inputHelper.bindToEditText((EditText) anchorView);
            emotionKeyboard.bindToEditText((EditText) anchorView);
        }
        registerKeyboardListener();
        return rootView;
    }

    /**
     * Forwards soft keyboard height changes with type 0, but only while the emotion panel is
     * closed. This keeps the switch between keyboard and panel from reporting a spurious hide or
     * show.
     */
    private void registerKeyboardListener() {
        SoftKeyBoardListener.setListener(getActivity(),
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardHide(int height) {
                        VLog.v("计算键盘高度 room hide " + height);
                        if (!emotionKeyboard.isEmotionShown()) {
                            if (keyboardHeightListener != null) {
                                keyboardHeightListener.onKeyboardHide(height, 0);
                            }
                        }

                    }

                    @Override
                    public void keyBoardShow(int height) {
                        if (!emotionKeyboard.isEmotionShown()) {
                            if (keyboardHeightListener != null) {
                                keyboardHeightListener.onKeyboardShow(height, 0);
                            }
                            VLog.v("计算键盘高度 room show " + height);
                        }

                    }
                });
    }

    /**
     * Does nothing without a recorded file or while a playback is running. The flag is raised on
     * the UI thread before submitting, so a second tap before the job starts is also ignored.
     */
    private void playRecordedVoice() {
        if (voiceFile == null) {
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                playFile(voiceFile);
            }
        });

    }

    /**
     * Runs on the executor thread, where the synchronous prepare() blocks only that thread. Every
     * failure path calls stopPlayback, which clears playing so a later tap can play again.
     */
    private void playFile(File f) {
        try {
            player = new MediaPlayer();
            player.setDataSource(f.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    stopPlayback();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what,
                                       int extra) {
                    showPlayError();
                    stopPlayback();
                    return true;
                }
            });
            player.setVolume(1f, 1f);
            player.setLooping(false);
            player.prepare();
            player.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            showPlayError();

            stopPlayback();
        } catch (IOException e) {
            e.printStackTrace();
            showPlayError();
            stopPlayback();
        }
    }

    /**
     * Clears the flag first and detaches the listeners so no completion or error callback
     * re-enters. stop() can throw IllegalStateException if the player never started, and catching
     * it lets reset and release still run.
     */
    private void stopPlayback() {
        playing = false;
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.reset();
            player.release();
            player = null;
        }

    }

    /**
     * Posts to the handler because callers include the executor thread, where a toast cannot be
     * shown directly.
     */
    private void showPlayError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shuts the executor down, then releases the recorder and any active player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        releaseRecorder();
        stopPlayback();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Adds a photo page built with a fresh Bundle, then sets an adapter backed by the activity's
     * fragment manager over the whole fragments list.
     */
    private void setupEmotionPages() {

        // 初始化表情fragment列表
        FragmentInitializer.init();
        Bundle args = new Bundle();
        args.putString("Interge", "Fragment-");
        PhotoSelectFragment photoSelectFragment = (PhotoSelectFragment) PhotoSelectFragment.newFragment(PhotoSelectFragment.class, args);
        photoSelectFragment.setPhotoListener(photoListener);
        fragments.add(photoSelectFragment);

        FragmentListAdapter fAdapter = new FragmentListAdapter(getActivity().getSupportFragmentManager(), fragments);

        emotionPager.setAdapter(fAdapter);

    }


    /**
     * Relies on the built keyboard being an EmotionKeyboardImpl, and opens the panel against the
     * add button.
     */
    public void showEmotionPanel() {
        ((EmotionKeyboardImpl) emotionKeyboard).showEmotionLayout(addButton);
    }

    /**
     * Reports the panel's box height with height 0. It then always returns the bar to text mode
     * with focus, whether the panel is opening or closing.
     */
    @Override
    public void onKeyboardStateChanged(boolean show, final int height, int boxHeight) {
        VLog.v("计算键盘高度 showCallBack" + show + "  " + height);
        if (keyboardHeightListener != null) {
            if (show) {
                keyboardHeightListener.onKeyboardShow(0, boxHeight);
            } else {
                keyboardHeightListener.onKeyboardHide(0, boxHeight);
            }

        }
        if (recordStateListener != null) recordStateListener.onRecordStateChanged(show);

        voiceButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        voiceToggleIcon.setImageResource(R.drawable.chatting_voice);
        //是否激活
        editText.setFocusable(true);
        //是否允许编辑
        editText.setFocusableInTouchMode(true);
        //获取焦点,在我们的应用中，实际上已经获取到了
        editText.requestFocus();
        // Same send/add choice as afterTextChanged, recomputed because the views were just
        // switched.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    public boolean isEmotionShowing() {
        return emotionKeyboard.isEmotionShown();
    }
}
