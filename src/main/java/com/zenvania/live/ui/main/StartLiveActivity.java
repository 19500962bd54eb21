/*
 * Runs the broadcaster's side of a live room: it reads the room passed under the intent key
 * "bean", sets up a TXLivePusher and its config, and starts pushing to the room's push address 500
 * ms after init. The StopLivePresenter enters and joins the room, loads gifts and company info,
 * and reports back through the RoomView callbacks, which forward everything to the
 * LiveRoomFragment overlay. EventBus events from the overlay open the exit dialog, share, gift,
 * private chat list and more-menu popups, all anchored on the main container. The camera, beauty
 * and hardware-encoding choices live in fields that are re-applied to the config on each
 * startPush. init must run first, because stopPush, startPush and the callbacks all use the
 * pusher, config, video view and fragment it creates.
 */
package com.zenvania.live.ui.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.SocketManager;
import com.zenvania.data.callback.ValueCallback;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.bean.FansListBean;
import com.zenvania.data.bean.GiftBean;
import com.zenvania.data.bean.GiftPageBean;
import com.zenvania.data.bean.OnLineUserBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.bean.user.CompanyInfoBean;
import com.zenvania.data.event.ClearEvent;
import com.zenvania.data.event.ReloadEvent;
import com.zenvania.data.event.ResetEvent;
import com.zenvania.data.event.UpdateEvent;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.event.socket.ConnectEvent;
import com.zenvania.data.event.socket.DisconnectEvent;
import com.zenvania.data.event.socket.NoticeEvent;
import com.zenvania.data.event.socket.PingEvent;
import com.zenvania.live.R;
import com.zenvania.live.room.StopLivePresenter;
import com.zenvania.live.room.RoomPresenter2;
import com.zenvania.live.ui.fragment.PrivateChatFragment;
import com.zenvania.live.ui.fragment.RoomChatFragment;
import com.zenvania.live.utils.AudioPlayer;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.window.RoomChatListPop;
import com.zenvania.live.window.SharePopWindow;
import com.zenvania.live.window.StartRoomMorePop;
import com.zenvania.live.window.GiftSelectWindow;
import com.zenvania.livePlay.ui.input.LiveRoomFragment;
import com.framework.common.BaseActivity;
import com.framework.common.VLog;
import com.framework.common.view.MaterialDialog;
import com.tencent.liteav.demo.common.widget.BeautySettingPannel;
import com.tencent.liteav.demo.push.LivePublisherActivity;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function:主播端开播页面
 */
public class StartLiveActivity extends BaseActivity implements View.OnClickListener, ValueCallback<RoomFriendBean>, RoomPresenter2.RoomView, RoomChatFragment.CloseListener, GiftSelectWindow.GiftSelectListener, BeautySettingPannel.IOnBeautyParamsChangeListener, ITXLivePushListener {

    /**
     * Log tag used by onNetStatus; it is the simple name of LivePublisherActivity, so status lines
     * are logged under that name.
     */
    private static final String TAG = LivePublisherActivity.class.getSimpleName();
    /**
     * Created in init and released in onDestroy. It drives entering, joining and leaving the room,
     * gift loading and sending, and the company info lookup.
     */
    private StopLivePresenter presenter;
    
    @BindView(R.id.logText)
    TextView logText;

    /**
     * Changes to this config reach the pusher only through setConfig, which the code calls after
     * each batch of changes.
     */
    private TXLivePushConfig mLivePushConfig;//推流配置类
    private TXLivePusher mLivePusher;//推流类
    /**
     * Set from EVT_PARAM1 on push event 1008 and cleared on event 1103; stopPush writes it back
     * into the config as 1 or 0.
     */
    private boolean mHWVideoEncode;//是否开启硬件加速
    private boolean mFlash;//打开闪光灯
    /**
     * Starts on the front camera; changeCamare and the more menu toggle it, and startPush copies
     * it into the config.
     */
    private boolean mFront = true;
    private boolean mVideoPublish;
    private boolean mTouchFocus;//是否手动对焦
    private boolean mFullScreen = true;
    private boolean mADJustBitrate;
    /**
     * The four beauty values start at 5, 3, 2 and style 0. Each setBeautyFilter call passes all
     * four, so changing one in onBeautyParamsChange keeps the others.
     */
    private int mBeautyLevel = 5;
    private int mWhiteningLevel = 3;
    private int mRuddyLevel = 2;
    private int mBeautyStyle = 0;
    /**
     * Created on first use by initMainHandler, which runs on push event 1101, and bound to the
     * main looper.
     */
    private Handler mHandler;
    private Handler mUiHandler = new Handler();

