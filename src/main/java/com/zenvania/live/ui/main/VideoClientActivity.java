/*
 * Hosts the viewer screen of a live room: it plays the star's stream with a TXLivePlayer, layers
 * the room UI and chat fragments over the video, and routes gift, share, login, shop, company-info
 * and next-room actions. onCreate reads the RoomDetialBean passed by openRoom, builds the player
 * and views, then has RoomPresenter2 enter the room, load gifts and, after a short handler delay,
 * fill the room fragment. Playback follows the lifecycle: onResume starts it and joins the room,
 * onPause stops it and leaves, onDestroy releases the player, listeners and event registrations.
 * EventBus subscribers and presenter callbacks all run on the main thread and share the cached
 * roomDetail, companyInfo, giftList and roomList.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.zenvania.data.SocketManager;
import com.zenvania.data.TaskExecutor;
import com.zenvania.data.bean.FansListBean;
import com.zenvania.data.bean.GiftBean;
import com.zenvania.data.bean.GiftPageBean;
import com.zenvania.data.bean.OnLineUserBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.bean.user.CompanyInfoBean;
import com.zenvania.data.callback.ValueCallback;
import com.zenvania.data.event.LoginInEvent;
import com.zenvania.data.event.ReloadEvent;
import com.zenvania.data.event.SendGiftEvent;
import com.zenvania.data.event.ToLoginEvent;
import com.zenvania.data.event.ToShopEvent;
import com.zenvania.data.event.socket.ConnectEvent;
import com.zenvania.data.event.socket.DisconnectEvent;
import com.zenvania.data.event.socket.HeartbeatEvent;
import com.zenvania.data.event.socket.PingEvent;
import com.zenvania.data.event.socket.WebSocketCmdEvent;
import com.zenvania.data.event.socket.WebSocketCmdReplyEvent;
import com.zenvania.live.R;
import com.zenvania.live.room.RoomEnterPresenter;
import com.zenvania.live.room.RoomPresenter2;
import com.zenvania.live.ui.fragment.RoomChatFragment;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.mine.FeedbackActivity;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.AudioPlayer;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.window.CompanyInfoPop;
import com.zenvania.live.window.GiftSelectWindow;
import com.zenvania.live.window.NextPlayVideoPop;
import com.zenvania.live.window.SharePopWindow;
import com.zenvania.livePlay.ui.input.LiveRoomFragment;
import com.framework.common.BaseActivity;
import com.framework.common.InfoDialogTool;
import com.framework.common.ToastUtil;
import com.framework.common.VLog;
import com.tencent.liteav.demo.common.activity.videopreview.TCVideoPreviewActivity;
import com.tencent.liteav.demo.play.LivePlayerActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放
 * 取流，解码，播放
 */
public class VideoClientActivity extends BaseActivity implements RoomEnterPresenter.RoomEnterView, RoomPresenter2.RoomView, RoomChatFragment.CloseListener, GiftSelectWindow.GiftSelectListener, ITXLivePlayListener {


    //房间Presenter
    private RoomPresenter2 roomPresenter;

    // fragment
    private LiveRoomFragment playerFragment;

    /**
     * Base address of the highlights page shown for a star who is not live; openRoom appends the
     * star's userId to it.
     */
    private static String highlightsUrl = "http://www.livemall.example/wap/highlights.html?isNewPage=Y&huserId=";


    // 聊天
    private RoomChatFragment chatFragment;

    private View chatContainer;

    private AlertDialog loginDialog;

    // 房间信息
    private RoomDetialBean roomDetail;

    private CompanyInfoBean companyInfo;

    private CompanyInfoPop companyInfoPop;

    private SharePopWindow sharePop;

    private DrawerLayout drawerLayout;

    private ToastUtil toastUtil;
    private TXCloudVideoView videoView;
    // 礼物面板
    private GiftSelectWindow giftPopWindow;

    private RoomEnterPresenter giftPresenter;
    private View mainView;

    private NextPlayVideoPop nextPlayPop;

    private VideoClientActivity activity;

    /**
     * Rooms offered by the next-play popup; getNextVideo fills it once from the presenter and
     * reuses it afterwards.
     */
    private List<RoomBean> roomList = new ArrayList<>();

