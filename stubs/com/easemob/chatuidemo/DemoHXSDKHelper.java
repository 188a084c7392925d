// Stand-in for com.easemob.chatuidemo.DemoHXSDKHelper of the Easemob IM demo UI.
package com.easemob.chatuidemo;

import com.dorsarex.im.IMUtils;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 应用使用的 HXSDKHelper：另外管理联系人列表；帐号在其他设备登录时通过 EventBus 告诉应用（IMUtils.IM_CONFLICT）。
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    /** 消息扩展属性：发送方昵称 */
    static final String ATTR_NICK_NAME = "IM_USER_NICK_NAME";

    private Map<String, User> contactList;

    /**
     * 联系人列表。没有设置过时，由当前用户的会话得出：每个会话的对方一个，
     * 昵称取对方最近一条消息带的昵称。
     */
    public Map<String, User> getContactList() {
        if (contactList == null) {
            Map<String, User> contacts = new HashMap<String, User>();
            for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
                User user = new User(conversation.getUserName());
                List<EMMessage> messages = conversation.getAllMessages();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).direct == EMMessage.Direct.RECEIVE) {
                        try {
                            user.setNick(messages.get(i).getStringAttribute(ATTR_NICK_NAME));
                        } catch (EaseMobException e) {
                            continue;
                        }
                        break;
                    }
                }
                contacts.put(user.getUsername(), user);
            }
            return contacts;
        }
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    @Override
    protected void onConnectionConflict() {
        EventBus.getDefault().post(IMUtils.IM_CONFLICT);
    }

    @Override
    public void logout(EMCallBack callback) {
        contactList = null;
        super.logout(callback);
    }
}
