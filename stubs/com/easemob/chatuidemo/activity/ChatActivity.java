// Stand-in for com.easemob.chatuidemo.activity.ChatActivity of the Easemob IM demo UI (single chat screen).
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.R;
import com.dorsarex.im.ChatBanner;
import com.dorsarex.im.ChatBannerHelper;
import com.dorsarex.im.FetchOngoingOrders;
import com.dorsarex.im.IMData;
import com.dorsarex.im.IMSingleChatParams;
import com.dorsarex.im.OngoingOrders;
import com.dorsarex.im.OpenShop;
import com.dorsarex.im.ShopIMController;
import com.dorsarex.im.ShopImCtrlParams;
import com.dorsarex.im.ShowLocationParams;
import com.dorsarex.model.Address;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊界面：显示与对方的消息并发送文本消息。点位置消息时通过 EventBus 请应用打开地图（ShowLocationParams）。
 * Intent 参数：chatType（1 单聊）、userId（对方 IM 用户名）、single_chat_params（双方头像昵称，
 * IMSingleChatParams）、banner_params（聊天横幅的 JSON 文本，可无）。
 * 发出的消息带扩展属性 IM_USER_ICON、IM_USER_NICK_NAME（自己的头像、昵称）和
 * IM_CHAT_BANNER_INFO（横幅 JSON）。
 * 横幅：有 banner_params 时按它显示，否则按对方最近一条消息带的横幅，都没有时显示双方进行中的订单。
 * 通过 EventBus 向应用请求对方的店铺信息（ShopImCtrlParams → ShopIMController，有店铺时可“进店看看”）
 * 与进行中的订单（FetchOngoingOrders → OngoingOrders）。
 */
public class ChatActivity extends BaseActivity {

    /** 客服的 IM 用户名 */
    public static final String CUSTOM_SERVICE_USERNAME = "customer_service";
    /** 客服头像（空串时显示默认头像） */
    public static final String CUSTOM_SERVICE_ICON = "";
    /** 客服昵称 */
    public static final String CUSTOM_SERVICE_NICK_NAME = "私厨客服";

    static final String ATTR_USER_ICON = "IM_USER_ICON";
    static final String ATTR_NICK_NAME = "IM_USER_NICK_NAME";
    static final String ATTR_BANNER_INFO = "IM_CHAT_BANNER_INFO";

    /** 正在显示的聊天界面，没有时为 null */
    public static ChatActivity activityInstance = null;

    private String toChatUsername;
    private IMSingleChatParams mParams;
    private JSONObject mBannerInfo;
    private EMConversation conversation;
    private ShopIMController mShop;

