/*
 * Gives synchronous access to locally stored data: a room-friend entry for the logged-in user, and
 * chat messages matching a keyword. Neither method calls the view; results are returned directly
 * to the caller.
 */
package com.zenvania.live.room;

import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

public class RoomPresenter implements BasePresenter {
    private RoomView view;

    private RoomFriendStore roomApi = new RoomFriendStore();
    private ChatMsgStore searchDataSource = new ChatMsgStore();

    public RoomPresenter(RoomView view) {
        this.view = view;
    }


    /**
     * Returns null when no user is stored. Otherwise it looks up by the stored user's id, the
     * given room id and 0 as the third argument.
     */
    public RoomFriendBean getRoom(long roomId) {
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user == null) {
            return null;
        } else {
            return roomApi.findFriend(user.userId, roomId, 0);
        }
    }

    /**
     * Passes the keyword straight to the message store and returns its list as is.
     */
    public List<RoomChatMsgBean> searchRooms(String keyWord) {
        return searchDataSource.loadMessages(keyWord);
    }

    @Override
    public void destory() {

    }


    public interface RoomView extends BaseView {

    }
}
