package com.dorsarex.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import com.amap.api.location.AMapLocation;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.dorsarex.model.Address;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

/**
 * Static helpers for the chat feature. They post an unread-count refresh event on EventBus and
 * format the count, and open ChatActivity for a single chat. They scan a conversation's messages
 * from newest to oldest for avatars and banner info, and convert an AMap location into an Address.
 * They also do Base64 over UTF-8 and load images with Picasso, falling back to a drawable when no
 * URL is given.
 */
public class IMUtils {

    public static final String IM_CONFLICT = "conflict";
    public static final String REFRESH_UNREAD_MSG_COUNT = "refresh_unread_msg_count";

    /**
     * 刷新未读信息数量
     */
    public static void refreshUnreadMsgCount() {
        // The event is the plain String constant itself, so subscribers must match on its value
        // rather than on a dedicated event type.
        EventBus.getDefault().post(REFRESH_UNREAD_MSG_COUNT);
    }

    /**
     * Badge text works as follows: counts below 1, including negatives, give "0", 1 to 99 give the
     * number, and 100 or more give "...". For example, 7 gives "7" and 150 gives "...".
     */
    public static String getRefreshUnreadMsgCount(int count) {
        if (count < 1) {
            return "0";
        } else if (count < 100) {
            return String.valueOf(count);
        } else {
            // 100条及以上消息
            return "...";
        }
    }

    /**
     * 跳转单聊
     * @param context
     * @param receiverMsUid 给谁发送消息，用户msUid
     * @param params 自己和对方的信息
     * @param bannerInfo 底部高亮条信息
     */
    public static void singleChat(Context context
            , String receiverMsUid
            , IMSingleChatParams params
            , JSONObject bannerInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", receiverMsUid);
        intent.putExtra("single_chat_params", params);
        // The banner JSONObject travels as its string form, and the extra is left out entirely
        // when bannerInfo is null.
        if (bannerInfo != null) {
            intent.putExtra("banner_params", bannerInfo.toString());
        }
        context.startActivity(intent);
    }

    /**
     * 取消息列表里面的最后一对头像
     * @param conversation
     * @return
     */
    public static LastAvatars getLastAvatar(EMConversation conversation) {
        // The result is never null; for an empty conversation or a null message list both avatars
        // stay empty strings.
        LastAvatars lastAvatars = new LastAvatars();

        int msgCount = conversation.getMsgCount();
        do {
            if (msgCount <= 0) {
                break;
            }

            List<EMMessage> msgList = conversation.getAllMessages();
            if (msgList == null) {
                break;
            }

            lastAvatars.mSendAvatar = "";
            lastAvatars.mReceiveAvatar = "";

            // This walks back from the newest message at index msgCount - 1, keeping the first
            // non-empty IM_USER_ICON per direction. For example, with [R1, S2, R3] it takes the
            // receive avatar from R3, then the send avatar from S2, and stops.
            while (msgCount > 0) {
                EMMessage emMsg = msgList.get(msgCount - 1);
                if (emMsg.direct == EMMessage.Direct.SEND) {
                    if (TextUtils.isEmpty(lastAvatars.mSendAvatar)) {
                        // If reading the attribute throws, the field stays empty, so an older
                        // message of the same direction can still supply it.
                        try {
                            lastAvatars.mSendAvatar = emMsg.getStringAttribute("IM_USER_ICON");
                        } catch (EaseMobException eme) {
                        }
                    }
                } else if (emMsg.direct == EMMessage.Direct.RECEIVE) {
                    if (TextUtils.isEmpty(lastAvatars.mReceiveAvatar)) {
                        try {
                            lastAvatars.mReceiveAvatar = emMsg.getStringAttribute("IM_USER_ICON");
                        } catch (EaseMobException eme) {

                        }
                    }
                }

                if (!TextUtils.isEmpty(lastAvatars.mSendAvatar) && !TextUtils.isEmpty(lastAvatars.mReceiveAvatar)) {
                    break;
                }

                msgCount--;
            }
        } while (false);

        return lastAvatars;
    }

