// Stand-in for com.easemob.chat.EMChatManager of the Easemob IM SDK 2.x.
package com.easemob.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天管理：登录登出、收发消息、会话与未读数。
 * 没有 IM 服务器可连，服务端（帐号、待投递的消息）与本地会话一起保存在内存中，
 * 初始化后同时写入应用 files 目录下的 easemob/chat_store.json。
 * 发给某个用户的消息在该用户登录时投递：存入其会话并发出新消息广播（action 见
 * getNewMessageBroadcastAction()，extra 为 from、msgid）。
 */
public class EMChatManager {

    private static final String TAG = "EMChatManager";
    private static final String STORE_DIR = "easemob";
    private static final String STORE_FILE = "chat_store.json";

    /** 用户名或密码为空，或与帐号不符 */
    private static final int ERROR_INVALID_PASSWORD_USERNAME = -1005;
    /** 未登录 */
    private static final int ERROR_NOT_LOGGED_IN = -1001;
    /** 消息内容不完整（没有接收方） */
    private static final int ERROR_INVALID_MESSAGE = -1003;

    private static EMChatManager sInstance;

    private Context mAppContext;
    private EMChatOptions mOptions = new EMChatOptions();
    private boolean mAppInited;
    private String mCurrentUser;
    private long mLastMsgTime;

