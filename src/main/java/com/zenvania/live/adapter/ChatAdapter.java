/*
 * Shows a chat conversation as a list with six row types: text, image and voice messages, each in
 * an incoming (odd type) and an outgoing (even type) layout. ChatMessageItem turns each
 * RoomChatMsgBean into one of these types. convert hands every row to bindItem, which calls the
 * matching bind method for the view type. The bind methods put data into view tags and set the
 * adapter as click listener, and onClick reads those tags back to open an image or to download and
 * play a voice clip. myLogo comes from the stored user at construction, while otherLogo stays null
 * until assigned through its public field.
 */
package com.zenvania.live.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ui.main.PictureListShowActivity;
import com.zenvania.live.utils.AudioPlayer;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.AppBuissTool;
import com.framework.common.FileUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.NumberUtil;
import com.framework.common.VLog;
import com.framework.common.http.DownFileUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {
    /**
     * Static, so every ChatAdapter instance shares it. It maps a voice duration to the blank
     * placeholder text built for that duration, so each duration is built at most once. Nothing in
     * this class removes entries.
     */
    private static Map<Integer, String> textCache = new HashMap<>();

    public String myLogo = null;
    public String otherLogo = null;

    public ChatAdapter(List data) {
        super(data);

        // loadUser can give null, and myLogo then stays null, so outgoing rows fall back to the
        // default logo image.
        UserBean userBean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (userBean != null) {
            myLogo = userBean.userLogo;
        }
        // These numbers must match the values returned by ChatMessageItem.getItemType, or a row
        // has no layout.
        addItemType(1, R.layout.item_chat_left_text);
        addItemType(2, R.layout.item_chat_right_text);
        addItemType(3, R.layout.chatting_item_msg_img_left);
        addItemType(4, R.layout.chatting_item_msg_img_right);
        addItemType(5, R.layout.chatting_item_msg_voice_left);
        addItemType(6, R.layout.chatting_item_msg_voice_right);
    }

    /**
     * Opens the cached file, starts playback on the shared AudioPlayer and starts the play-icon
     * animation. The completion listener stops the animation and rewinds it to frame 0. Any
     * failure, such as a missing file, is only logged.
     */
    private void playVoice(final AnimationDrawable anim, File file) {
        try {
            FileInputStream fset = new FileInputStream(file);
            AudioPlayer.getInstance().play(fset);
            anim.start();
            AudioPlayer.getInstance().setCompletionListener(new AudioPlayer.OnCompleteListener() {
                @Override
                public void onComplete() {
                    anim.stop();
                    anim.selectDrawable(0);
                }
            });
        } catch (Exception e) {
            VLog.v("播放失败：" + e.toString());
        }
    }

    /**
     * type is 0 for incoming rows (logo from otherLogo) and 1 for outgoing rows (myLogo), as
     * passed by bindItem.
     */
    private void bindVoiceItem(final BaseViewHolder holder, ChatMessageItem item, int type) {
        ImageView logo = (ImageView) holder.getView(R.id.logo);
        final View viewUnread = holder.getView(R.id.isRead);
        viewUnread.setVisibility(View.GONE);
        holder.setText(R.id.time, AppBuissTool.longTimeToHourStr(item.message.getCreateTime()));
        if (type == 1) {
            ImageLoaderUtil.self().load(FabricApplication.getInstance(), myLogo, logo, R.mipmap.logo_default);
            VLog.v("我的logo:" + myLogo);
        } else {
            ImageLoaderUtil.self().load(FabricApplication.getInstance(), otherLogo, logo, R.mipmap.logo_default);
            VLog.v("对方的logo:" + otherLogo);
        }
        String yusoufileUrl = null;//语音文件服务器路径
        int sponsorVoiceTimes = 1;
        String content = item.message.getContent();
        // Content is expected as "url&seconds", for example "a/b/123.amr&5", which gives the url
        // "a/b/123.amr" and 5 seconds. With any other number of '&' parts, the url stays null and
        // the duration stays 1.
        String path[] = content.split("&");
        if (path.length == 2) {
            yusoufileUrl = path[0];
            sponsorVoiceTimes = NumberUtil.toInt(path[1]);
        }

        // Durations of zero or less are raised to 1, so the placeholder and the time label never
        // show 0.
        if (sponsorVoiceTimes <= 0) {
            sponsorVoiceTimes = 1;
        }
        /** 缓存辅助 语音占位符*/
        String tvText = "";
        Integer key = sponsorVoiceTimes;
        // The placeholder is one space plus one space per second, so the bubble widens with
        // length. For 5 seconds that gives 6 spaces. The break fires after the space at i = 61, so
        // long clips top out at 63 spaces.
        if (textCache.get(key) == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" ");
            for (int i = 0; i < sponsorVoiceTimes; i++) {
                buffer.append(" ");
                if (i > 60) {
                    break;
                }
            }
            VLog.v("缓存生成:" + key);
            tvText = buffer.toString();
            textCache.put(key, tvText);
        } else {
            tvText = textCache.get(key);
            VLog.v("缓存获取:" + key);
        }

        holder.setText(R.id.tv_chatcontent, tvText);
        holder.setText(R.id.voice_time, "" + sponsorVoiceTimes);
        /** 语音item点击 */
        View msgMain = holder.getView(R.id.msg_main);
        // A null URL here is what onClick reports as invalid voice data.
        msgMain.setTag(R.id.tag_first, yusoufileUrl);
        File file;
        // The local cache name is the URL's last path segment plus "_tem", so ".../x/123.amr" maps
        // to "123.amr_tem". Without a URL, a timestamp name is used, which differs on each bind.
        if (TextUtils.isEmpty(yusoufileUrl)) {
            String fileName = System.currentTimeMillis() + ".amr_tem";
            file = FileUtil.createCacheFile(FabricApplication.getInstance(), fileName);
        } else {
            String[] uris = yusoufileUrl.split("/");
            int len = uris.length;
            String _fileName = uris[len - 1] + "_tem";
            file = FileUtil.createCacheFile(FabricApplication.getInstance(), _fileName);
        }
        // The unread dot shows until a non-empty cached copy exists, meaning the clip has not been
        // downloaded yet.
        if (file.exists() && file.isFile() && file.length() > 0) {
            viewUnread.setVisibility(View.GONE);
        } else {
            viewUnread.setVisibility(View.VISIBLE);
        }
        // onClick needs all three tags: the URL, the cache File and the unread dot.
        msgMain.setTag(R.id.tag_second, file);
        msgMain.setTag(R.id.tag_three, viewUnread);
        msgMain.setOnClickListener(this);
    }

    private void bindTextItem(BaseViewHolder holder, ChatMessageItem item) {
        TextView textView = (TextView) holder.getView(R.id.text_msg);
        // Stores the adapter position in the tag. onClick has no branch for text_msg.
        textView.setTag(R.id.tag_first, holder.getAdapterPosition());
        textView.setOnClickListener(this);
        ImageView logo = (ImageView) holder.getView(R.id.logo);
        if (myLogo != null) {
            ImageLoaderUtil.self().load(FabricApplication.getInstance(), myLogo, logo, R.mipmap.logo_default);
        }
        holder.setText(R.id.time, AppBuissTool.longTimeToHourStr(item.message.getCreateTime()));
        holder.setText(R.id.text_msg, item.message.getContent());
    }

    /**
     * @param holder
     * @param item
     * @param type     0  left 1 right
     */
    private void bindImageItem(BaseViewHolder holder, ChatMessageItem item, int type) {
        // The image URL is the message content itself. It is both loaded here and stored in the
        // tag so onClick can open it full screen.
        ImageView logo = (ImageView) holder.getView(R.id.logo);
        ImageView img = (ImageView) holder.getView(R.id.img);
        holder.setText(R.id.time, AppBuissTool.longTimeToHourStr(item.message.getCreateTime()));
        VLog.v("图片type:" + type);
        if (type == 1) {
            ImageLoaderUtil.self().load(FabricApplication.getInstance(), myLogo, logo, R.mipmap.logo_default);
            VLog.v("我的logo:" + myLogo);
        } else {
            ImageLoaderUtil.self().load(FabricApplication.getInstance(), otherLogo, logo, R.mipmap.logo_default);
            VLog.v("对方的logo:" + otherLogo);
        }
        img.setTag(R.id.tag_first, item.message.getContent());
        img.setOnClickListener(this);
        ImageLoaderUtil.self().load(FabricApplication.getInstance(), item.message.getContent(), img, R.mipmap.photo_default);
    }

    private void bindOtherTextItem(BaseViewHolder holder, ChatMessageItem item) {
        TextView textView = (TextView) holder.getView(R.id.text_msg);
        textView.setTag(R.id.tag_first, holder.getAdapterPosition());
        textView.setOnClickListener(this);
        ImageView logo = (ImageView) holder.getView(R.id.logo);
        if (otherLogo != null) {
            ImageLoaderUtil.self().load(FabricApplication.getInstance(), otherLogo, logo, R.mipmap.logo_default);
        }
        VLog.v("文本 对方logo:" + otherLogo);
        holder.setText(R.id.time, AppBuissTool.longTimeToHourStr(item.message.getCreateTime()));
        holder.setText(R.id.text_msg, item.message.getContent());
    }

    protected void bindItem(BaseViewHolder holder, ChatMessageItem item) {
        VLog.v("other:" + otherLogo);
        VLog.v("my:" + myLogo);
        // Types 3 and 5 pass 0 (incoming, otherLogo) and types 4 and 6 pass 1 (outgoing, myLogo).
        // Any other type binds nothing.
        switch (holder.getItemViewType()) {
            case 1:
                bindOtherTextItem(holder, item);
                break;
            case 2:
                bindTextItem(holder, item);
                break;
            case 3:
                bindImageItem(holder, item, 0);
                break;
            case 4:
                bindImageItem(holder, item, 1);
                break;
            case 5:
                bindVoiceItem(holder, item, 0);
                break;
            case 6:
                bindVoiceItem(holder, item, 1);
                break;

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every entry in the data list must be a ChatMessageItem, or this cast throws.
        bindItem(holder, (ChatMessageItem) item);
    }

    @Override
    public void onClick(View v) {
        // An image click opens the picture viewer with the URL from the tag. A voice click checks
        // the URL tag, then the File tag, then the dot tag before playing.
        if (v.getId() == R.id.img) {
            String url = (String) v.getTag(R.id.tag_first);
            PictureListShowActivity.startWithUrl(mContext, url);
        } else if (v.getId() == R.id.msg_main) {
            if (v.getTag(R.id.tag_first) == null) {
                ToastUtil2.show("无效语音数据");
            } else {
                if (v.getTag(R.id.tag_second) == null) {
                    ToastUtil2.show("无效数据");
                } else {
                    if (v.getTag(R.id.tag_three) != null) {
                        final View viewUnread = (View) v.getTag(R.id.tag_three);
                        final ImageView playIcon = (ImageView) v.findViewById(R.id.playIcon);
                        // The play icon's background must be an AnimationDrawable, or this cast
                        // throws.
                        final AnimationDrawable anim = (AnimationDrawable) playIcon.getBackground();
                        final File file = (File) v.getTag(R.id.tag_second);
                        VLog.v("缓存文件:" + file.toString());
                        // The dot is hidden as soon as the clip is tapped, before any download
                        // finishes.
                        viewUnread.setVisibility(View.GONE);
                        // With no non-empty cached copy, the URL is downloaded to the cache path
                        // and played on completion, and a failure only shows a toast. Otherwise
                        // the cached file plays at once.
                        if (!file.exists() || !file.isFile() || file.length() <= 0) {
                            //下载语音
                            new DownFileUtil().downLoad(v.getTag(R.id.tag_first).toString(), file.toString(),
                                    new DownFileUtil.OnDownLoadListener() {

                                        @Override
                                        public void onDownLoadStart() {

                                        }

                                        @Override
                                        public void onDownLoadComplete() {
                                            playVoice(anim, file);
                                        }

                                        @Override
                                        public void onDownLoadError() {
                                            ToastUtil2.show("下载语音文件失败，请稍后尝试");
                                        }
                                    });
                        } else {
                            VLog.log("下载文件，播放缓存");
                            playVoice(anim, file);
                        }
                    }
                }

            }
        }
    }


    /**
     * Wraps one chat message and decides its row type.
     */
    public static class ChatMessageItem implements MultiItemEntity {

        private RoomChatMsgBean message;

        public ChatMessageItem(RoomChatMsgBean message) {
            this.message = message;
        }

        @Override
        public int getItemType() {
            // Defaults to 1, incoming text.
            int type = 1;
            // ownerId equal to receiverId marks the message as incoming. For incoming messages,
            // type 2 gives 3 and type 3 gives 5, and anything else stays 1. For outgoing messages,
            // 1 gives 2, 2 gives 4, 3 gives 6, and anything else gives 2. A null ownerId throws
            // here.
            if (message.getOwnerId().equals(message.getReceiverId())) {
                //消息是别人的
                switch (message.getType()) {
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 5;
                        break;
                }
            }else{
                //自己
                switch (message.getType()) {
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 4;
                        break;
                    case 3:
                        type = 6;
                        break;
                    default:
                        type = 2;
                }
            }
            return type;
        }
    }
}
