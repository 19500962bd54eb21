/*
 * Centered popup listing room friends with name, remark, logo and time. Tapping a row reports that
 * friend through itemSelectListener and closes the popup. showWithMessages refreshes the shared
 * chatMessages list, shows the window and registers the popup with CmdTextEvent; dismiss
 * unregisters it. The adapter is created on the first update and reused after that.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.callback.ValueCallback;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.live.R;
import com.framework.common.AppBuissTool;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.view.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class RoomChatListPop extends BasePopWindow {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    private ValueCallback<RoomFriendBean> itemSelectListener;
    /**
     * Null until the first updateMessages; after that the same list is cleared and refilled, and
     * row clicks index into it.
     */
    private List<RoomFriendBean> chatMessages = null;

    public RoomChatListPop(Context context) {
        super(context);
    }

    public void showWithMessages(View relativeView, List<RoomFriendBean> messageList) {
        // The data is updated before showing, so the popup opens already holding the new list.
        updateMessages(messageList);
        // Dismissing the window first lets the call show it again with button_pop_anim even if it
        // is already open.
        pop.dismiss();
        pop.setAnimationStyle(R.style.button_pop_anim);
        pop.showAtLocation(relativeView, Gravity.CENTER, 0, 0);
        // Registers on every call, and dismiss is the matching unregister.
        CmdTextEvent.register(this);
    }

    public void setItemSelectListener(ValueCallback<RoomFriendBean> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void updateMessages(List<RoomFriendBean> messageList) {
        if (chatMessages == null) {
            chatMessages = new ArrayList<>();
        }
        chatMessages.clear();
        // messageList must not be null, since addAll throws on null; an empty list just shows no
        // rows.
        chatMessages.addAll(messageList);
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new ChatMessageAdapter(chatMessages);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after the window closes, so the popup stops receiving CmdTextEvent once
        // hidden.
        CmdTextEvent.unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_friend_list;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
    }

    @OnClick(R.id.other_view)
    public void touchOther() {
        dismiss();
    }

    class ChatMessageAdapter extends BaseQuickAdapter implements View.OnClickListener {
        public ChatMessageAdapter(List<RoomFriendBean> data) {
            super(R.layout.item_private_message, data);
        }

        protected void bindItem(BaseViewHolder holder, RoomFriendBean roomFriendBean) {
            holder.setText(R.id.name, roomFriendBean.getNickName());
            holder.setText(R.id.info, roomFriendBean.getRemark());
            ImageView imageView = (ImageView) holder.getView(R.id.logo);
            View itemView = holder.getView(R.id.item_content);
            // Tags the row with its adapter position so onClick can look up the friend in
            // chatMessages.
            itemView.setTag(R.id.tag_first, holder.getAdapterPosition());
            itemView.setOnClickListener(this);
            ImageLoaderUtil.self().load(context, roomFriendBean.getLogo(), imageView, R.mipmap.logo_default);
            holder.setText(R.id.time, AppBuissTool.longTimeToHourStr(roomFriendBean.getCreateTime()));

        }

        @Override
        protected void convert(BaseViewHolder holder, Object o) {
            bindItem(holder, (RoomFriendBean) o);
        }

        @Override
        public void onClick(View v) {
            int index = (int) v.getTag(R.id.tag_first);
            if (itemSelectListener != null) {
                // index is the adapter position stored when the row was bound, and it addresses
                // chatMessages directly.
                itemSelectListener.onResult(chatMessages.get(index));
            }
            // The popup closes after any row tap, even when no listener is set.
            dismiss();
        }
    }
}
