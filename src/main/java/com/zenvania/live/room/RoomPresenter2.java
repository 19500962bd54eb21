/*
 * Runs a live room screen for one star's room. enterRoom stores the room detail and starts two
 * parallel requests: online viewers for the room and fans for the star. joinRoom then enters the
 * room over the shared SocketManager, and destory leaves it and unregisters events. Chat text
 * arrives as a TextEvent and goes out over the socket, and received gifts arrive as
 * GiftReceiveEvent and are handed to the view on the main thread. Every REST result goes to
 * RoomView or a ValueCallback, with null meaning the request failed. joinRoom, sendGift and
 * destory all read roomDetail, so enterRoom must be called before them.
 */
package com.zenvania.live.room;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.FansListBean;
import com.zenvania.data.bean.GiftPageBean;
import com.zenvania.data.bean.OnLineUserBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.SendGiftResultBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.bean.user.CompanyInfoBean;
import com.zenvania.data.callback.ValueCallback;
import com.zenvania.data.event.TextEvent;
import com.zenvania.data.event.socket.GiftReceiveEvent;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomPresenter2 implements BasePresenter {
    /**
     * Set only by enterRoom. joinRoom, sendGift and destory call getStar() on it without a null
     * check, while sendMsgEvent checks for null and shows a toast instead.
     */
    private RoomDetialBean roomDetail;
    private RoomView view;
    /**
     * Created on first use by getRoomService and then shared by all room requests.
     */
    private RoomModel.RoomApi roomService;
    /**
     * Created on first use by loadFans.
     */
    private ApiService userService;
    // user
    UserBean currentUser;
    RoomFriendStore roomRelay;
    ChatMsgStore giftRelay;

    public RoomPresenter2(RoomView view) {
        this.view = view;
        roomRelay = new RoomFriendStore();
        giftRelay = new ChatMsgStore();
        // The matching GiftReceiveEvent.unregister call is made in destory.
        GiftReceiveEvent.register(this);
    }


    /**
     * 加载用户的粉丝数
     */
    private void loadFans(long starId) {
        // Lazy creation: the first call builds the ApiService and later calls reuse it.
        if (userService == null) {
            userService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        }
        userService.getFans(starId).enqueue(new Callback<DefaultResult<FansListBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<FansListBean>> call, Response<DefaultResult<FansListBean>> response) {
                // Success needs both an HTTP success and isDataSuccess on the body. Any other
                // response, and any onFailure, passes null, so showFans must treat null as
                // "nothing to show".
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showFans(response.body().data);
                } else {
                    view.showFans(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<FansListBean>> call, Throwable t) {
                view.showFans(null);
            }
        });
    }

    /**
     * 加载观众列表
     */
    public void loadOnlineUsers(long roomId) {
        getRoomService().getOnlineViewers(roomId).enqueue(new Callback<DefaultResult<OnLineUserBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<OnLineUserBean>> call, Response<DefaultResult<OnLineUserBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    // Logs the viewer data before showing it. The failure path below logs the
                    // Throwable.
                    VLog.v("观众数据" + response.body().data);
                    view.showOnlineUsers(response.body().data);
                } else {
                    view.showOnlineUsers(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<OnLineUserBean>> call, Throwable t) {
                VLog.v("获取观众失败:" + t);
                view.showOnlineUsers(null);
            }
        });
    }

    /**
     * 加载企业资料
     */
    public void loadCompanyInfo(long userId, final ValueCallback<CompanyInfoBean> callback) {
        // The wait dialog is shown before enqueueing, and both callback paths hide it before
        // calling callback.
        view.showWaitDialog(view.getStr(R.string.wait));
        getRoomService().getCompanyInfo(userId).enqueue(new Callback<DefaultResult<CompanyInfoBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<CompanyInfoBean>> call, Response<DefaultResult<CompanyInfoBean>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    callback.onResult(response.body().data);
                } else {
                    // A server-side or HTTP failure shows a toast built by DefaultResult.getMsg
                    // with a fixed fallback text. A network failure in onFailure shows no toast
                    // and only delivers null.
                    view.toast(DefaultResult.getMsg(response.body(), "获取企业信息失败"));
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<CompanyInfoBean>> call, Throwable t) {
                view.hideWaitDialog();
                callback.onResult(null);
            }
        });
    }

    /**
     * 发送聊天消息
     */
    public void sendChatMessage(long roomId, String text, long delayMillis) {
        VLog.v("发送聊天消息:" + text + "  " + delayMillis);
        // Sends the chat message over the socket with the room id, the sender's userId, the delay
        // and the text. Nothing is checked here, so callers must supply a valid room id and a
        // loaded currentUser.
        SocketManager.getInstance().sendCmd(WebSocketCmdBean.createChatMsg(roomId, currentUser.userId, delayMillis, text));
    }

    /**
     * 获取直播间列表
     */
    public void loadRooms(final ValueCallback<List<RoomBean>> callback) {
        // Fetches the room list for the caller's callback. The view is not touched, and every
        // failure path delivers null.
        getRoomService().getLiveSkipRooms().enqueue(new Callback<DefaultResult<List<RoomBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<RoomBean>>> call, Response<DefaultResult<List<RoomBean>>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    callback.onResult(response.body().data);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<RoomBean>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * 进入房间
     */
    public void enterRoom(RoomDetialBean roomDetial) {
        // Stores the detail first, because later calls read it. The two loads below run
        // concurrently and their view updates can arrive in either order.
        this.roomDetail = roomDetial;
        // 加载观众
        loadOnlineUsers(roomDetial.getStar().roomId);
        // 加载粉丝
        loadFans(roomDetial.getStar().userId);
    }

    /**
     * 发送礼物
     */
    public void sendGift(long giftId) {

        // Reloads the user on every send. If no user is stored, the method does nothing: no
        // dialog, no request and no message.
        currentUser = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (currentUser != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // The sender is the current user and the receiver is the star, with the fixed value 1
            // passed between giftId and roomId.
            getRoomService().sendGift(currentUser.userId, roomDetail.getStar().userId, giftId,
                    1, roomDetail.getStar().roomId)
                    .enqueue(new Callback<DefaultResult<SendGiftResultBean>>() {
                        @Override
                        public void onResponse(Call<DefaultResult<SendGiftResultBean>> call,
                                      Response<DefaultResult<SendGiftResultBean>> response) {
                            view.hideWaitDialog();
                            VLog.v("发送礼物rs:" + response.body());
                            // A successful send is only logged, and the view gets nothing beyond
                            // the dialog being hidden. Failures show a toast using the server
                            // message when DefaultResult.getMsg yields one.
                            if (response.isSuccessful() && response.body().isDataSuccess()) {
                                VLog.v("发送礼物成功:" + response.body().data);
                            } else {
                                view.toast(DefaultResult.getMsg(response.body(), "发送礼物失败"));
                            }
                        }

                        @Override
                        public void onFailure(Call<DefaultResult<SendGiftResultBean>> call, Throwable t) {
                            view.hideWaitDialog();
                            view.toast("发送礼物失败");
                            VLog.v("发送礼物失败2222");
                        }
                    });
        }
    }

    /**
     * 获取房间接口，首次使用时创建
     */
    public RoomModel.RoomApi getRoomService() {
        // Not synchronized, so it relies on being called from one thread, such as the main thread
        // where the callbacks run.
        if (roomService == null) {
            roomService = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        return roomService;
    }

    /**
     * 加入房间
     */
    public void joinRoom() {
        currentUser = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // Enters the star's room on the socket. onJoined is called right after this call returns,
        // not after any confirmation from the server.
        SocketManager.getInstance().enterRoom( roomDetail.getStar().roomId);
        onJoined();
    }

    /**
     * 销毁页面
     */
    @Override
    public void destory() {
        // Order: leave the socket room, run the onLeft hook, then unregister both event types, so
        // no event is delivered after teardown.
        SocketManager.getInstance().leaveRoom(roomDetail.getStar().roomId);
        onLeft();
        GiftReceiveEvent.unregister(this);
        TextEvent.unregister(this);
    }

    /**
     * 进入房间后调用
     */
    public void onJoined() {
    }

    /**
     * 退出房间
     */
    public void onLeft() {
    }

    /**
     * 获取礼物信息
     */
    public void loadGifts() {
        // Loads gift pages for the gift panel. Any failure passes null to showGifts.
        getRoomService().getGiftList().enqueue(new Callback<DefaultResult<List<GiftPageBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<GiftPageBean>>> call, Response<DefaultResult<List<GiftPageBean>>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showGifts(response.body().data);
                } else {
                    view.showGifts(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<GiftPageBean>>> call, Throwable t) {
                view.showGifts(null);
            }
        });
    }

    /**
     * Callbacks from this presenter. Every list or bean parameter can be null when its request
     * failed.
     */
    public interface RoomView extends BaseView {
        void showFans(FansListBean fans);

        void showOnlineUsers(OnLineUserBean users);

        /**
         * Shows one gift pushed through GiftReceiveEvent. showGifts, by contrast, shows the full
         * gift catalogue.
         */
        void showGift(GiftReceiveBean gift);

        void showGifts(List<GiftPageBean> gifts);
    }

    /**
     * MAIN thread mode delivers the event on the Android main thread, so the view can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGift(GiftReceiveEvent event) {
        view.showGift(event.getGift());
    }

    /**
     * 发送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMsgEvent(TextEvent ev) {
        VLog.v("发送消息啦～～～～～～～～" + ev.getText());
        // Guards against chat sent before enterRoom. Without a room detail the text is dropped and
        // a toast is shown.
        if (roomDetail == null) {
            view.toast("无效房间信息");
        } else {
            sendChatMessage(roomDetail.getStar().roomId, ev.getText(), ev.getDelayMillis());
        }
    }
}
