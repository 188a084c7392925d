/*
 * Encodes and decodes the JSON payload that tells a chat which screen it was opened from and which
 * items to offer. The builders write the type under IM_CHAT_FROM. For detail types, they also
 * write a one-element array of id/text/buyer-id objects under IM_CHAT_ELEMENT. resolveParam reads
 * that shape back into a ResolvedParam for ChatBanner. JSON errors are swallowed: the builders
 * return whatever was written so far, and resolveParam returns null.
 */
package com.dorsarex.im;

import com.dorsarex.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatBannerHelper {
    public static class ResolvedParamExtra {
        public String mId;
        public String mText;
        public Object mExpand;
    }

    /**
     * Copies one item's three fields and adds the banner type, so a single object describes both
     * the item and where it came from.
     */
    public static class ResolvedParamExtra2 extends ResolvedParamExtra {
        public ChatBannerType mType;

        public ResolvedParamExtra2(ChatBannerType type, ResolvedParamExtra resolvedParamExtra) {
            mType = type;
            mId = resolvedParamExtra.mId;
            mText = resolvedParamExtra.mText;
            mExpand = resolvedParamExtra.mExpand;
        }
    }

    public static class ResolvedParam {
        public ChatBannerType mType;
        public List<ResolvedParamExtra> mList;

        /**
         * True for ONGOING_ORDER with a null or empty list, that is, when there is nothing to
         * count or show.
         */
        public boolean isOngoingOrderAndEmpty() {
            return ((mType == ChatBannerType.ONGOING_ORDER)
                    && ((mList == null) || mList.isEmpty()));
        }
    }

    public static enum ChatBannerType {
        /**
         * DEFAULT has no label resource (-1), and resolveParam never returns it.
         */
        DEFAULT(0, -1),
        FOOD_DETAIL(1, R.string.banner_food_detail_label),
        MENU(2, R.string.banner_menu_label),
        ORDER_DETAIL(3, R.string.banner_order_label),
        ONGOING_ORDER(4, R.string.banner_ongoing_order_label);

        private int mValue;
        private int mLabelResId;

        ChatBannerType(int value, int labelResId) {
            mValue = value;
            mLabelResId = labelResId;
        }

        public int getValue() {
            return mValue;
        }

        public int getLabelResId() {
            return mLabelResId;
        }

        /**
         * Searches the constants in order; an unknown value such as 5 returns null, which
         * resolveParam treats as an invalid payload.
         */
        public static ChatBannerType value2Type(int value) {
            ChatBannerType[] types = ChatBannerType.values();
            for (ChatBannerType type : types) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000). IMData uses it to expire cached
     * ongoing orders.
     */
    public static final int EXPIRE_TIME_MILLIS = (1000 * 60 * 5);
    private static final String BANNER_TYPE = "IM_CHAT_FROM";
    private static final String EXTRA_ARRAY = "IM_CHAT_ELEMENT";
    private static final String ID = "IM_CHAT_ELEMENT_ID";
    private static final String TEXT = "IM_CHAT_ELEMENT_TEXT";
    private static final String BUYER_ID = "IM_CHAT_ELEMENT_BUYER_ID";

    public static JSONObject getMenuParam() {
        return getParamHelper1(ChatBannerType.MENU);
    }

    public static JSONObject getFoodDetailParam(ResolvedParamExtra extra) {
        JSONObject content = getParamHelper1(ChatBannerType.FOOD_DETAIL);
        return getParamHelper2(content, extra);
    }

    public static JSONObject getOrderDetailParam(ResolvedParamExtra extra, long buyerId) {
        JSONObject content = getParamHelper1(ChatBannerType.ORDER_DETAIL);
        // Stores the buyer id in the caller's extra as a boxed Long, the only type
        // convert2JsonArray writes under BUYER_ID. The caller's object keeps this change.
        extra.mExpand = buyerId;
        return getParamHelper2(content, extra);
    }

    private static JSONObject getParamHelper1(ChatBannerType type) {
        JSONObject content = new JSONObject();
        try {
            content.put(BANNER_TYPE, type.getValue());
        } catch (JSONException e) {
        }
        return content;
    }

    private static JSONObject getParamHelper2(JSONObject content, ResolvedParamExtra extra) {
        // A null extra leaves the content holding only the type, the same shape as a MENU payload.
        if (extra != null) {
            try {
                List<ResolvedParamExtra> list = new ArrayList<>();
                list.add(extra);
                JSONArray jsonArray = convert2JsonArray(list);
                content.put(EXTRA_ARRAY, jsonArray);
            } catch (JSONException e) {
            }
        }
        return content;
    }

    private static JSONArray convert2JsonArray(List<ResolvedParamExtra> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (ResolvedParamExtra _extra : list) {
                JSONObject _json = new JSONObject();
                try {
                    _json.put(ID, _extra.mId);
                    _json.put(TEXT, _extra.mText);
                    // Only a Long expand is written, so an extra whose expand is null or of
                    // another type carries no buyer id.
                    if (_extra.mExpand instanceof Long) {
                        _json.put(BUYER_ID, (long)_extra.mExpand);
                    }
                    jsonArray.put(_json);
                } catch (JSONException e) {
                    // One failed item abandons the whole array and returns null rather than a
                    // partial array.
                    return null;
                }
            }
        }
        return jsonArray;
    }

    public static ResolvedParam resolveParam(final JSONObject content) {
        if (content == null) {
            return null;
        }

        try {
            // getInt throws when the type key is missing, which lands in the catch and yields
            // null.
            ChatBannerType type = ChatBannerType.value2Type(content.getInt(BANNER_TYPE));
            if (type == null) {
                return null;
            }

            ResolvedParam resolvedParam = new ResolvedParam();
            // MENU carries no items, so mList stays null.
            if (type == ChatBannerType.MENU) {
                resolvedParam.mType = type;
                return resolvedParam;
            } else if ((type == ChatBannerType.FOOD_DETAIL) || (type == ChatBannerType.ORDER_DETAIL)) {
                resolvedParam.mType = type;
                resolvedParam.mList = new ArrayList<>();
                JSONArray array = content.getJSONArray(EXTRA_ARRAY);
                if (array != null) {
                    int count = array.length();
                    JSONObject json;
                    ResolvedParamExtra extra;
                    for (int i = 0; i < count; ++i) {
                        json = array.getJSONObject(i);
                        extra = new ResolvedParamExtra();
                        // The id is read as a long and turned back into a string, so a non-numeric
                        // id makes the whole parse fail and return null.
                        extra.mId = String.valueOf(json.getLong(ID));
                        extra.mText = json.getString(TEXT);
                        if (type == ChatBannerType.ORDER_DETAIL) {
                            // Every ORDER_DETAIL item must carry a buyer id; if one is missing,
                            // getLong throws and the payload is rejected.
                            extra.mExpand = json.getLong(BUYER_ID);
                        }
                        resolvedParam.mList.add(extra);
                    }
                }
                return resolvedParam;
            }
        } catch (JSONException e) {
        }

        // ONGOING_ORDER and DEFAULT match neither branch above, so they also end here with null.
        return null;
    }
}