    /** 服务端：帐号与密码 */
    private final Map<String, String> mAccounts = new HashMap<String, String>();
    /** 服务端：发给各用户、尚未投递的消息 */
    private final Map<String, List<EMMessage>> mInbox = new HashMap<String, List<EMMessage>>();
    /** 本地：各用户自己的会话，按对方用户名 */
    private final Map<String, LinkedHashMap<String, EMConversation>> mConversations =
            new HashMap<String, LinkedHashMap<String, EMConversation>>();
    /** 待发出的新消息广播，及是否有一条正在发出 */
    private final List<EMMessage> mBroadcastQueue = new ArrayList<EMMessage>();
    private boolean mBroadcasting;
    /** 连接状态的监听者 */
    private final List<EMConnectionListener> mConnectionListeners = new ArrayList<EMConnectionListener>();
    /** 应用初始化完成（EMChat.setAppInited）前收到的消息，之后再广播 */
    private final List<EMMessage> mPendingBroadcasts = new ArrayList<EMMessage>();

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatManager();
        }
        return sInstance;
    }

    /**
     * 由 EMChat.init 调用：绑定应用并读入保存的数据（相当于进程启动，登录状态清空）。
     */
    synchronized void init(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppInited = false;
        mCurrentUser = null;
        mPendingBroadcasts.clear();
        mConnectionListeners.clear();
        mBroadcastQueue.clear();
        mBroadcasting = false;
        mAccounts.clear();
        mInbox.clear();
        mConversations.clear();
        loadStore();
    }

    synchronized void setAppInited() {
        mAppInited = true;
        List<EMMessage> pending = new ArrayList<EMMessage>(mPendingBroadcasts);
        mPendingBroadcasts.clear();
        for (EMMessage message : pending) {
            broadcastNewMessage(message);
        }
    }

    /**
     * 新消息广播的 action（有序广播，只发给本应用）。
     */
    public String getNewMessageBroadcastAction() {
        Context context = mAppContext;
        return context == null ? "easemob.newmsg" : "easemob.newmsg." + context.getPackageName();
    }

    public EMChatOptions getChatOptions() {
        return mOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        if (options != null) {
            mOptions = options;
        }
    }

    /**
     * 当前登录的用户名，未登录时为 null。
     */
    public synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * 用后台分配的帐号登录。帐号第一次登录时在服务端建立；之后密码必须一致。
     * 登录成功后投递发给该用户的离线消息。回调在主线程。
     */
    public void login(String username, String password, final EMCallBack callback) {
        final List<EMMessage> delivered;
        synchronized (this) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                postError(callback, ERROR_INVALID_PASSWORD_USERNAME, "username or password is empty");
                return;
            }
            String known = mAccounts.get(username);
            if (known != null && !known.equals(password)) {
                postError(callback, ERROR_INVALID_PASSWORD_USERNAME, "invalid password for " + username);
                return;
            }
            mAccounts.put(username, password);
            if (!username.equals(mCurrentUser)) {
                mPendingBroadcasts.clear();
            }
            mCurrentUser = username;
            delivered = deliverInbox(username);
            saveStore();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMMessage message : delivered) {
                    onMessageReceived(message);
                }
            }
        });
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    /**
     * 服务端：帐号 username 在另一台设备上登录。本设备上该帐号的会话被断开（之后的消息留在服务端），
     * 连接监听者收到 EMError.CONNECTION_CONFLICT。
     */
    public void loginOnAnotherDevice(String username) {
        final List<EMConnectionListener> listeners;
        synchronized (this) {
            if (username == null || !username.equals(mCurrentUser)) {
                return;
            }
            mCurrentUser = null;
            mPendingBroadcasts.clear();
            listeners = new ArrayList<EMConnectionListener>(mConnectionListeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : listeners) {
                    listener.onDisconnected(EMError.CONNECTION_CONFLICT);
                }
            }
        });
    }

    /**
     * 服务端：用户 from 在另一台设备上（用其帐号与密码）发出一条消息。接收方正登录在本设备时立即投递
     * （存入其会话并发出新消息广播），否则留在服务端，等其登录时投递。帐号或密码不符、没有接收方时不发出。
     */
    public void sendFromAnotherDevice(String from, String password, EMMessage message) {
        final EMMessage receiverCopy;
        synchronized (this) {
            String known = mAccounts.get(from);
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(password) || (known != null && !known.equals(password))
                    || TextUtils.isEmpty(message.to)) {
                return;
            }
            mAccounts.put(from, password);
            message.from = from;
            message.direct = EMMessage.Direct.SEND;
            message.msgTime = nextMsgTime();
            message.msgId = from + "-" + message.msgTime + "-" + Integer.toHexString(System.identityHashCode(message));
            message.unread = false;
            receiverCopy = message.copyForReceiver();
            if (!message.to.equals(mCurrentUser)) {
                List<EMMessage> inbox = mInbox.get(message.to);
                if (inbox == null) {
                    inbox = new ArrayList<EMMessage>();
                    mInbox.put(message.to, inbox);
                }
                inbox.add(receiverCopy);
                saveStore();
                return;
            }
            conversationOf(mCurrentUser, from).addMessage(receiverCopy);
            saveStore();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessageReceived(receiverCopy);
            }
        });
    }

    /**
     * 登出；之后收到的消息留在服务端，下次登录时投递。
     */
    public void logout(final EMCallBack callback) {
        synchronized (this) {
            mCurrentUser = null;
            mPendingBroadcasts.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 发送消息：发送方为当前用户，消息存入与接收方的会话，对方的一份留在服务端等其登录后投递。
     */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        final EMMessage receiverCopy;
        final boolean toSelf;
        synchronized (this) {
            if (mCurrentUser == null) {
                postError(callback, ERROR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(message.to)) {
                postError(callback, ERROR_INVALID_MESSAGE, "no receiver");
                return;
            }
            message.from = mCurrentUser;
            message.direct = EMMessage.Direct.SEND;
            message.msgTime = nextMsgTime();
            message.msgId = mCurrentUser + "-" + message.msgTime + "-" + Integer.toHexString(System.identityHashCode(message));
            message.unread = false;
            conversationOf(mCurrentUser, message.to).addMessage(message);
            receiverCopy = message.copyForReceiver();
            toSelf = message.to.equals(mCurrentUser);
            if (toSelf) {
                conversationOf(mCurrentUser, message.to).addMessage(receiverCopy);
            } else {
                List<EMMessage> inbox = mInbox.get(message.to);
                if (inbox == null) {
                    inbox = new ArrayList<EMMessage>();
                    mInbox.put(message.to, inbox);
                }
                inbox.add(receiverCopy);
            }
            saveStore();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (toSelf) {
                    onMessageReceived(receiverCopy);
                }
            }
        });
    }

    /**
     * 当前用户与 username 的会话，没有时新建一个空会话。未登录时返回不保存的空会话。
     */
    public synchronized EMConversation getConversation(String username) {
        if (mCurrentUser == null) {
            return new EMConversation(username);
        }
        return conversationOf(mCurrentUser, username);
    }

    /**
     * 当前用户的全部会话，按对方用户名。
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<String, EMConversation>();
        if (mCurrentUser != null && mConversations.get(mCurrentUser) != null) {
            result.putAll(mConversations.get(mCurrentUser));
        }
        return result;
    }

    /**
     * 当前用户会话中的一条消息，没有时为 null。
     */
    public synchronized EMMessage getMessage(String msgId) {
        if (msgId == null || mCurrentUser == null || mConversations.get(mCurrentUser) == null) {
            return null;
        }
        for (EMConversation conversation : mConversations.get(mCurrentUser).values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * 当前用户全部会话的未读消息数。
     */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        if (mCurrentUser != null && mConversations.get(mCurrentUser) != null) {
            for (EMConversation conversation : mConversations.get(mCurrentUser).values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- internal

    private long nextMsgTime() {
        long now = System.currentTimeMillis();
        mLastMsgTime = now > mLastMsgTime ? now : mLastMsgTime + 1;
        return mLastMsgTime;
    }

    private EMConversation conversationOf(String owner, String peer) {
        LinkedHashMap<String, EMConversation> map = mConversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            mConversations.put(owner, map);
        }
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * 把服务端留给 username 的消息存入其会话，返回这些消息。
     */
    private List<EMMessage> deliverInbox(String username) {
        List<EMMessage> inbox = mInbox.remove(username);
        if (inbox == null) {
            return new ArrayList<EMMessage>();
        }
        for (EMMessage message : inbox) {
            conversationOf(username, message.from).addMessage(message);
        }
        return inbox;
    }

    private void onMessageReceived(EMMessage message) {
        synchronized (this) {
            if (!mAppInited) {
                mPendingBroadcasts.add(message);
                return;
            }
        }
        broadcastNewMessage(message);
    }

    /**
     * 新消息广播逐条发出：上一条的有序广播走完（结果接收者收到）后再发下一条。
     */
    private void broadcastNewMessage(EMMessage message) {
        synchronized (this) {
            mBroadcastQueue.add(message);
            if (mBroadcasting) {
                return;
            }
            mBroadcasting = true;
        }
        sendNextBroadcast();
    }

    private void sendNextBroadcast() {
        Context context = mAppContext;
        EMMessage message;
        synchronized (this) {
            if (context == null || mBroadcastQueue.isEmpty()) {
                mBroadcastQueue.clear();
                mBroadcasting = false;
                return;
            }
            message = mBroadcastQueue.remove(0);
        }
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", message.from);
        intent.putExtra("msgid", message.msgId);
        intent.putExtra("type", message.getType().ordinal());
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendNextBroadcast();
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    private void postError(final EMCallBack callback, final int code, final String text) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, text);
            }
        });
    }

    private File storeFile() {
        return mAppContext == null ? null : new File(new File(mAppContext.getFilesDir(), STORE_DIR), STORE_FILE);
    }

    private void loadStore() {
        File file = storeFile();
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            JSONObject root = new JSONObject(new String(out.toByteArray(), "UTF-8"));
            JSONObject accounts = root.optJSONObject("accounts");
            if (accounts != null) {
                for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
                    String user = it.next();
                    mAccounts.put(user, accounts.getString(user));
                }
            }
            JSONObject inbox = root.optJSONObject("inbox");
            if (inbox != null) {
                for (Iterator<String> it = inbox.keys(); it.hasNext(); ) {
                    String user = it.next();
                    JSONArray array = inbox.getJSONArray(user);
                    List<EMMessage> list = new ArrayList<EMMessage>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(EMMessage.fromJson(array.getJSONObject(i)));
                    }
                    mInbox.put(user, list);
                }
            }
            JSONObject conversations = root.optJSONObject("conversations");
            if (conversations != null) {
                for (Iterator<String> it = conversations.keys(); it.hasNext(); ) {
                    String owner = it.next();
                    JSONObject peers = conversations.getJSONObject(owner);
                    for (Iterator<String> pit = peers.keys(); pit.hasNext(); ) {
                        String peer = pit.next();
                        JSONArray array = peers.getJSONArray(peer);
                        EMConversation conversation = conversationOf(owner, peer);
                        for (int i = 0; i < array.length(); i++) {
                            EMMessage message = EMMessage.fromJson(array.getJSONObject(i));
                            conversation.addMessage(message);
                            mLastMsgTime = Math.max(mLastMsgTime, message.msgTime);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file + ": " + e);
        } catch (JSONException e) {
            Log.e(TAG, "bad data in " + file + ": " + e);
        }
    }

    synchronized void saveStore() {
        File file = storeFile();
        if (file == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            JSONObject accounts = new JSONObject();
            for (Map.Entry<String, String> e : mAccounts.entrySet()) {
                accounts.put(e.getKey(), e.getValue());
            }
            root.put("accounts", accounts);
            JSONObject inbox = new JSONObject();
            for (Map.Entry<String, List<EMMessage>> e : mInbox.entrySet()) {
                JSONArray array = new JSONArray();
                for (EMMessage message : e.getValue()) {
                    array.put(message.toJson());
                }
                inbox.put(e.getKey(), array);
            }
            root.put("inbox", inbox);
            JSONObject conversations = new JSONObject();
            for (Map.Entry<String, LinkedHashMap<String, EMConversation>> e : mConversations.entrySet()) {
                JSONObject peers = new JSONObject();
                for (EMConversation conversation : e.getValue().values()) {
                    JSONArray array = new JSONArray();
                    for (EMMessage message : conversation.getAllMessages()) {
                        array.put(message.toJson());
                    }
                    peers.put(conversation.getUserName(), array);
                }
                conversations.put(e.getKey(), peers);
            }
            root.put("conversations", conversations);
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File tmp = new File(dir, STORE_FILE + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(root.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file + ": " + e);
        } catch (JSONException e) {
            Log.e(TAG, "cannot write " + file + ": " + e);
        }
    }
}
