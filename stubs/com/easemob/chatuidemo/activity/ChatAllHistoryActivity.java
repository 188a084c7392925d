// Stand-in for com.easemob.chatuidemo.activity.ChatAllHistoryActivity of the Easemob IM demo UI (conversation list).
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.im.IMSingleChatParams;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会话列表：每个有消息的会话一行（对方昵称、最后一条消息、时间、未读数），最近的在前；
 * 点击进入单聊。Intent 参数 single_chat_params 提供自己的头像、昵称。
 */
public class ChatAllHistoryActivity extends BaseActivity {

    private IMSingleChatParams mParams;
    private final List<EMConversation> mConversations = new ArrayList<EMConversation>();
    private ConversationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easemob_activity_chat_history);
        mParams = getIntent().getParcelableExtra("single_chat_params");

        ListView listView = (ListView) findViewById(R.id.easemob_history_list);
        listView.setEmptyView(findViewById(R.id.easemob_history_empty));
        mAdapter = new ConversationAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(mAdapter.getItem(position));
            }
        });

        // 优先级高于应用主界面（3），新消息先刷新列表，不拦截
        registerNewMessageReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        }, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        mConversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getMsgCount() > 0) {
                mConversations.add(conversation);
            }
        }
        Collections.sort(mConversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    private String nickOf(EMConversation conversation) {
        HXSDKHelper helper = HXSDKHelper.getInstance();
        if (helper instanceof DemoHXSDKHelper) {
            Map<String, User> contacts = ((DemoHXSDKHelper) helper).getContactList();
            User user = contacts == null ? null : contacts.get(conversation.getUserName());
            if (user != null) {
                return user.getNick();
            }
        }
        String nick = lastReceivedAttribute(conversation, ChatActivity.ATTR_NICK_NAME);
        return nick == null ? conversation.getUserName() : nick;
    }

    private static String lastReceivedAttribute(EMConversation conversation, String key) {
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (message.direct == EMMessage.Direct.RECEIVE) {
                try {
                    return message.getStringAttribute(key);
                } catch (EaseMobException e) {
                    // 这一条没有，再往前找
                }
            }
        }
        return null;
    }

    private void openChat(EMConversation conversation) {
        IMSingleChatParams params = mParams == null ? new IMSingleChatParams() : new IMSingleChatParams(mParams);
        params.mReceiverMSUid = conversation.getUserName();
        params.mReceiverAvatar = lastReceivedAttribute(conversation, ChatActivity.ATTR_USER_ICON);
        params.mReceiverNickName = nickOf(conversation);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", conversation.getUserName());
        intent.putExtra("single_chat_params", params);
        startActivity(intent);
    }

    private class ConversationAdapter extends BaseAdapter {

        private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.easemob_row_conversation, parent, false);
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            int unread = conversation.getUnreadMsgCount();
            ((TextView) view.findViewById(R.id.easemob_conv_name)).setText(nickOf(conversation));
            ((TextView) view.findViewById(R.id.easemob_conv_message))
                    .setText(CommonUtils.getMessageDigest(last, ChatAllHistoryActivity.this));
            ((TextView) view.findViewById(R.id.easemob_conv_time))
                    .setText(mTimeFormat.format(new Date(last.getMsgTime())));
            TextView unreadView = (TextView) view.findViewById(R.id.easemob_conv_unread);
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