    private RoomDetialBean roomDetail;
    
    /**
     * Taken from the room's pushStream in init. It may hold several addresses joined by "###", and
     * only the first is pushed to.
     */
    private String mRtmpUrl;
    protected StringBuffer mLogInfo = new StringBuffer("");
    private final int TIMEOUT_MS = 3 * 1000;
    /**
     * Counts how many times push event 1101 has arrived.
     */
    private int mRtmpPushEventCount = 0;

    //通话状态监听器
    private PhoneCallListener mPhoneListener = null;
    /**
     * Watches the system auto-rotate setting; registered in init and unregistered in onDestroy.
     */
    private SettingsContentObserver mSettingsContentObserver = null;

    /**
     * Built once on the first exit request, then reused for later ones.
     */
    private MaterialDialog exitDialog;

    /**
     * flmain holds the overlay fragment and anchors the popups. flchat holds the private chat
     * fragment, and both get the keyboard bottom margin from initViews.
     */
    private View mainLayout;
    private View chatLayout;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_start_live;
    }


    @Override
    public int getTitleLayoutId() {
        return 0;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Reuses a fragment already tagged "layerFragment", as after the activity is recreated, and
     * only adds a new one when none exists. Either way layerFragment ends up set, which
     * loadRoomInfo and the RoomView callbacks depend on.
     */
    private void showLayerFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (supportFragmentManager.findFragmentByTag("layerFragment") == null) {
            layerFragment = LiveRoomFragment.newInstance(false);
            transaction.add(R.id.flmain, layerFragment, "layerFragment");
        } else {
            layerFragment = (LiveRoomFragment) supportFragmentManager.findFragmentByTag("layerFragment");
            transaction.show(supportFragmentManager.findFragmentByTag("layerFragment"));
        }

        transaction.commit();
    }

    /**
     * Reads the resource's own density into a TypedValue, then decodes with that density as the
     * target. Source and target density match, so the bitmap keeps its pixel size; a 320-dpi
     * drawable on a 480-dpi screen is not scaled by 1.5.
     */
    private Bitmap loadBitmap(final Resources res, final int resId) {
        final TypedValue value = new TypedValue();
        res.openRawResource(resId, value);
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    @Override
    public void init() {
        // Starts the socket online check for the stored user before anything else.
        SocketManager.getInstance().startCheckOnline(UserManager.getInstance().loadUser(context));
        if (getIntent() != null) {
            // The key "bean" matches the one startLive writes.
            roomDetail = (RoomDetialBean) getIntent().getParcelableExtra("bean");
            VLog.v("获取开播数据：" + roomDetail);
        }

        // Needs roomDetail and its star to be present, since it reads the room id.
        SocketManager.getInstance().startCheckStarLive(UserManager.getInstance().loadUser(context), roomDetail.getStar().roomId);
        // Creates the pusher and applies the starting beauty settings before any preview starts,
        // so the first frames already carry them.
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        mLivePusher.setConfig(mLivePushConfig);
        // Decoded once here and reused as the watermark in every startPush.
        mWatermarkBitmap = loadBitmap(getResources(), R.drawable.watermark);
        // The handler is made on the main thread, where init runs, so onChange runs there too.
        mSettingsContentObserver = new SettingsContentObserver(new Handler());
        mSettingsContentObserver.register();

        // initViews must come before the delayed post below, because it assigns videoView.
        initViews();
        initStatusBar();

        // Holds the pusher weakly and pauses it on a ringing or active call, then resumes it when
        // the call ends.
        mPhoneListener = new PhoneCallListener(mLivePusher);
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        showLayerFragment();

        // Waits 500 ms and then toggles; isPushing is false at this point, so the call starts a
        // camera push. The delay lets mRtmpUrl, which is set further down, be filled in first.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleLive();
            }
        }, 500);

        presenter = new StopLivePresenter(this);
        // The URL, room entry, gifts and event registrations are set up only when a room was
        // passed.
        if (roomDetail != null) {
            mRtmpUrl = roomDetail.getStar().pushStream;
            presenter.enterRoom(roomDetail);
            presenter.joinRoom();
            presenter.loadGifts();
            // Runs loadRoomInfo 100 ms later through refreshHandler, after the pending overlay
            // fragment commit has been handled on the main thread.
            refreshHandler.sendEmptyMessageDelayed(1, 100l);
            // EventBus throws if the same subscriber registers twice, so the check guards against
            // a second register.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            UpdateEvent.register(this);
            //注册屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            CmdTextEvent.register(this);
            DisconnectEvent.register(this);
            ResetEvent.register(this);
            NoticeEvent.register(this);
        }
    }

    /**
     * Entry point for other screens. RoomDetialBean travels as a Parcelable under "bean", which
     * init reads back.
     */
    public static void startLive(Context context, RoomDetialBean bean) {
        Intent intent = new Intent(context, StartLiveActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private StartRoomMorePop moreMenuPop;

    private TXCloudVideoView videoView;
    private Bitmap mWatermarkBitmap;
    private boolean isPushing;

    /**
     * All gift pages flattened into one list. While it is empty, the first gift request loads the
     * gifts from the presenter.
     */
    private List<GiftBean> giftList = new ArrayList<>();

    private RoomChatListPop roomChatListPop;
    private PrivateChatFragment roomChatFragment;

    /**
     * Sizes the root to the full physical screen and installs the listener that lifts the content
     * above the soft keyboard.
     */
    public void initViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        isPushing = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On API 17+, getRealSize includes system bars, so size.y is the full panel height; older
        // versions fall back to the usable size.
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealSize(size);
        } else {
            getWindowManager().getDefaultDisplay().getSize(size);
        }
        RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.rootView);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Pinning the root to the full size stops the window from shrinking it, so the keyboard
        // height can be measured as a difference below.
        layoutParams.height = size.y;
        layoutParams.width = size.x;

        mainLayout = findViewById(R.id.flmain);
        chatLayout = findViewById(R.id.flchat);

        //判断软键盘是否显示
        frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // The keyboard offset is size.y minus the current display height. With size.y 2000 and
            // a display height of 1200, both containers get a bottom margin of 800. logCount holds
            // the last applied offset, so the params are only rewritten when the offset changes,
            // and its start value of -1 makes the first layout apply.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                System.out.println("键盘 new: " + left + " " + top + " " + right + " " + bottom);
                System.out.println("键盘 old: " + oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
                Display display = getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                int width = display.getWidth();
                int newValue = size.y - height;
                if (logCount != newValue) {
                    logCount = newValue;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                    layoutParams.bottomMargin = size.y - height;
                    mainLayout.setLayoutParams(layoutParams);
                    // Both containers receive the same LayoutParams instance, so they share one
                    // bottom margin.
                    chatLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Maps display rotation to a home orientation value: 0 gives 1, 90 gives 0, 270 gives 2, and
     * 180 falls to the default of 1. The config is re-applied only while pushing. Camera mode
     * restarts the preview; screen mode picks a resolution from mResolutionIndex, keeping it in
     * portrait and adding 3 in landscape (index 1 in landscape becomes 4), then restarts capture.
     */
    protected void updateOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int activityOrientation;
        int mobileRotation;
        switch (rotation) {
            case Surface.ROTATION_0:
                activityOrientation = Configuration.ORIENTATION_PORTRAIT;
                mobileRotation = 1;
                break;
            case Surface.ROTATION_90:
                activityOrientation = Configuration.ORIENTATION_LANDSCAPE;
                mobileRotation = 0;
                break;
            case Surface.ROTATION_270:
                activityOrientation = Configuration.ORIENTATION_LANDSCAPE;
                mobileRotation = 2;
                break;
            default:
                activityOrientation = Configuration.ORIENTATION_PORTRAIT;
                mobileRotation = 1;
                break;
        }
        // Render rotation goes back to 0 on every call; only the pushed home orientation follows
        // the device.
        mLivePusher.setRenderRotation(0);
        mLivePushConfig.setHomeOrientation(mobileRotation);
        // When not pushing, only the config object is changed, and startPush applies it with
        // setConfig later.
        if (mLivePusher.isPushing()) {
            //没有使用摄像头需重开摄像头
            if (mPushMode == 0) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(false);
                mLivePusher.startCameraPreview(videoView);
            } else if (1 == mPushMode) {
                switch (mResolutionIndex) {
                    case 0:
                        if (activityOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                            mLivePushConfig.setVideoResolution(0);
                        } else {
                            mLivePushConfig.setVideoResolution(3);
                        }
                        break;
                    case 1:
                        if (activityOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                            mLivePushConfig.setVideoResolution(1);
                        } else {
                            mLivePushConfig.setVideoResolution(4);
                        }
                        break;
                    case 2:
                        if (activityOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                            mLivePushConfig.setVideoResolution(2);
                        } else {
                            mLivePushConfig.setVideoResolution(5);
                        }
                        break;
                    default:
                        break;
                }
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopScreenCapture();
                mLivePusher.startScreenCapture();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The pusher is updated before the framework handles the change.
        updateOrientation();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops the push first, then releases the audio player, video view and presenter, removes
     * every event registration made in init, and stops phone-state listening with LISTEN_NONE.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPush uses the pusher and videoView, so it depends on init having run.
        stopPush();
        AudioPlayer.getInstance().stop();
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (presenter != null) {
            presenter.destory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DisconnectEvent.unregister(this);
        ResetEvent.unregister(this);
        CmdTextEvent.unregister(this);
        NoticeEvent.unregister(this);
        mSettingsContentObserver.unregister();
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only a camera push (mode 0) in progress is resumed, which mirrors the pause in onStop.
     * onPause does nothing extra, so the push keeps running while the activity is only partly
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
        if (isPushing) {
            if (mLivePusher != null && mPushMode == 0) {
                mLivePusher.resumePusher();
                mLivePusher.resumeBGM();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.onPause();
        }
        if (isPushing) {
            if (mLivePusher != null && mPushMode == 0) {
                mLivePusher.pausePusher();
                mLivePusher.pauseBGM();
            }
        }
    }

    /**
     * Also called from onBackPressed with a null event, which the method never reads. Confirming
     * stops the live through the presenter before finishing the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void outRoomEvent(ReloadEvent clearEvent) {
        if (exitDialog == null) {
            exitDialog = new MaterialDialog(this)
                    .setTitle("提示")
                    .setMessage("是否退出直播间")
                    .setPositiveButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.stopLive();
                            exitDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
        }
        exitDialog.show();
    }

    /**
     * Called when an item is picked in the private chat list popup, which registers this activity
     * as its listener, and opens a chat with that friend's id.
     */
    @Override
    public void onResult(RoomFriendBean value) {
        showChatFragment(value.getId());
    }

    /**
     * Builds the chat list popup once, then shows it with the presenter's current conversation
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privateChatEvent(ConnectEvent clearEvent) {
        if (roomChatListPop == null) {
            roomChatListPop = new RoomChatListPop(context);
            roomChatListPop.setItemSelectListener(this);
        }
        roomChatListPop.showWithMessages(mainLayout, presenter.getLiveList());
    }

    private SharePopWindow sharePopWindow;

    /**
     * Builds the share popup once and shows it over the main container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomShareEvent(DisconnectEvent clearEvent) {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this);
        }
        sharePopWindow.show(mainLayout);
    }


    /**
     * This and the other RoomView callbacks forward to layerFragment, which showLayerFragment sets
     * during init.
     */
    @Override
    public void showFans(FansListBean value) {
        layerFragment.showFansCount(value);
    }

    private GiftSelectWindow giftPop;

    /**
     * Closes the picker before the presenter sends the gift by its id.
     */
    @Override
    public void onGiftSelected(GiftBean bean) {
        giftPop.dismiss();
        presenter.sendGift(bean.id);
    }


    @Override
    public void showOnlineUsers(OnLineUserBean value) {
        if (value != null) {
            layerFragment.showOnlineUsers(value);
        }
    }


    @Override
    public void showGift(GiftReceiveBean value) {
        layerFragment.onGiftReceived(value);
    }

    /**
     * Pages are flattened in order into giftList. The popup is shown only if it already exists, so
     * the load started in init fills the list silently, while a load started from sendGiftEvent
     * opens the picker when it finishes. A null result keeps the old list.
     */
    @Override
    public void showGifts(List<GiftPageBean> value) {
        hideWaitDialog();
        if (value == null) {
            VLog.v("获取礼物失败");
        } else {
            giftList.clear();
            for (GiftPageBean page : value) {
                giftList.addAll(page.getGiftList());
            }
            if (giftPop != null) {
                giftPop.show(mainLayout, giftList);
            }
        }
    }

    private LiveRoomFragment layerFragment;

    /**
     * Builds the picker once. With no gifts cached, it shows a wait dialog and loads them, and
     * showGifts opens the picker afterwards; otherwise it shows the cached list at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftEvent(ClearEvent clearEvent) {
        if (giftPop == null) {
            giftPop = new GiftSelectWindow(context);
            giftPop.setListener(this);
        }
        if (giftList.isEmpty()) {
            showWaitDialog(getStr(R.string.wait));
            presenter.loadGifts();
        } else {
            giftPop.show(mainLayout, giftList);
        }
    }

    /**
     * Builds the more menu once and shows it over the main container. Its exit action stops the
     * live and finishes without the confirmation dialog that back press uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMore(PingEvent pingEvent) {
        if (moreMenuPop == null) {
            moreMenuPop = new StartRoomMorePop(context);
            moreMenuPop.setListener(new StartRoomMorePop.RoomMoreListener() {
                @Override
                public void onLightChanged() {
                    mFlash = !mFlash;
                    // turnOnFlashLight returns false when the light can't be switched, and mFlash
                    // stays toggled even then.
                    if (!mLivePusher.turnOnFlashLight(mFlash)) {
                        ToastUtil2.show("打开闪光灯失败:绝大部分手机不支持前置闪光灯");
                    }
                }

                @Override
                public void onRecordChanged(boolean isScreenRecord) {
                    // The push is restarted so startPush can add the recording parameters;
                    // isPushing then shows whether the address was accepted.
                    stopPush();
                    isPushing = startPush(isScreenRecord);
                }

                @Override
                public void onCameraChanged() {
                    mFront = !mFront;
                    // The camera is switched live only while pushing, but the config always
                    // records the choice so the next startPush uses it.
                    if(mLivePusher.isPushing()) {
                        mLivePusher.switchCamera();
                    }
                    mLivePushConfig.setFrontCamera(mFront);
                }

                @Override
                public void onExitRoom() {
                    presenter.stopLive();
                    finish();
                }
            });
        }
        moreMenuPop.show(mainLayout);
    }

    /**
     * The chat list is refreshed only while its popup is on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent clearEvent) {
        if (roomChatListPop != null && roomChatListPop.isShowing()) {
            roomChatListPop.updateMessages(presenter.getLiveList());
        }
    }

    /**
     * Last keyboard offset applied by the layout listener; -1 guarantees the first measurement is
     * applied.
     */
    int logCount = -1;
    /**
     * Number of lines appended to logText since it was last replaced.
     */
    int logIndex = 0;

    /**
     * Appends each payload on a new line until seven have been appended, and the next one replaces
     * the text and resets the count. Tracing from 0, events one to seven append, and event eight
     * replaces, so the view holds at most eight lines.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSocketLog(NoticeEvent clearEvent) {
        if (logIndex >= 7) {
            logText.setText(clearEvent.payload);
            logIndex = 0;
        } else {
            logIndex += 1;
            logText.setText(logText.getText() + "\n" + clearEvent.payload);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLoginEvent(UpdateEvent requestToken) {
        ToastUtil2.show("获取用户信息失败");
    }


    /**
     * Opens the web page for the room owner's user id, which needs roomDetail to be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toshop(ResetEvent requestToken) {
        WebActivity.startWithUserId(this, roomDetail.getStar().userId);
    }

    /**
     * Created during construction on the main thread, so messages are handled there; only what ==
     * 1 triggers work.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadRoomInfo();
            }
        }
    };

    /**
     * Fills the overlay with the room and the stored user, then asks for the company info of this
     * room asynchronously. The phone number is shown only when a result arrives.
     */
    private void loadRoomInfo() {
        layerFragment.showRoomDetail(roomDetail);
        layerFragment.setUser(UserManager.getInstance().loadUser(this));
        presenter.loadCompanyInfo(roomDetail.getStar().roomId, new ValueCallback<CompanyInfoBean>() {
            @Override
            public void onResult(CompanyInfoBean value) {
                if (value != null) {
                    layerFragment.showTel(value.companyTele);
                }
            }
        });
    }

    /**
     * Selects the resolution pair in updateOrientation: 0, 1 or 2 in portrait and 3, 4 or 5 in
     * landscape.
     */
    private int mResolutionIndex = 0;

    /**
     * On API 21+, the content is drawn behind a transparent status bar, which suits the
     * full-screen preview.
     */
    @Override
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 0 pushes the camera preview into videoView; 1 pushes a screen capture instead.
     */
    private int mPushMode = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
        }
    }

    /**
     * A missing setting reads as 0, which counts as auto-rotate off.
     */
    protected boolean isAutoRotateOn() {
        return (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0);
    }

    /**
     * Same logic as the more menu's camera action: the switch happens live only while pushing, and
     * the config keeps the choice.
     */
    @OnClick(R.id.changeCamare)
    public void changeCamare() {
        mFront = !mFront;
        if (mLivePusher.isPushing()) {
            mLivePusher.switchCamera();
        }
        mLivePushConfig.setFrontCamera(mFront);
    }

    /**
     * When the chat container is hidden, it is only shown again and the existing fragment loads
     * the new conversation. When it is visible, the fragment tagged "roomChatFragmentTag" is
     * reused and reloaded, or created with the user id. The close listener is set again each time.
     */
    private void showChatFragment(String userId) {
        if (chatLayout.getVisibility() == View.GONE) {
            chatLayout.setVisibility(View.VISIBLE);
            roomChatFragment.loadConversation(userId);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            if (supportFragmentManager.findFragmentByTag("roomChatFragmentTag") == null) {
                roomChatFragment = PrivateChatFragment.newInstance(false, roomDetail, userId);
                transaction.add(R.id.flchat, roomChatFragment, "roomChatFragmentTag");
            } else {
                roomChatFragment = (PrivateChatFragment) supportFragmentManager.findFragmentByTag("roomChatFragmentTag");
                transaction.show(supportFragmentManager.findFragmentByTag("roomChatFragmentTag"));
                roomChatFragment.loadConversation(userId);
            }
            roomChatFragment.setCloseListener(this);
            transaction.commit();
        }
    }

    @Override
    public void onClose() {
        // Only the container is hidden; the fragment stays, so the next showChatFragment takes the
        // hidden branch and reloads it.
        chatLayout.setVisibility(View.GONE);
    }

    /**
     * Back press is checked in order: no chat yet goes to the exit prompt, an open emoji panel is
     * closed, a visible chat is hidden, and otherwise the exit prompt appears. super is never
     * called, so back never finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        if (roomChatFragment == null) {
            outRoomEvent(null);
            return;
        }
        if (roomChatFragment.isEmotionShowing()) {
            roomChatFragment.hideEmotionKeyboard();
        } else if (chatLayout.getVisibility() == View.VISIBLE) {
            chatLayout.setVisibility(View.GONE);
        } else {
            outRoomEvent(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the chat fragment only when it exists.
        if (roomChatFragment != null) {
            roomChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the gift picker and opens the recharge web page with the stored user's token and id
     * formatted into its address. Nothing opens when no user is stored.
     */
    @Override
    public void onPayClick() {
        giftPop.dismiss();
        UserBean user = UserManager.getInstance().loadUser(this);
        if (user != null) {
            WebActivity.startWithUrl(this, ShopUrlBuilder.formatText("https://wap.shop.example/wap/fmsBusi/beans-recharge.html?token=%s&userId=%s", user.token, user.userId));
        }
    }


    /**
     * key selects which effect changed, and unknown keys are ignored. Keys 1, 2, 9 and 10 first
     * store their value and then re-apply all four beauty values; the other keys pass their value
     * straight to the pusher. Key 6 scales the mix level by a tenth, so 5 becomes 0.5.
     */
    @Override
    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int key) {
        switch (key) {
            case 0:
                if (mLivePusher != null)
                    mLivePusher.setExposureCompensation(params.mExposure);
                break;
            case 1:
                mBeautyLevel = params.mBeautyLevel;
                if (mLivePusher != null)
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 2:
                mWhiteningLevel = params.mWhiteLevel;
                if (mLivePusher != null)
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 3:
                if (mLivePusher != null)
                    mLivePusher.setFaceSlimLevel(params.mFaceSlimLevel);
                break;
            case 4:
                if (mLivePusher != null)
                    mLivePusher.setEyeScaleLevel(params.mBigEyeLevel);
                break;
            case 5:
                if (mLivePusher != null)
                    mLivePusher.setFilter(params.mFilterBmp);
                break;
            case 8:
                if (mLivePusher != null)
                    mLivePusher.setGreenScreenFile(params.mGreenFile);
                break;
            case 7:
                if (mLivePusher != null)
                    mLivePusher.setMotionTmpl(params.mMotionTmplPath);
                break;
            case 6:
                if (mLivePusher != null)
                    mLivePusher.setSpecialRatio(params.mFilterMixLevel / 10.f);
                break;
            case 9:
                mBeautyStyle = params.mBeautyStyle;
                if (mLivePusher != null)
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 10:
                mRuddyLevel = params.mRuddyLevel;
                if (mLivePusher != null)
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 11:
                if (mLivePusher != null)
                    mLivePusher.setNoseSlimLevel(params.mNoseScaleLevel);
                break;
            case 12:
                if (mLivePusher != null)
                    mLivePusher.setChinLevel(params.mChinSlimLevel);
                break;
            case 14:
                if (mLivePusher != null)
                    mLivePusher.setFaceShortLevel(params.mFaceShortLevel);
                break;
            case 13:
                if (mLivePusher != null)
                    mLivePusher.setFaceVLevel(params.mFaceVLevel);
                break;
            default:
                break;
        }
    }

    /**
     * Flips between pushing and stopped based on isPushing.
     */
    private void toggleLive() {
        if (isPushing) {
            stopPush();
        } else {
            isPushing = startPush(false);
        }
    }

    private void initMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * isPushing is cleared first. This activity is detached as push listener before the pusher
     * stops, the preview is hidden, and the paused-state image is cleared from the config.
     */
    private void stopPush() {
        isPushing = false;
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopScreenCapture();
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        videoView.setVisibility(View.GONE);
        mLivePushConfig.setHardwareAcceleration(mHWVideoEncode ? 1 : 0);
        if (mLivePushConfig != null) {
            mLivePushConfig.setPauseImg(null);
        }
    }

    private boolean startPush(boolean isScreenRecord) {
        String url = "";
        if (!TextUtils.isEmpty(mRtmpUrl)) {
            String[] rtmpUrls = mRtmpUrl.split("###");
            if (rtmpUrls.length > 0) {
                url = rtmpUrls[0];
            }
        }
        if (isScreenRecord) {
            url += "&record=mp4&record_interval=1800";
        }
        if (!TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("rtmp://")) {
            if (mPushMode != 1) {
                videoView.setVisibility(View.VISIBLE);
            }
            mLivePushConfig.setWatermark(mWatermarkBitmap, 0.8f, 0.11f, 0.2f);
            mLivePushConfig.setTouchFocus(mTouchFocus);
            mLivePushConfig.setCustomModeType(0);
            mLivePusher.setPushListener(this);

            // Sets what the pusher sends while paused, as by onStop or the call listener, using
            // the pause_publish drawable.
            mLivePushConfig.setPauseImg(300, 5);
            Bitmap bitmap = loadBitmap(this.getResources(), R.drawable.pause_publish);
            mLivePushConfig.setPauseImg(bitmap);
            mLivePushConfig.setPauseFlag(3);
            // The nearest-IP option comes from the intent extra "ENABLE_NEARESTIP" and defaults to
            // false.
            mLivePushConfig.enableNearestIP(getIntent().getBooleanExtra("ENABLE_NEARESTIP", false));
            // Camera mode applies the camera side and beauty levels before the preview starts;
            // screen mode starts screen capture instead.
            if (mPushMode != 1) {
                // 摄像头预览参数
                mLivePushConfig.setFrontCamera(mFront);
                mLivePushConfig.setBeautyFilter(mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startCameraPreview(videoView);
            } else {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startScreenCapture();
            }

            // Returns true once the push is requested; connection results and failures arrive
            // later through onPushEvent.
            mLivePusher.startPusher(url.trim());
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * ----------------------------------------------------------------------
     * 屏幕方向切换
     * ---------------------------------------------------------------------
     */
    private class SettingsContentObserver extends ContentObserver {
        /**
         * An inner class, so it uses the activity's content resolver and fields. When auto-rotate
         * turns on, it runs updateOrientation; when it turns off, it resets the home orientation
         * to 1 and the render rotation to 0 and applies the config at once.
         */
        ContentResolver mResolver;

        public SettingsContentObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        public void register() {
            // Only the auto-rotate setting URI is watched, not its descendants.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregister() {
            mResolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean autoRotateOn = isAutoRotateOn();
            if (autoRotateOn) {
                updateOrientation();
            } else {
                mFullScreen = true;
                mLivePushConfig.setHomeOrientation(1);
                mLivePusher.setRenderRotation(0);
                mLivePusher.setConfig(mLivePushConfig);
            }
        }
    }

    /**
     * 通话状态监听器
     */
    static class PhoneCallListener extends PhoneStateListener {
        /**
         * Static and holding the pusher weakly, so the telephony registration does not keep the
         * pusher or the activity alive.
         */
        WeakReference<TXLivePusher> mLivePusher;

        public PhoneCallListener(TXLivePusher livePusher) {
            mLivePusher = new WeakReference<TXLivePusher>(livePusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // The pusher may already be gone, so each case checks for null before pausing or
            // resuming.
            TXLivePusher pusher = mLivePusher.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    if (pusher != null) pusher.resumePusher();
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    if (pusher != null) pusher.pausePusher();
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    if (pusher != null) pusher.pausePusher();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Logs CPU, resolution, speed, frame rate and audio and video bitrates from each status
        // bundle.
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") + ", RES:" + status.getInt("VIDEO_WIDTH") + "*"
                + status.getInt("VIDEO_HEIGHT") + ", SPD:" + status.getInt("NET_SPEED") + "Kbps, FPS:"
                + status.getInt("VIDEO_FPS") + ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps, VRA:"
                + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    /**
     * ----------------------------------------------------------------------
     * 推流事件回调
     * ---------------------------------------------------------------------
     */
    @Override
    public void onPushEvent(int event, Bundle param) {
        // Every negative event shows its EVT_MSG as a toast. The codes -1301, -1302, -1307, -1308
        // and -1309 stop the push, so -1307 first shows a toast and then stops. Code 1103 turns
        // hardware acceleration off at once and clears mHWVideoEncode. Code 1101 is counted and
        // ensures the main handler exists, 1008 records whether hardware encoding is on, and 1005
        // and 1006 are ignored.
        Log.e("NotifyCode", "LivePublisherActivity :" + event);
        param.getString("EVT_MSG");
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            if (event == -1301 || event == -1302) {
                stopPush();
            }
        }
        if (event == -1307) {
            stopPush();
        } else if (event == 1103) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            mLivePushConfig.setHardwareAcceleration(0);
            mLivePusher.setConfig(mLivePushConfig);
            mHWVideoEncode = false;
        } else if (event == -1309) {
            stopPush();
        } else if (event == -1308) {
            stopPush();
        } else if (event != 1005 && event != 1006) {
            if (event == 1101) {
                mRtmpPushEventCount++;
                initMainHandler();
            } else if (event == 1008) {
                mHWVideoEncode = param.getInt("EVT_PARAM1") == 1;
            }
        }
    }

}