    private ChatBanner mBanner;
    private Button mOpenShop;
    private ListView mListView;
    private EditText mInput;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easemob_activity_chat);
        activityInstance = this;

        Intent intent = getIntent();
        toChatUsername = intent.getStringExtra("userId");
        mParams = intent.getParcelableExtra("single_chat_params");
        String banner = intent.getStringExtra("banner_params");
        if (!TextUtils.isEmpty(banner)) {
            try {
                mBannerInfo = new JSONObject(banner);
            } catch (JSONException e) {
                mBannerInfo = null;
            }
        }
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        TextView title = (TextView) findViewById(R.id.easemob_chat_title);
        String receiverNick = mParams == null ? null : mParams.mReceiverNickName;
        title.setText(TextUtils.isEmpty(receiverNick) ? toChatUsername : receiverNick);

        mOpenShop = (Button) findViewById(R.id.easemob_chat_open_shop);
        mOpenShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShop != null && mShop.shopId != null) {
                    OpenShop openShop = new OpenShop();
                    openShop.mContext = ChatActivity.this;
                    openShop.mShopId = mShop.shopId;
                    EventBus.getDefault().post(openShop);
                }
            }
        });
        mBanner = (ChatBanner) findViewById(R.id.easemob_chat_banner);

        mListView = (ListView) findViewById(R.id.easemob_chat_list);
        mListView.setEmptyView(findViewById(R.id.easemob_chat_empty));
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = mAdapter.getItem(position);
                if (message.getType() == EMMessage.Type.LOCATION) {
                    LocationMessageBody body = (LocationMessageBody) message.getBody();
                    Address address = new Address();
                    address.poiName = body.getAddress();
                    address.lat = body.getLatitude();
                    address.lng = body.getLongitude();
                    ShowLocationParams params = new ShowLocationParams();
                    params.mContext = ChatActivity.this;
                    params.mAddress = address;
                    EventBus.getDefault().post(params);
                }
            }
        });

        mInput = (EditText) findViewById(R.id.easemob_chat_input);
        Button send = (Button) findViewById(R.id.easemob_chat_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString();
                if (text.trim().length() > 0) {
                    sendText(text);
                }
            }
        });

        // 优先级低于应用主界面（3）：主界面只放过属于当前聊天的消息
        registerNewMessageReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String from = intent.getStringExtra("from");
                if (toChatUsername != null && toChatUsername.equals(from)) {
                    abortBroadcast();
                    refresh();
                }
            }
        }, 2);

        EventBus.getDefault().register(this);
        JSONObject bannerInfo = mBannerInfo != null ? mBannerInfo : lastReceivedBannerInfo();
        ChatBannerHelper.ResolvedParam bannerParam = ChatBannerHelper.resolveParam(bannerInfo);
        if (bannerParam != null) {
            mBanner.init(bannerParam);
        }
        if (toChatUsername != null && !toChatUsername.equals(CUSTOM_SERVICE_USERNAME)) {
            showShop(IMData.INSTANCE.getShopIMController(toChatUsername));
            ShopImCtrlParams shopParams = new ShopImCtrlParams();
            shopParams.userId = toChatUsername;
            EventBus.getDefault().post(shopParams);
            if (bannerParam == null) {
                OngoingOrders orders = IMData.INSTANCE.getOngoingOrders(toChatUsername);
                if (orders != null) {
                    showOngoingOrders(orders);
                } else {
                    FetchOngoingOrders fetch = new FetchOngoingOrders();
                    fetch.mOtherSideUid = toChatUsername;
                    EventBus.getDefault().post(fetch);
                }
            }
        }
    }

    /**
     * EventBus：应用取回的对方店铺信息与进行中的订单。
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ShopIMController) {
            ShopIMController shop = (ShopIMController) event;
            if (toChatUsername != null && toChatUsername.equals(shop.mMsUid)) {
                IMData.INSTANCE.putShopIMController(shop);
                showShop(shop);
            }
        } else if (event instanceof OngoingOrders) {
            // 应用先按对方 uid 存入 IMData 再发出，是不是这个会话的订单以此判断
            if (toChatUsername != null && IMData.INSTANCE.getOngoingOrders(toChatUsername) == event) {
                showOngoingOrders((OngoingOrders) event);
            }
        }
    }

    private void showShop(ShopIMController shop) {
        mShop = shop;
        mOpenShop.setVisibility(shop != null && shop.shopId != null ? View.VISIBLE : View.GONE);
    }

    private void showOngoingOrders(OngoingOrders orders) {
        ChatBannerHelper.ResolvedParam param = new ChatBannerHelper.ResolvedParam();
        param.mType = ChatBannerHelper.ChatBannerType.ONGOING_ORDER;
        param.mList = new ArrayList<ChatBannerHelper.ResolvedParamExtra>();
        if (orders.briefShowList != null) {
            for (OngoingOrders.OrderItem item : orders.briefShowList) {
                ChatBannerHelper.ResolvedParamExtra extra = new ChatBannerHelper.ResolvedParamExtra();
                extra.mId = item.orderId;
                extra.mText = item.briefShow;
                extra.mExpand = Long.valueOf(item.buyerId);
                param.mList.add(extra);
            }
        }
        if (!param.isOngoingOrderAndEmpty()) {
            mBanner.init(param);
        }
    }

    /**
     * 对方最近一条消息带的横幅 JSON，没有时为 null。
     */
    private JSONObject lastReceivedBannerInfo() {
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (message.direct == EMMessage.Direct.RECEIVE) {
                try {
                    return message.getJSONObjectAttribute(ATTR_BANNER_INFO);
                } catch (EaseMobException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    private void refresh() {
        if (EMChatManager.getInstance().getCurrentUser() != null) {
            conversation = EMChatManager.getInstance().getConversation(toChatUsername);
            conversation.resetUnreadMsgCount();
        }
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    private void sendText(String text) {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, R.string.easemob_not_login, Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatUsername);
        String avatar = mParams == null ? null : mParams.mSenderAvatar;
        String nick = mParams == null ? null : mParams.mSenderNickName;
        // 没有传入自己的头像、昵称时，沿用上一条发出的消息所带的
        if (TextUtils.isEmpty(avatar)) {
            avatar = lastSentAttribute(ATTR_USER_ICON);
        }
        if (TextUtils.isEmpty(nick)) {
            nick = lastSentAttribute(ATTR_NICK_NAME);
        }
        if (!TextUtils.isEmpty(avatar)) {
            message.setAttribute(ATTR_USER_ICON, avatar);
        }
        if (!TextUtils.isEmpty(nick)) {
            message.setAttribute(ATTR_NICK_NAME, nick);
        }
        if (mBannerInfo != null) {
            message.setAttribute(ATTR_BANNER_INFO, mBannerInfo);
        }
        mInput.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(int code, String error) {
                Toast.makeText(ChatActivity.this, R.string.easemob_send_failed, Toast.LENGTH_SHORT).show();
                refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private String lastSentAttribute(String key) {
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (message.direct == EMMessage.Direct.SEND) {
                try {
                    return message.getStringAttribute(key);
                } catch (EaseMobException e) {
                    // 这一条没有，再往前找
                }
            }
        }
        return null;
    }

    private class MessageAdapter extends BaseAdapter {

        private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return conversation.getMsgCount();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.easemob_row_message, parent, false);
            EMMessage message = getItem(position);
            boolean sent = message.direct == EMMessage.Direct.SEND;
            String nick;
            if (sent) {
                nick = getString(R.string.easemob_me);
            } else {
                try {
                    nick = message.getStringAttribute(ATTR_NICK_NAME);
                } catch (EaseMobException e) {
                    nick = message.getFrom();
                }
            }
            ((LinearLayout) view).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            ((TextView) view.findViewById(R.id.easemob_msg_nick)).setText(nick);
            String content = CommonUtils.getMessageDigest(message, ChatActivity.this);
            if (message.getType() == EMMessage.Type.LOCATION) {
                content += ((LocationMessageBody) message.getBody()).getAddress();
            }
            ((TextView) view.findViewById(R.id.easemob_msg_content)).setText(content);
            ((TextView) view.findViewById(R.id.easemob_msg_time))
                    .setText(mTimeFormat.format(new Date(message.getMsgTime())));
            return view;
        }
    }
}
