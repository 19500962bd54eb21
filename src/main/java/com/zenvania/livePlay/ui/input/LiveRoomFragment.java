/*
 * Drives the overlay of a live room: header info, follow and shop buttons, a chat list fed by
 * EventBus text events, a running clock, and a stack of gift banners. Most button clicks post
 * app-wide events instead of acting locally. onCreateView builds the views and starts the gift
 * cleaner timer. onViewCreated then wires the keyboard listener, chat adapter, clock and EventBus
 * registration, and onDestroy stops the timer, the clock and the subscription. Gift banners share
 * state through view tags: each banner is tagged with its merge key, its head image holds the last
 * update time and its count view holds the running total.
 */
package com.zenvania.livePlay.ui.input;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.data.bean.FansListBean;
import com.zenvania.data.bean.OnLineUserBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.event.socket.ConnectEvent;
import com.zenvania.data.event.socket.HeartbeatEvent;
import com.zenvania.data.event.socket.PingEvent;
import com.zenvania.data.event.ClearEvent;
import com.zenvania.data.event.ReloadEvent;
import com.zenvania.data.event.ResetEvent;
import com.zenvania.data.event.TextEvent;
import com.zenvania.data.event.UpdateEvent;
import com.zenvania.live.R;
import com.framework.common.DensityUtil;
import com.zenvania.livePlay.follow.FollowPresenter;
import com.zenvania.livePlay.message.MessageAdapter;
import com.zenvania.livePlay.view.CustomRoundView;
import com.zenvania.livePlay.view.MagicTextView;
import com.zenvania.livePlay.view.MessageListView;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.SoftKeyBoardListener;
import com.framework.common.VLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomFragment extends Fragment implements View.OnClickListener, FollowPresenter.FollowCallback {
    private ImageView roomLogoView;
    private TextView roomNameText, followText, toShopText, roomInfoText;
    private LinearLayout pictureLayout, giftContainer, inputLayout;
    private RelativeLayout sentimentTimeLayout;
    private TextView timeText, dateText, chatText, sendInputButton, telText;
    private ImageView moreButton, selectGiftButton, nextVideoButton, sendMsgButton;
    private EditText inputEditText;
    private MessageListView messageListView;
    private ListView chatListView;
    private MessageAdapter messageAdapter;

    /**
     * A single slide-in animation, loaded once in onCreateView and started on every new gift
     * banner.
     */
    private TranslateAnimation giftInAnimation;
    /**
     * Bounces a count view after it changes, keeping at most one bounce running at a time.
     */
    private GiftBounceAnimator bounceAnimator;

    /**
     * Runs the clock ticks and the gift-cleaner passes on the looper of the thread that created
     * the fragment, so they can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

        }
    };

    private View exitView;
    /**
     * Elapsed-time value shown in the time text; initClock resets it and each tick advances it by
     * one second.
     */
    private long baseTime;
    /**
     * Drives gift cleanup every three seconds; each startGiftCleaner call replaces it, and
     * onDestroy cancels it.
     */
    private Timer timer;
    private InputDialogFragment editDialog;
    private AnimatorSet showAnimatorSet = new AnimatorSet(), hideAnimatorSet = new AnimatorSet();
    /**
     * Pool of inflated gift banners that have been detached from the window; obtainGiftView reuses
     * these before inflating new ones.
     */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * Chat lines stored as HTML snippets, shared with the adapter and appended to by
     * userDataUpDate.
     */
    private List<String> messages = new LinkedList<>();
    private List<UserBean> users = new ArrayList<>();

    private FollowPresenter presenter;
    private RoomDetialBean roomDetail;
    private UserBean user;
    /**
     * Stays true unless the arguments say otherwise; a client exits by finishing its activity and
     * is shown the next-video button.
     */
    private boolean isClient = true;

    private Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            // The next tick is queued before the views are updated, so the loop keeps going until
            // its callbacks are removed.
            handler.postDelayed(clockTicker, 1000);
            long systemTime = System.currentTimeMillis();
            baseTime += 1000;
            // The value is formatted in the device time zone, so the counter reads 00:00:01 on the
            // first tick only where that zone is UTC+8.
            CharSequence time = DateFormat.format("HH:mm:ss", baseTime);
            // The date line uses the real current time, not baseTime.
            CharSequence date = DateFormat.format("yyyy/MM/dd", systemTime);
            timeText.setText(time);
            dateText.setText(date);
        }
    };

    /**
     * 销毁礼物
     */
    private void removeGiftAt(final int index) {
        // The view is fetched now, and removal at animation end takes out that same view,
        // whichever index it holds by then.
        final View gv = giftContainer.getChildAt(index);
        // Each removal gets its own animation, so a later removal does not replace this listener.
        final Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gift_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the out animation, so until it ends the banner still counts
                // toward giftContainer's child count.
                giftContainer.removeView(gv);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        gv.startAnimation(outAnimation);
    }

    /**
     * 显示礼物
     */
    private void showGift(final String key, final GiftReceiveBean giftReceiveBean) {
        VLog.v("显示礼物:" + key);
        // Banners are looked up by their merge-key tag, so a repeat of the same gift from the same
        // sender to the same receiver updates the existing banner.
        View existGift = giftContainer.findViewWithTag(key);
        if (existGift == null) {
            if (giftContainer.getChildCount() > 2) { // 礼物过多时移除前两个中较早更新的一个
                View firstGiftView = giftContainer.getChildAt(0);
                CustomRoundView civFirstGiftHeader = (CustomRoundView) firstGiftView.findViewById(R.id.crvheadimage);
                // Each head image carries its banner's last update time in ms; with 5000 for the
                // first and 4000 for the second, the second is older and index 1 is removed.
                long firstInTime = (Long) civFirstGiftHeader.getTag(R.id.tag_lib_1);
                firstGiftView = giftContainer.getChildAt(1);
                civFirstGiftHeader = (CustomRoundView) firstGiftView.findViewById(R.id.crvheadimage);
                long secondInTime = (Long) civFirstGiftHeader.getTag(R.id.tag_lib_1);
                if (firstInTime > secondInTime) {
                    removeGiftAt(1);
                } else {
                    removeGiftAt(0);
                }
            }
            // The old banner leaves only after its out animation ends, so the container briefly
            // holds one extra banner while the new one is added.
            final View gv = obtainGiftView();
            gv.setTag(key);
            final CustomRoundView headIcon = (CustomRoundView) gv.findViewById(R.id.crvheadimage);
            final CustomRoundView giftImage = (CustomRoundView) gv.findViewById(R.id.ivgift);
            final TextView nameText = (TextView) gv.findViewById(R.id.name);
            final TextView infoText = (TextView) gv.findViewById(R.id.info);
            final MagicTextView textNum = (MagicTextView) gv.findViewById(R.id.giftNum);
            int firstNum = giftReceiveBean.giftNum;
            textNum.setText("x" + firstNum);
            // This update time feeds both the overflow choice above and the three-second cleaner.
            headIcon.setTag(R.id.tag_lib_1, System.currentTimeMillis());
            // The running count is stored in the tag as an Integer and read back when the same key
            // arrives again.
            textNum.setTag(firstNum);
            ImageLoaderUtil.self().load(getContext(), giftReceiveBean.fromUserLogo, headIcon);
            ImageLoaderUtil.self().load(getContext(), giftReceiveBean.giftImage, giftImage);
            nameText.setText(giftReceiveBean.fromNickName);
            infoText.setText("赠送 " + giftReceiveBean.giftName);
            giftContainer.addView(gv);
            giftContainer.invalidate();
            gv.startAnimation(giftInAnimation);
            // This listener replaces any earlier one on the shared animation, so the bounce at its
            // end goes to this banner's count.
            giftInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bounceAnimator.bounce(textNum);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            CustomRoundView headIcon = (CustomRoundView) existGift.findViewById(R.id.crvheadimage);
            final MagicTextView textNum = (MagicTextView) existGift.findViewById(R.id.giftNum);
            // Adds to the stored total: a banner at x3 that receives a gift of 2 shows x5.
            int currentNum = (int) textNum.getTag();
            currentNum += giftReceiveBean.giftNum;
            textNum.setText("x" + currentNum);
            textNum.setTag(currentNum);
            // Refreshing the time keeps a banner that keeps receiving gifts from being cleaned up.
            headIcon.setTag(R.id.tag_lib_1, System.currentTimeMillis());
            bounceAnimator.bounce(textNum);
        }
    }

    /**
     * 前往商店
     */
    private void openShop() {
        // Opening the shop is left to the subscribers of the reset event.
        ResetEvent.postReset();
    }

    /**
     * 设置消息列表高度
     */
    private void setMessageListHeight(int height) {
        ViewGroup.LayoutParams layoutParams = messageListView.getLayoutParams();
        // The height is given in dp and converted to pixels for the current screen density.
        layoutParams.height = DensityUtil.dip2px(getActivity(), height);
        messageListView.setLayoutParams(layoutParams);
    }

    /**
     * 获取一个可用的GiftView
     */
    private View obtainGiftView() {
        // Takes a pooled banner when one exists; otherwise inflates a new one.
        if (recycledViews.size() <= 0) {
            View gv = LayoutInflater.from(getActivity()).inflate(R.layout.item_gift, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fixed 10-pixel gap above each banner, not scaled by density.
            lp.topMargin = 10;
            gv.setLayoutParams(lp);
            // Registered once per inflated banner, so every time it leaves the window it goes back
            // into the pool.
            gv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycledViews.add(v);
                }
            });
            return gv;
        }
        View retainGiftView = recycledViews.get(0);
        recycledViews.remove(retainGiftView);
        // A pooled view may still sit in a parent, and addView rejects a child that already has
        // one.
        if (retainGiftView.getParent() != null) {
            ((ViewGroup) retainGiftView.getParent()).removeView(retainGiftView);
        }

        return retainGiftView;
    }

    /**
     * 调整礼物容器高度
     *
     * @param inputMethodMode 输入法状态
     */
    private void adjustGiftContainer(boolean inputMethodMode) {
        ViewGroup.LayoutParams lp = giftContainer.getLayoutParams();
        // With the keyboard up, the container is clamped to the height of its first banner; an
        // empty container keeps its current height.
        if (inputMethodMode) {
            if (giftContainer.getChildCount() != 0) {
                lp.height = giftContainer.getChildAt(0).getHeight();
                giftContainer.setLayoutParams(lp);
            }
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            giftContainer.setLayoutParams(lp);
        }
    }

    /**
     * 显示编辑对话框
     */
    private void showEditDialog() {
        // With no user set, the dialog is not shown and an update event is posted instead.
        if (user == null) {
            UpdateEvent.postUpdate();
        } else {
            // The dialog is created once and shown again on later calls.
            if (editDialog == null) {
                editDialog = new InputDialogFragment();
            }
            editDialog.show(getChildFragmentManager(), "editDialogFragment");
        }
    }

    private void sendMessage() {
        // Whitespace-only input is not sent; the keyboard is hidden either way.
        if (!inputEditText.getText().toString().trim().isEmpty()) {
            String message = inputEditText.getText().toString().trim();
            inputEditText.setText("");
            hideKeyboard();
            TextEvent.postText(message);
        } else {
            hideKeyboard();
        }
    }

    private void initClock() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        // The base sits eight hours before the epoch, which formats as midnight in a UTC+8 time
        // zone; each tick then adds one second.
        calendar.add(Calendar.HOUR_OF_DAY, -8);
        baseTime = calendar.getTime().getTime();
        // Removing pending ticks first keeps a repeated call from running two tick loops at once.
        handler.removeCallbacks(clockTicker);
        handler.post(clockTicker);
    }

    /**
     * 动态监听软键盘状态改变
     */
    private void listenSoftKeyboard() {
        // On hide, the listener restores the chat button, folds the input row and returns the
        // message list to 150 dp. On show, it shrinks the list to 100 dp and lifts it by the
        // keyboard height.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int softKeyboardHeight) {
                chatText.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                setMessageListHeight(150);
                adjustGiftContainer(false);
                adjustMessageListMargin(false, 0);
            }

            @Override
            public void keyBoardShow(int softKeyboardHeight) {
                setMessageListHeight(100);
                adjustGiftContainer(true);
                adjustMessageListMargin(true, softKeyboardHeight);
            }
        });
    }

    /**
     * 默认的礼物清理逻辑
     * 超过3秒没有接收到新的礼物且有礼物在UI上显示，那么清理掉一个
     */
    private void startGiftCleaner() {
        // Fires on the Timer's background thread and hands each pass to the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = giftContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            CustomRoundView logo = (CustomRoundView) giftContainer.getChildAt(i).findViewById(R.id.crvheadimage);
                            long value = (long) logo.getTag(R.id.tag_lib_1);
                            // A banner counts as stale once three seconds pass without an update;
                            // each pass hands only the first stale banner in child order to
                            // removeGiftAt.
                            if (System.currentTimeMillis() - value >= 3000) {
                                removeGiftAt(i);
                                break;
                            }
                        }
                    }
                });
            }
        };
        // Cancelling any earlier timer keeps a repeated call from running two cleaners.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first pass runs at once, then every 3000 ms.
        timer.schedule(task, 0, 3000);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * 展示室内粉丝数
     */
    public void showFansCount(FansListBean fansCountBean) {
        // A null bean leaves the current text unchanged.
        if (fansCountBean != null) {
            roomInfoText.setText("粉丝:" + fansCountBean.count);
        }
    }

    public void showOnlineUsers(OnLineUserBean onLineUserBean) {

    }

    /**
     * 展示房间主信息
     */
    public void showRoomDetail(RoomDetialBean roomDetailBean) {
        if (roomDetailBean != null) {
            // Kept for the follow toggle and for updating isFollow when its result arrives.
            this.roomDetail = roomDetailBean;
            roomNameText.setText(roomDetailBean.getStar().nickName);
            VLog.v("主播头像:" + roomDetailBean.getStar().userLogo);
            // An empty logo URL falls back to the bundled default image.
            if (!TextUtils.isEmpty(roomDetailBean.getStar().userLogo)) {
                ImageLoaderUtil.self().load(getContext(), roomDetailBean.getStar().userLogo, roomLogoView);
            } else {
                roomLogoView.setImageResource(R.mipmap.logo_default);
            }
            if (roomDetailBean.isFollow()) {
                followText.setText("已关注");
            } else {
                followText.setText("关注");
            }
        }

    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * 礼物接收动画处理器
     */
    public class GiftBounceAnimator {
        private Animator animator = null;

        public void bounce(View target) {
            // Listeners are dropped before the old bounce is ended and cancelled, so stopping it
            // fires no callbacks and only the newest bounce runs.
            if (animator != null) {
                animator.removeAllListeners();
                animator.end();
                animator.cancel();
            }
            // Scales from 130% back to normal size in 200 ms; the overshoot interpolator dips past
            // normal before settling.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1.3f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1.3f, 1f);
            animator = new AnimatorSet();
            animator.setDuration(200);
            animator.setInterpolator(new OvershootInterpolator());
            ((AnimatorSet) animator).playTogether(scaleXAnim, scaleYAnim);
            animator.start();
        }
    }

    /**
     * 礼物收到处理
     *
     * @param giftReceiveBean 礼物信息
     */
    public void onGiftReceived(GiftReceiveBean giftReceiveBean) {
        // The key joins gift id, sender id and receiver id with dashes (for example 12-34-56), so
        // only gifts matching on all three merge into one banner.
        showGift(giftReceiveBean.giftId + "-" + giftReceiveBean.fromUserId + "-" + giftReceiveBean.toUserId, giftReceiveBean);
    }

    public void showTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            // A null or empty number shows the placeholder text instead.
            tel = "暂无";
        }
        telText.setText("tel:" + tel);
    }

    public void setNextVideoVisible(boolean ifVisible) {
        if (ifVisible) {
            nextVideoButton.setVisibility(View.VISIBLE);
        } else {
            nextVideoButton.setVisibility(View.GONE);
        }
    }

    public void adjustMessageListMargin(boolean ifKeyBoardInVisible, int keyBoardHEight) {
        VLog.v("计算键盘高度:" + keyBoardHEight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
        // The margin is written into the existing params object in place: the keyboard height when
        // shown, zero when hidden.
        if (ifKeyBoardInVisible) {
            lp.bottomMargin = keyBoardHEight;
        } else {
            lp.bottomMargin = 0;
        }
    }

    @Override
    public void onResult(boolean follow, boolean result) {
        // Nothing changes when the request failed or no room detail has been shown yet.
        if (result && roomDetail != null) {
            if (follow) {
                // Updates the cached room detail so it matches the new follow state.
                roomDetail.isFollow = 1;
                followText.setText("已关注");
            } else {
                roomDetail.isFollow = 0;
                followText.setText("取关");
            }
        }
    }

    public static LiveRoomFragment newInstance(boolean isClient) {
        Bundle bundle = new Bundle();
        // onCreateView reads this back under the same key.
        bundle.putBoolean("isClient", isClient);
        LiveRoomFragment liveRoomFragment = new LiveRoomFragment();
        liveRoomFragment.setArguments(bundle);
        return liveRoomFragment;
    }

    @Override
    public void onClick(View view) {
        // Most buttons only post an app-wide event and leave the action to its subscribers.
        int i = view.getId();
        if (i == R.id.tvChat) {
            showEditDialog();
        } else if (i == R.id.sendMsg) {
            ConnectEvent.postConnect();
        } else if (i == R.id.sendInput) {
            sendMessage();
        } else if (i == R.id.imgSelectGift) {
            ClearEvent.postClear();
        } else if (i == R.id.imgNextVideo) {
            HeartbeatEvent.postHeartbeat();
        } else if (i == R.id.text_follow) {//关注
            presenter.toggleFollow(roomDetail, user);
        } else if (i == R.id.img_exit) {
            // A client attached to an activity leaves by finishing it; in every other case a
            // reload event is posted.
            if (isClient && getActivity() != null) {
                getActivity().finish();
            } else {
                ReloadEvent.postReload();
            }
        } else if (i == R.id.text_toShop) {
            openShop();
        } else if (i == R.id.imgMore) {
            PingEvent.postPing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View messageView = inflater.inflate(R.layout.fragment_layer, container, false);

        // Without arguments, isClient keeps its default of true.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            isClient = mBundle.getBoolean("isClient");
        }

        presenter = new FollowPresenter(this);

        moreButton = (ImageView) messageView.findViewById(R.id.imgMore);
        telText = (TextView) messageView.findViewById(R.id.telNumber);
        exitView = messageView.findViewById(R.id.img_exit);
        exitView.setOnClickListener(this);
        pictureLayout = (LinearLayout) messageView.findViewById(R.id.llpicimage);
        sentimentTimeLayout = (RelativeLayout) messageView.findViewById(R.id.rlsentimenttime);
        timeText = (TextView) messageView.findViewById(R.id.tvtime);
        dateText = (TextView) messageView.findViewById(R.id.tvdate);
        giftContainer = (LinearLayout) messageView.findViewById(R.id.llgiftcontent);
        messageListView = (MessageListView) messageView.findViewById(R.id.lin_lvmessage);
        // The chat list lives inside the custom message view; onViewCreated gives it its adapter.
        chatListView = messageListView.getLvmessage();
        followText = (TextView) messageView.findViewById(R.id.text_follow);
        ShapeTools.setAppDefaultButtonStyle(followText, getContext());
        followText.setOnClickListener(this);

        roomLogoView = (ImageView) messageView.findViewById(R.id.roomLogo);
        roomNameText = (TextView) messageView.findViewById(R.id.roomName);
        toShopText = (TextView) messageView.findViewById(R.id.text_toShop);
        roomInfoText = (TextView) messageView.findViewById(R.id.roomInfo);
        ShapeTools.setAppDefaultButtonStyle(toShopText, getContext());
        toShopText.setOnClickListener(this);
        chatText = (TextView) messageView.findViewById(R.id.tvChat);
        sendMsgButton = (ImageView) messageView.findViewById(R.id.sendMsg);
        selectGiftButton = (ImageView) messageView.findViewById(R.id.imgSelectGift);
        nextVideoButton = (ImageView) messageView.findViewById(R.id.imgNextVideo);
        inputLayout = (LinearLayout) messageView.findViewById(R.id.llinputparent);
        inputEditText = (EditText) messageView.findViewById(R.id.etInput);
        sendInputButton = (TextView) messageView.findViewById(R.id.sendInput);

        moreButton.setOnClickListener(this);
        chatText.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        selectGiftButton.setOnClickListener(this);
        nextVideoButton.setOnClickListener(this);
        sendInputButton.setOnClickListener(this);

        // The cast requires gift_in to be a single translate animation.
        giftInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.gift_in);

        bounceAnimator = new GiftBounceAnimator();

        // The cleaner starts with the view and runs until onDestroy cancels the timer.
        startGiftCleaner();
        // The next-video button shows only for a client.
        setNextVideoVisible(isClient);
        return messageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the cleaner timer and the clock loop, then drops the event subscription if one was
        // registered.
        timer.cancel();
        handler.removeCallbacks(clockTicker);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping anywhere on the overlay collapses an open input row and hides the keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    chatText.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        listenSoftKeyboard();
        messageAdapter = new MessageAdapter(getActivity(), messages);
        chatListView.setAdapter(messageAdapter);
        chatListView.setSelection(messages.size());
        initClock();
        // The guard keeps a recreated view from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static String htmlText(Object value) {
        // Escapes HTML special characters so message text shows as plain text inside the font
        // markup; null becomes the literal word null.
        return value == null ? "null" : TextUtils.htmlEncode(String.valueOf(value));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent cmdTextEvent) {
        VLog.v("event 接收聊天消息");
        // Only messages whose command receiver id is 0 reach the list; all others are ignored.
        if (cmdTextEvent.getCmd().receiverid == 0) {
            // The content becomes a colored prefix before the colon, and the title follows it:
            // content A and title hi give an orange "A : " followed by "hi".
            messages.add("<font color='#EB9E21' size='24'>" + htmlText(cmdTextEvent.getContent()) + " : </font>" + htmlText(cmdTextEvent.getTitle()));
            messageAdapter.setData(messages);
            chatListView.setSelection(messages.size());
        }
    }
}
