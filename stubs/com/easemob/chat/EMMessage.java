// Stand-in for com.easemob.chat.EMMessage of the Easemob IM SDK 2.x.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条消息：收发方、方向、类型、内容（文本或位置）与扩展属性（字符串或 JSON 对象）。
 */
public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Type {
        TXT, LOCATION
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /** 发出的消息为 SEND，收到的消息为 RECEIVE。 */
    public Direct direct;

    String msgId;
    String from;
    String to;
    long msgTime;
    boolean unread;
    private ChatType chatType = ChatType.Chat;
    private Type type;
    private MessageBody body;
    private JSONObject attributes = new JSONObject();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /**
     * 创建一条待发送的消息，再用 addBody、setReceipt 填写内容与接收方。
     */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /**
     * 设置接收方（单聊为对方用户名）。
     */
    public void setReceipt(String username) {
        to = username;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String key, String value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        putAttribute(key, value);
    }

    private void putAttribute(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 读取字符串扩展属性，属性不存在时抛 EaseMobException。
     */
    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attributes.opt(key);
        if (value == null || value == JSONObject.NULL) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value.toString();
    }

    /**
     * 读取 JSON 对象扩展属性，属性不存在或不是 JSON 对象时抛 EaseMobException。
     */
    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        Object value = attributes.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new EaseMobException("attribute " + key + " is not a JSON object");
            }
        }
        throw new EaseMobException("attribute " + key + " not found");
    }

    /**
     * 对方收到的那一份：同一 msgId，方向为 RECEIVE，未读。
     */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.body = body;
        copy.unread = true;
        try {
            copy.attributes = new JSONObject(attributes.toString());
        } catch (JSONException e) {
            copy.attributes = new JSONObject();
        }
        return copy;
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", msgId);
        o.put("from", from);
        o.put("to", to);
        o.put("time", msgTime);
        o.put("unread", unread);
        o.put("direct", direct.name());
        o.put("chatType", chatType.name());
        o.put("type", type.name());
        if (body instanceof LocationMessageBody) {
            LocationMessageBody location = (LocationMessageBody) body;
            o.put("address", location.getAddress());
            o.put("lat", location.getLatitude());
            o.put("lng", location.getLongitude());
        } else {
            o.put("text", body == null ? "" : ((TextMessageBody) body).getMessage());
        }
        o.put("attrs", attributes);
        return o;
    }

    static EMMessage fromJson(JSONObject o) throws JSONException {
        EMMessage m = new EMMessage(Type.valueOf(o.getString("type")), Direct.valueOf(o.getString("direct")));
        m.msgId = o.getString("id");
        m.from = o.optString("from", null);
        m.to = o.optString("to", null);
        m.msgTime = o.optLong("time");
        m.unread = o.optBoolean("unread");
        m.chatType = ChatType.valueOf(o.optString("chatType", ChatType.Chat.name()));
        if (m.type == Type.LOCATION) {
            m.body = new LocationMessageBody(o.optString("address", ""), o.optDouble("lat"), o.optDouble("lng"));
        } else {
            m.body = new TextMessageBody(o.optString("text", ""));
        }
        JSONObject attrs = o.optJSONObject("attrs");
        m.attributes = attrs == null ? new JSONObject() : attrs;
        return m;
    }
}