    /**
     * Chooses where a room tap leads. An offline star opens the highlights web page when isShop is
     * true, or a chat with the star otherwise. Only an online star opens this activity, with the
     * room carried as a Parcelable extra.
     */
    public static void openRoom(Activity activity, RoomDetialBean rp, boolean isShop) {
        if (!rp.getStar().isOnline()) {
            // 未开播
            if (isShop) {
                String url = highlightsUrl + rp.getStar().userId;
                WebActivity.startWithUrl(activity, url);
            } else {
                ChatActivity.startChatWithName(activity, rp.getStar().userId, rp.getStar().nickName);
            }
        } else {
            Intent intent = new Intent(activity, VideoClientActivity.class);
            // The key must stay "VALUE_DATA", because onCreate reads the room back with
            // getParcelableExtra under the same key.
            intent.putExtra("VALUE_DATA", rp);
            activity.startActivity(intent);
        }
    }

    /**
     * Caches the given company info, then asks before dialling its phone number. A null argument
     * does nothing, so a failed load from getPhoneCall shows no dialog.
     */
    private void showCallDialog(final CompanyInfoBean companyInfo) {
        if (companyInfo != null) {
            this.companyInfo = companyInfo;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否拨打客服电话 " + companyInfo.companyTele + "?");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed. NEW_TASK lets the dialer start as its own task.
                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + companyInfo.companyTele));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // If no app can handle the dial intent, startActivity throws, and the user
                        // is asked to dial by hand instead.
                        toast("请手动拨打电话联系售后");
                    }
                }
            });
            builder.show();
        }
    }


    private static final String logTag = LivePlayerActivity.class.getSimpleName();
    private LinearLayout rootLayout;
    /**
     * Default stream address only; onCreate replaces it with the star's playStream whenever a room
     * was passed in.
     */
    private String playUrl = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
    private TXLivePlayer player = null;
    private int renderMode;// 窗口拉伸模式
    private boolean hardwareDecode = false;// 是否硬解
    private int renderRotation;// 窗口方向
    private int retryCount = 0;
    private final int retryDelay = 3000;
    protected StringBuffer logMsg = new StringBuffer("");
    private TXLivePlayConfig playConfig;
    private InfoDialogTool infoDialog;
    private ImageView loadingImage;

    /**
     * Locks portrait orientation, sizes the root view to the full physical screen, and installs
     * the layout listener that lifts the content above the soft keyboard. It also creates the
     * player and hooks it to phone-call state. It must run before startPlay or stopPlay, which use
     * player, videoView and loadingImage.
     */
    public void initViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        final Point screenSize = new Point();
        // getRealSize includes system decorations such as the navigation bar. getSize, used before
        // API 17, may exclude them, so the offset computed later can differ between versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        } else {
            this.getWindowManager().getDefaultDisplay().getSize(screenSize);
        }

        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        ViewGroup.LayoutParams vl = rootView.getLayoutParams();
        // Pins the root to the physical screen size, so the keyboard cannot shrink it; the bottom
        // margin below absorbs the keyboard instead.
        vl.height = screenSize.y;
        vl.width = screenSize.x;

        mainView = findViewById(R.id.flmain);
        chatContainer = findViewById(R.id.flchat);
        // Runs on every layout pass of the root view. It compares the current display height with
        // the full screen height to find how much space the keyboard or system bars take.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                System.out.println("键盘 new: " + left + " " + top + " " + right + " " + bottom);
                System.out.println("键盘 old: " + oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);


                Display display = getWindowManager().getDefaultDisplay();
                int displayHeight = display.getHeight();
                display.getWidth();
                // Example: real height 1920 and current display height 1200 give an offset of 720,
                // which becomes the bottom margin of the main and chat containers.
                int offset = screenSize.y - displayHeight;

                // 键盘高度变化时调整布局底部边距
                if (lastKeyboardOffset != offset) {
                    // Because lastKeyboardOffset starts at -1, the first layout always applies a
                    // margin. Later passes update the params only when the offset actually
                    // changes, which keeps layout passes from triggering each other over and over.
                    lastKeyboardOffset = offset;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
                    lp.bottomMargin = screenSize.y - displayHeight;
                    mainView.setLayoutParams(lp);
                    // Both containers get the same LayoutParams instance, so they always share one
                    // bottom margin.
                    chatContainer.setLayoutParams(lp);
                }
            }
        });


        // Reuses an existing player and creates one only on the first call.
        if (player == null) {
            player = new TXLivePlayer(this);
        }
        // The listener holds the player only weakly. The system telephony service keeps the
        // listener registered until onDestroy, and the weak reference stops it from keeping the
        // player alive.
        phoneListener = new VideoClientActivity.CallStateListener(player);
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        videoView.disableLog(true);

        loadingImage = (ImageView) findViewById(R.id.loadingImageView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLayout);
        // An alpha of 00 makes the scrim fully transparent, so the video is not dimmed while the
        // right-hand drawer is open.
        drawerLayout.setScrimColor(Color.parseColor("#00ffffff"));
    }

    /**
     * Returns true only when storage and camera access are both granted, or on versions before API
     * 23. Otherwise it requests the missing ones with request code 100 and returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(VideoClientActivity.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(VideoClientActivity.this,
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(VideoClientActivity.this, permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    /**
     * Last bottom offset applied by the layout listener; -1 means no offset has been applied yet.
     */
    int lastKeyboardOffset = -1;

    protected int playType;

    /**
     * 开始播放
     */
    private boolean startPlay() {
        // Applies the listener, decoding, rotation, render mode and config on every start.
        // stopPlay clears the listener, so it must be set again here. Always returns true, which
        // togglePlay stores in isPlaying.
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.enableHardwareDecode(hardwareDecode);
        player.setRenderRotation(renderRotation);
        player.setRenderMode(renderMode);
        player.setConfig(playConfig);
        player.setAutoPlay(true);
        player.startPlay(playUrl, streamType);
        showLoading();
        // Start time used by onPlayEvent to log how long the first render took.
        playStartTime = System.currentTimeMillis();
        if (playType == 3) {
        }
        return true;
    }

    /**
     * Hides the spinner, ends any recording, detaches the listener and stops the stream. It resets
     * both state flags, so the next togglePlay takes the startPlay branch.
     */
    private void stopPlay() {
        hideLoading();
        if (player != null) {
            player.stopRecord();
            // The listener is removed before stopPlay, so stopping does not feed further events
            // back into onPlayEvent.
            player.setPlayListener(null);
            player.stopPlay(true);
        }
        isPaused = false;
        isPlaying = false;
    }

    /**
     * Player callback that drives the loading spinner and the recording state. Event 2004 logs the
     * cost since playStartTime; -2301 and 2006 stop playback; 2007 shows the spinner; 2003 hides
     * it; 2009 stops recording. Any negative event also shows the player's EVT_MSG text as a
     * toast.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2004) {
            hideLoading();
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - playStartTime));
        } else if (event == 2005) {
            // Progress events are skipped while progress tracking is paused; progress and duration
            // are read only after this check.
            if (isProgressPaused) return;
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            // Lets at most one progress event through every 500 ms. For example, events at 1000,
            // 1300 and 1600 ms pass at 1000 and 1600 only.
            if (Math.abs(curTS - lastProgressTime) < 500) {
                return;
            }
            lastProgressTime = curTS;
            return;
        } else if (event == -2301 || event == 2006) {
            // stopPlay already clears both flags; setting them again here makes no difference to
            // the state.
            stopPlay();
            isPlaying = false;
            isPaused = false;
        } else if (event == 2007) {
            showLoading();
        } else if (event == 2003) {
            hideLoading();
            if (playType == 3) {
            }
        } else if (event == 2009) {
            toggleRecord(false);
        }
        // This check runs after the branches above, so a negative event that matched them (such as
        // -2301) still produces the toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        } else if (event == 2004) {
            hideLoading();
        }

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * The loading image's drawable must be an AnimationDrawable, or this cast throws a
     * ClassCastException.
     */
    private void showLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }

    private void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    /**
     * Playback state shared by togglePlay, startPlay, stopPlay, onPlayEvent and onStop. streamType
     * is also passed to startPlay.
     */
    private long lastProgressTime = 0L;
    private boolean isProgressPaused = false;
    private boolean isPaused = false, isPlaying;
    private int streamType = 0;
    private long playStartTime = 0L;
    private boolean isRecording = false;

    /**
     * When nothing is playing, it starts the stream. When a stream of type 2, 3, 4 or 6 is
     * playing, it pauses or resumes in place and flips isPaused. For any other type it stops the
     * stream. onPause always stops playback, so the call made from onResume starts it again.
     */
    private void togglePlay() {
        Log.d(logTag, "click playbtn isplay:" + isPlaying + " ispause:" + isPaused + " playtype:" + streamType);
        if (isPlaying) {
            // Types 2, 3, 4 and 6 are the same set onStop pauses rather than handing to
            // videoView.onPause.
            if (streamType == 2 || streamType == 3 || streamType == 4 || streamType == 6) {
                if (!player.isPlaying()) {
                    player.resume();
                    rootLayout.setBackgroundColor(Color.BLACK);
                } else {
                    player.pause();
                }
                isPaused = !isPaused;
            } else {
                stopPlay();
            }
        } else {
            isPlaying = startPlay();
        }
    }

    /**
     * Result of entering another room. A null room only shows a toast. Otherwise the current
     * presenter is destroyed and cleared, and the new room is opened from the main-thread handler
     * before this activity finishes.
     */
    @Override
    public void showRoom(final RoomDetialBean room) {
        if (room == null) {
            ToastUtil2.show("无效房间");
        } else {
            // roomPresenter is null after this line; onPause and onDestroy check for null before
            // using it.
            roomPresenter.destory();
            roomPresenter = null;
            // The work first goes to the background executor, and is then posted back to the
            // handler, so openRoom and finish run on the main thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VLog.v("跳转页面开始");
                            openRoom(context, room, false);
                            finish();
                        }
                    });
                }
            });
        }

    }


    @Override
    public void showGift(GiftReceiveBean bean) {
        playerFragment.onGiftReceived(bean);
    }

    /**
     * Gift list callback, reached after either loadGifts call. A null list means loading failed
     * and is only logged. Otherwise the gifts of all pages are flattened into giftList, and the
     * panel is shown if sendGiftEvent has already created it.
     */
    @Override
    public void showGifts(List<GiftPageBean> giftPages) {
        hideWaitDialog();
        if (giftPages == null) {
            VLog.v("获取礼物失败");
        } else {
            // The list is cleared first, so a second load replaces the gifts instead of
            // duplicating them.
            giftList.clear();
            for (GiftPageBean temp : giftPages) {
                giftList.addAll(temp.getGiftList());
            }
            if (giftPopWindow != null) {
                giftPopWindow.show(mainView, giftList);
            }
        }
    }

    /**
     * Flattened gifts from every page. sendGiftEvent reloads them only while the list is empty.
     */
    private List<GiftBean> giftList = new ArrayList<>();

    @Override
    public void showWaitDialog(String text) {

    }

    @Override
    public void hideWaitDialog() {

    }

    /**
     * Creates the info dialog on first use and reuses it for later notices.
     */
    @Override
    public void showNoticeDialog(String text) {
        hideWaitDialog();
        if (infoDialog == null) {
            infoDialog = new InfoDialogTool(this);
        }
        infoDialog.showMDialog("提示", text);
    }

    /**
     * Registers this activity for the room-ban and account-ban socket commands handled by
     * banStarEvent and banUserEvent; onDestroy unregisters both.
     */
    @Override
    public void init() {
        WebSocketCmdEvent.register(this);
        WebSocketCmdReplyEvent.register(this);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_video_client;
    }


    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    /**
     * From Lollipop on, lays the content out behind a transparent status bar, so the video can
     * fill the top of the screen.
     */
    @Override
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * When true at completion, the recorded files are deleted instead of opening the preview.
     */
    private boolean recordCancelled = false;

    @Override
    public String getStr(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Starting installs a listener, resets the cancel flag and calls startRecord(1). Stopping
     * calls stopRecord, and the outcome arrives in onRecordComplete.
     */
    private void toggleRecord(boolean isStart) {
        if (isStart) {
            player.setVideoRecordListener(new TXRecordCommon.ITXVideoRecordListener() {

                @Override
                public void onRecordEvent(int event, Bundle param) {
                }

                @Override
                public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                    Log.d(logTag, "onRecordComplete. errcode = " + result.retCode + ", errmsg = " + result.descMsg
                            + ", output = " + result.videoPath + ", cover = " + result.coverPath);

                    // For a cancelled recording, the video and cover files are deleted when a path
                    // was returned and the file exists.
                    if (recordCancelled) {
                        if (result.videoPath != null) {
                            File file = new File(result.videoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (result.coverPath != null) {
                            File file = new File(result.coverPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        // Only a zero return code opens the preview screen with the result
                        // details; that screen replaces this activity. A non-zero code ends the
                        // recording with no further action.
                        if (result.retCode == 0) {
                            Intent intent = new Intent(getApplicationContext(), TCVideoPreviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("result", result.retCode);
                            intent.putExtra("descmsg", result.descMsg);
                            intent.putExtra("path", result.videoPath);
                            intent.putExtra("coverpath", result.coverPath);
                            startActivity(intent);

                            finish();
                        }
                    }

                }

                @Override
                public void onRecordProgress(long milliSecond) {
                    Log.d(logTag, "onRecordProgress:" + milliSecond);
                    // 录制满一分钟后停止
                    if ((int) ((milliSecond * 100) / (1 * 60 * 1000)) >= 100) {
                        // Stops recording once one minute has been reached. The expression is
                        // elapsed ms times 100 divided by 60000: for example, 30000 ms gives 50
                        // and 60000 ms gives 100, which triggers the stop.
                        player.stopRecord();
                    }
                }
            });
            // The flag is reset before recording starts, so an earlier cancel cannot affect this
            // recording.
            recordCancelled = false;
            player.startRecord(1);
        } else {
            player.stopRecord();
        }
    }

    /**
     * Main-thread handler. Message 1 loads the room details; showRoom, toFeedBack and toWebShop
     * also post runnables through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadRoomInfo();
            }
        }
    };

    /**
     * Creates the player and views, then, when a room was passed in, starts the room presenter and
     * registers the room's events. Nothing plays yet; playback starts from onResume.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SocketManager.getInstance().startCheckOnline(UserManager.getInstance().loadUser(context));
        VLog.v("创建VideoClientActivity:" + bundle);
        activity = this;
        renderMode = 1;
        renderRotation = 0;

        // With no PLAY_TYPE extra, playType defaults to 2.
        playType = getIntent().getIntExtra("PLAY_TYPE", 2);
        playConfig = new TXLivePlayConfig();
        initViews();
        checkPermissions();
        initStatusBar();
        initLayerFragment();
        roomPresenter = new RoomPresenter2(this);
        giftPresenter = new RoomEnterPresenter(this);
        roomDetail = getIntent().getParcelableExtra("VALUE_DATA");
        VLog.v("页面调 进入房间:" + roomDetail);
        // Without a room, no stream address is set, no room is entered, no events are registered
        // and the screen is not kept on. The default playUrl is then what onResume plays.
        if (getIntent() != null && roomDetail != null) {
            playUrl = roomDetail.getStar().playStream;
            roomPresenter.enterRoom(roomDetail);
            roomPresenter.loadGifts();
            // The 100 ms delay runs loadRoomInfo after onCreate returns, once the fragment
            // transaction committed in initLayerFragment has had a chance to attach the room
            // fragment.
            handler.sendEmptyMessageDelayed(1, 100);
            ToLoginEvent.register(this);
            ToShopEvent.register(this);
            ReloadEvent.register(this);
            LoginInEvent.register(this);
            DisconnectEvent.register(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 加载房间信息
     */
    private void loadRoomInfo() {
        // 展示房间信息
        playerFragment.showRoomDetail(roomDetail);
        playerFragment.setUser(UserManager.getInstance().loadUser(this));

        // The fetched company info is cached, so later company or call actions need no new load. A
        // null result leaves the cache empty.
        roomPresenter.loadCompanyInfo(roomDetail.getStar().roomId, new ValueCallback<CompanyInfoBean>() {
            @Override
            public void onResult(CompanyInfoBean content) {
                if (content != null) {
                    companyInfo = content;
                    playerFragment.showTel(companyInfo.companyTele);
                }
            }
        });
    }

    /**
     * Reuses the room fragment already attached under the "layerFragment" tag, for example after
     * the activity is recreated, and adds a new one otherwise, so only one instance ever exists.
     */
    private void initLayerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragmentManager.findFragmentByTag("layerFragment") == null) {
            playerFragment = LiveRoomFragment.newInstance(true);
            transaction.add(R.id.flmain, playerFragment, "layerFragment");
        } else {
            playerFragment = (LiveRoomFragment) fragmentManager.findFragmentByTag("layerFragment");
            transaction.show(fragmentManager.findFragmentByTag("layerFragment"));
        }
        transaction.commit();

    }

    // 聊天框
    private void toggleChatFragment() {
        // If the chat container is hidden, it is only made visible. If it is already visible, the
        // chat fragment is added or shown again under its tag.
        if (chatContainer.getVisibility() == View.GONE) {
            chatContainer.setVisibility(View.VISIBLE);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag("roomChatFragmentTag") == null) {
                chatFragment = RoomChatFragment.newInstance(true, roomDetail);
                transaction.add(R.id.flchat, chatFragment, "roomChatFragmentTag");
            } else {
                chatFragment = (RoomChatFragment) fragmentManager.findFragmentByTag("roomChatFragmentTag");
                transaction.show(fragmentManager.findFragmentByTag("roomChatFragmentTag"));
            }
            // The close listener is set again on every call, so a fragment restored from the
            // manager also reports back to onClose.
            chatFragment.setCloseListener(this);
            transaction.commit();
        }
    }


    /**
     * 隐藏聊天框
     */
    @Override
    public void onClose() {
        chatContainer.setVisibility(View.GONE);
    }

    @Override
    public void showFans(FansListBean body) {
        playerFragment.showFansCount(body);
    }


    /**
     * Closes the panel and sends the selected gift's id through the room presenter.
     */
    @Override
    public void onGiftSelected(GiftBean gift) {
        giftPopWindow.dismiss();
        roomPresenter.sendGift(gift.id);
    }

    /**
     * Opens the recharge page only for a logged-in user, filling the page's format string with the
     * user's token and id.
     */
    @Override
    public void onPayClick() {
        giftPopWindow.dismiss();
        UserBean bean = UserManager.getInstance().loadUser(this);
        if (bean != null) {
            WebActivity.startWithUrl(this, ShopUrlBuilder.formatText(
                    "https://wap.livemall.example/wap/fmsBusi/beans-recharge.html?token=%s&userId=%s", bean.token,
                    bean.userId));
        }
    }

    @Override
    public void showOnlineUsers(OnLineUserBean bean) {
        if (bean != null) {
            playerFragment.showOnlineUsers(bean);
        }
    }

    /**
     * Opens the right-hand drawer that holds the company, call, feedback and shop entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMore(PingEvent event) {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    // 分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomShareEvent(DisconnectEvent event) {
        // The share popup is created once and reused for every later share.
        if (sharePop == null) {
            sharePop = new SharePopWindow(this);
        }
        sharePop.show(mainView);
    }

    // 聊天
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privateChatEvent(ConnectEvent event) {
        // Guests get the login prompt; logged-in users get the chat panel toggled.
        UserBean bean = UserManager.getInstance().loadUser(context);
        if (bean == null) {
            showLoginDialog();
        } else {
            toggleChatFragment();
        }
    }

    /**
     * Builds the login prompt once and reuses it. Confirming starts LoginActivity, and
     * onLoginInEvent handles the result.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage(getStr(R.string.to_login_info));
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.start(activity);
                }
            });
            loginDialog = builder.create();
        }
        loginDialog.show();
    }

    /**
     * Clears the socket's peer id, which onResume sets again from the star's userId.
     */
    @Override
    public void onStop() {
        super.onStop();
        SocketManager.getInstance().setPeerId(0L);
        // For stream types 2, 3, 4 and 6 the player is paused; for others the video view's own
        // onPause is called.
        if (streamType == 2 || streamType == 3 || streamType == 4 || streamType == 6) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (videoView != null) {
                videoView.onPause();
            }
        }
    }

    /**
     * Sets the socket peer to the star only when a user is logged in and a room is present.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getCurrentUser() != null && roomDetail != null) {
            SocketManager.getInstance().setPeerId(roomDetail.getStar().userId);
        }
        // The 100 ms post runs playback start and room join after the resume has finished.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                togglePlay();
                roomPresenter.joinRoom();
            }
        }, 100);
    }

    /**
     * Stops the stream and leaves the room each time the screen loses focus. roomPresenter may be
     * null here after showRoom has cleared it.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
        if (roomPresenter != null) {
            roomPresenter.onLeft();
        }
    }

    /**
     * Back first closes the emoji keyboard, then hides the chat panel, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (chatFragment == null) {
            super.onBackPressed();
        } else {
            if (chatFragment.isEmotionShowing()) {
                chatFragment.hideEmotionKeyboard();
            } else {
                if (chatContainer.getVisibility() == View.VISIBLE) {
                    chatContainer.setVisibility(View.GONE);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Forwards results to the chat fragment when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases in order: presenter, audio, player, video view, toast, then the event and telephony
     * registrations. The phone listener is stopped with LISTEN_NONE, so the system no longer calls
     * it.
     */
    @Override
    public void onDestroy() {
        if (roomPresenter != null) {
            roomPresenter.destory();
        }
        super.onDestroy();
        AudioPlayer.getInstance().stop();
        // The player is nulled after stopping, so the null checks in stopPlay and onStop skip it
        // from then on.
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }

        if (toastUtil != null) {
            toastUtil.destroy();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        DisconnectEvent.unregister(this);
        playConfig = null;
        Log.d(logTag, "vrender onDestroy");
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        WebSocketCmdEvent.unregister(this);
        WebSocketCmdReplyEvent.unregister(this);
    }

    private PhoneStateListener phoneListener = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLoginEvent(ToLoginEvent event) {
        showLoginDialog();
    }

    // 打赏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftEvent(SendGiftEvent event) {
        UserBean bean = UserManager.getInstance().loadUser(this);
        if (bean == null) {
            showLoginDialog();
        } else {
            // The panel is created once, with this activity as its listener, and reused
            // afterwards.
            if (giftPopWindow == null) {
                giftPopWindow = new GiftSelectWindow(context);
                giftPopWindow.setListener(this);
            }
            // With no gifts cached, a load is started, and showGifts opens the panel when it
            // returns; otherwise the panel opens at once.
            if (giftList.isEmpty()) {
                showWaitDialog(getStr(R.string.wait));
                roomPresenter.loadGifts();
            } else {
                giftPopWindow.show(mainView, giftList);
            }
        }
    }

    /**
     * A reload event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void outRoomEvent(ReloadEvent event) {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toshop(ToShopEvent event) {
        WebActivity.startWithUserId(this, roomDetail.getStar().userId);
    }

    @Override
    public void toast(String text) {
        if (toastUtil == null) {
            toastUtil = new ToastUtil(this);
        }
        toastUtil.showToast(text);
    }

    /**
     * Creates the popup and its click handler once. A logged-in user's choice enters the room
     * through giftPresenter, and guests see a toast.
     */
    public void showNextPlayPop() {
        if (nextPlayPop == null) {
            nextPlayPop = new NextPlayVideoPop(activity);
            nextPlayPop.setClickListener(new NextPlayVideoPop.OnNextPlayClickListener() {
                @Override
                public void onNextPlayClick(RoomBean roomBean) {
                    nextPlayPop.dismiss();
                    UserBean bean = UserManager.getInstance().loadUser(activity);
                    if (bean == null) {
                        ToastUtil2.show("请登录");
                    } else {
                        // 跳转房间之前，先进入房间
                        giftPresenter.enterRoom(roomBean.roomId, bean.userId);
                    }
                }
            });
        }
        // Shows whatever roomList holds at the time of the call; getNextVideo fills the list
        // before calling this.
        nextPlayPop.showWithRooms(drawerLayout, this.roomList);
    }

    /**
     * Uses the cached company info when present, and fetches it otherwise.
     */
    @OnClick(R.id.layout_company)
    public void getCompanyInfo() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        if (companyInfo != null) {
            showCompanyInfo(companyInfo);
        } else {
            roomPresenter.loadCompanyInfo(roomDetail.getStar().roomId, new ValueCallback<CompanyInfoBean>() {
                @Override
                public void onResult(CompanyInfoBean content) {
                    showCompanyInfo(content);
                }
            });
        }
    }

    /**
     * Ignores null. Otherwise it caches the info and shows it in a reusable popup anchored to the
     * drawer.
     */
    private void showCompanyInfo(CompanyInfoBean content) {
        if (content != null) {
            companyInfo = content;
            drawerLayout.closeDrawer(Gravity.RIGHT);
            if (companyInfoPop == null) {
                companyInfoPop = new CompanyInfoPop(activity);
            }
            companyInfoPop.showWithInfo(drawerLayout, content.companyInfo);

        }
    }


    /**
     * Like getCompanyInfo, it fetches the info only when none is cached, then offers the dial
     * dialog.
     */
    @OnClick(R.id.layout_to_call)
    public void getPhoneCall() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        if (companyInfo != null) {
            showCallDialog(companyInfo);
        } else {
            roomPresenter.loadCompanyInfo(roomDetail.getStar().roomId, new ValueCallback<CompanyInfoBean>() {
                @Override
                public void onResult(CompanyInfoBean content) {
                    showCallDialog(content);
                }
            });
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInEvent(LoginInEvent event) {
        ToastUtil2.show("登录成功");
        playerFragment.setUser(UserManager.getInstance().loadUser(this));
        roomPresenter.joinRoom();
    }

    /**
     * Loads the room list only when none is cached. A null or empty result shows a toast and
     * leaves the list empty, so the next event tries loading again.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void getNextVideo(HeartbeatEvent eventc) {
        if (!roomList.isEmpty()) {
            showNextPlayPop();
        } else {
            // The list is replaced, never appended to, so a reload cannot duplicate rooms.
            roomPresenter.loadRooms(new ValueCallback<List<RoomBean>>() {
                @Override
                public void onResult(List<RoomBean> content) {
                    if (content == null || content.isEmpty()) {
                        ToastUtil2.show("获取直播跳转数据失败");
                    } else {
                        roomList.clear();
                        roomList.addAll(content);
                        showNextPlayPop();
                    }
                }
            });
        }
    }

    @OnClick(R.id.layout_to_feedback)
    public void toFeedBack() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        UserBean bean = UserManager.getInstance().loadUser(activity);
        if (bean == null) {
            ToastUtil2.show("请登录");
        } else {
            // The 500 ms delay gives the drawer time to close before the feedback screen starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    startActivity(intent);
                }
            }, 500);
        }
    }

    @OnClick(R.id.layout_to_shop)
    public void toWebShop() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // This runs after the same 500 ms delay used for feedback, so the drawer can close first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebShopActivity.startShop(activity, roomDetail.getStar().userId);
            }
        }, 500);
    }

    /**
     * Mutes the player while a call is ringing or active, and unmutes it when the phone returns to
     * idle.
     */
    static class CallStateListener extends PhoneStateListener {
        WeakReference<TXLivePlayer> playerRef;

        public CallStateListener(TXLivePlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // The player may already be collected, so every branch checks for null before touching
            // it.
            TXLivePlayer player = playerRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    if (player != null) {
                        player.setMute(false);
                    }
                }
                break;
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    if (player != null) {
                        player.setMute(true);
                    }
                }
                break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes this screen only when the banned room id matches the current star's room id.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void banStarEvent(WebSocketCmdEvent event) {
        if (roomDetail.getStar().roomId == event.getCmd().roomid) {
            ToastUtil2.show("房间被封了,请换另外一个房间观看");
            Log.d(logTag, "banStarEvent: 房间被封了，用户退出,roomId:" + roomDetail.getStar().roomId);
            finish();
        }
    }

    /**
     * Any reply command stops the socket, logs the user out and returns to the home screen,
     * closing this room.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void banUserEvent(WebSocketCmdReplyEvent event) {
        ToastUtil2.show("您的帐号异常，请联系客服！");
        Log.d(logTag, "banUserEvent: 您的帐号异常，请联系客服！,custId:" + event.getCmd().receiverid);
        SocketManager.getInstance().stopSocket();
        UserManager.getInstance().logout(this);
        startActivity(new Intent(context, NewHomeActivity.class));
        finish();
    }
}