    public static JSONObject getLastBannerInfo(EMConversation conversation) {
        // This stays null for an empty conversation, a null list, no received message, or a newest
        // received message with no readable banner.
        JSONObject bannerInfo = null;

        int msgCount = conversation.getMsgCount();

        do {
            if (msgCount <= 0) {
                break;
            }

            List<EMMessage> msgList = conversation.getAllMessages();
            if (msgList == null) {
                break;
            }

            // Sent messages are skipped. The loop stops at the first received message from the end
            // whether or not it carries IM_CHAT_BANNER_INFO, so a banner on an older received
            // message is never returned.
            while (msgCount > 0) {
                EMMessage emMsg = msgList.get(msgCount - 1);
                if (emMsg.direct == EMMessage.Direct.RECEIVE) {
                    try {
                        bannerInfo = emMsg.getJSONObjectAttribute("IM_CHAT_BANNER_INFO");
                    } catch (EaseMobException eme) {
                    }
                    break;
                }

                msgCount--;
            }
        } while (false);

        return bannerInfo;
    }

    public static Address getAddressFromlocation(AMapLocation location) {
        Address address = new Address();
        address.lat = location.getLatitude();
        // Longitude is written to both lon and lng, so code reading either field gets the same
        // value.
        address.lon = location.getLongitude();
        address.lng = location.getLongitude();
        address.city = location.getCity();
        address.cityCode = location.getCityCode();
        address.province = location.getProvince();
        address.district = location.getDistrict();
        address.street = location.getStreet();
        address.poiName = location.getPoiName();
        return address;
    }

    /**
     * 以UTF-8编码后进行Base64编码
     * @param str
     * @return
     */
    public static String encodeBase64(String str) {
        byte[] result = null;
        try {
            result = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            //
        }
        // Base64.DEFAULT inserts line breaks and ends the output with a newline, so callers that
        // compare or embed the result may need to strip it.
        return Base64.encodeToString(result, Base64.DEFAULT);
    }
    public static String decodeBase64(String base64Str) {
        // This returns "" only if the UTF-8 conversion fails. Malformed Base64 input makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        String result = "";
        try {
            result = new String(Base64.decode(base64Str, Base64.DEFAULT),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            //
        }

        return result;
    }

    /**
     * This does nothing for a null imageView. An empty or null URL loads the default drawable
     * itself; otherwise the URL loads with that drawable as placeholder and error image. RGB_565
     * drops alpha and uses half the per-pixel memory of ARGB_8888.
     */
    public static void loadNetWorkUrlForImageView(Context context, String url, int defaultDrawableId, ImageView imageView){
        if (imageView==null){
            return ;
        }

        if (TextUtils.isEmpty(url)){
            Picasso.with(context).load(defaultDrawableId).config(Bitmap.Config.RGB_565).placeholder(defaultDrawableId).error(defaultDrawableId).noFade().into(imageView);
        }else {
            Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).placeholder(defaultDrawableId).error(defaultDrawableId).noFade().into(imageView);
        }
    }

    /**
     * This follows the same flow as loadNetWorkUrlForImageView, using the avatar URL and
     * placeholderDrawable as the fallback.
     */
    public static void loadUserIcon(Context context, String avatar, int placeHolderDrawable, ImageView iconImage) {
        if (iconImage == null) {
            return;
        }

        if(TextUtils.isEmpty(avatar)){
            Picasso.with(context).load(placeHolderDrawable).config(Bitmap.Config.RGB_565).placeholder(placeHolderDrawable).error(placeHolderDrawable).noFade().into(iconImage);
        }else{
            Picasso.with(context).load(avatar).config(Bitmap.Config.RGB_565).placeholder(placeHolderDrawable).error(placeHolderDrawable).noFade().into(iconImage);
        }
    }
}
