/*
 * Turns a received push payload into navigation. Either it asks the server to re-fetch the details
 * through ApiClient.reget with a RegetCallback, or it resolves an activity class name from a
 * string resource named after the push type and starts it. After either path it reports the badge
 * type to the listener. doReget takes re-fetched RegetInfo and dispatches on PushTypeEnum to
 * search, a web page, an image popup, an evaluation popup or a user-state update.
 */
package com.dorsarex.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorsarex.api.ApiClient;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.PushTypeEnum;
import com.dorsarex.bizenum.SearchTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.GetPopEvaCallback;
import com.dorsarex.listener.OnDealPushListener;
import com.dorsarex.listener.RegetCallback;
import com.dorsarex.model.PushResData;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.model.homePageModel.KeywordsInfo;
import com.dorsarex.task.PopLoadImgTask;

public class PushContentHelper {

    private static final String TAG = "PushContentHelper";

    /**
     * Returns silently if any argument is null. When fromLogin is set, an "e_app_st" analytics
     * event is written before the push is handled. Any exception, including an unknown class name,
     * is only logged and skips the badge callback.
     */
    public static void parsePush(PushResData pushResData, Activity activity, OnDealPushListener callback, boolean fromLogin) {

        if (pushResData == null || activity == null || callback == null) return;

        MsSdkLog.d(TAG, "===============parsePush = " + JSON.toJSONString(pushResData));

        try {

            boolean reget = pushResData.reget;
            String type = pushResData.tp;
            Integer badgeType = pushResData.bt;
            // rid is null when the payload has no p section.
            String rid = pushResData.p == null ? null : pushResData.p.rid;
            if (fromLogin) {
                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null, "2"));
            }

            MsSdkLog.d(TAG, "====================reget  = " + reget);
            if (reget) {
                ApiClient.reget(activity, type, pushResData.p, new RegetCallback(activity, callback));

            } else {
                String activityName = getActivityName(activity, type);

                if (!TextUtils.isEmpty(activityName)) {
                    // The string resource value must be a fully-qualified class name, or
                    // Class.forName throws ClassNotFoundException.
                    Intent intent = new Intent(activity, Class.forName(activityName));
                    // CLEAR_TOP together with SINGLE_TOP clears the activities above an existing
                    // instance and hands it the intent through onNewIntent instead of creating a
                    // new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("key_intent_rid", rid);

                    // The map is sent as a JSON string under key_intent_map, and the receiver has
                    // to parse it.
                    intent.putExtra("key_intent_map", JSON.toJSONString(pushResData.map));
                    activity.startActivity(intent);
                }
            }
            if (null != badgeType) {
                callback.onDealPush(badgeType);
            }

        } catch (Exception e) {
            MsSdkLog.e(TAG, "failed to parse push info " + e.toString());
        }
    }

    /**
     * Example: type "Detail" is lowercased to "detail" and looked up as a string resource in the
     * app's package. getIdentifier returns 0 when there is none, which yields null, and parsePush
     * then starts nothing.
     */
    public static String getActivityName(Activity activity, String jsonString) {
        if (activity == null || TextUtils.isEmpty(jsonString)) return null;
        jsonString = jsonString.toLowerCase();
        String activityName = null;
        if (!TextUtils.isEmpty(jsonString)) {
            int acName = activity.getResources().getIdentifier(jsonString, "string",
                    activity.getPackageName());
            if (acName > 0) {
                activityName = activity.getResources().getString(acName);
            }
        }
        return activityName;
    }

    /**
     * The callback may be null; only the user-state case uses it. Types that createWithCode cannot
     * map, and enum values without a case here, do nothing.
     */
    public static void doReget(RegetInfo regetInfo, String type, Activity activity, OnDealPushListener callback) {
        if (regetInfo == null || type == null || activity == null) return;

        PushTypeEnum pushType = PushTypeEnum.createWithCode(type, regetInfo.popAction);

        if (pushType != null) {
            switch (pushType) {
                case PUSH_TYPE_SEARCH:
                    // The null check on searchType comes before the 3 == searchType comparison,
                    // which unboxes it and would throw on null.
                    if (regetInfo.searchType != null && !TextUtils.isEmpty(regetInfo.keyword)) {
                        KeywordsInfo keywordsInfo = new KeywordsInfo();
                        keywordsInfo.keyword = regetInfo.keyword;
                        ContextTools.goToSearch(activity, SearchTypeEnum.createWithCode(regetInfo.searchType),
                                keywordsInfo, regetInfo.itemType, false, 3 == regetInfo.searchType);
                    }
                    break;

                case PUSH_TYPE_H5:
                    if (!TextUtils.isEmpty(regetInfo.url)) {
                        ContextTools.gotoWebviewActivity(activity, regetInfo.url, regetInfo.shareTemp);
                    }
                    break;

                case PUSH_TYPE_POP_H5:
                case PUSH_TYPE_POP_SHARE:
                case PUSH_TYPE_POP_SERVER:
                    if (!TextUtils.isEmpty(regetInfo.imgUrl)) {
                        // Without an image URL no popup task is started.
                        new PopLoadImgTask(regetInfo, activity, pushType).execute(regetInfo.imgUrl);
                    }
                    break;

                case PUSH_TYPE_POP_EVA:
                    // The request uses the global application context, while the callback keeps
                    // the activity.
                    ApiClient.getPopEva(DorsarexApp.sAppContext, regetInfo, new GetPopEvaCallback(activity));
                    break;

                case PUSH_TYPE_USER_STATE:
                    if (callback != null && regetInfo.userStat != null) {
                        callback.onUpdateUserStatInfo(regetInfo.userStat);
                    }
                    break;
            }
        }

    }

}
