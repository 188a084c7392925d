// Stands in for the app's backend (server that the com.dorsarex.api layer calls): push devices' city tags, pop-up promotions and the APIs they name.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 推送与弹窗：设备的城市标签（app.deviceInfo.cityGps.set，按 pushToken 记下）；运营发布的弹窗推广
 * （BackendState.pops，每个用户每个弹窗弹一次，经 push.pop.unread 下发）；弹窗“调用接口”类指名的接口
 * （activity.coupon.draw：按活动发弹窗所带的券，每人一次）；要客户端重取内容的推送（push.reget，按推送参数 rid、type）。
 */
public class PushApis {

    private final BackendServer server;
    private final BackendState state;

    public PushApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
    }

    public void register() {
        server.on("/dorsarex.app.deviceInfo.cityGps.set/1.0", this::cityTag);
        server.on("/dorsarex.activity.coupon.draw/1.0", this::drawCoupon);
        server.on("/dorsarex.push.reget/1.0", this::reget);
    }

    /** 设备的城市与经纬度标签 */
    Object cityTag(ApiCall call) {
        JSONObject tag = new JSONObject(true);
        tag.put("userId", call.user == null ? null : call.user.id);
        tag.put("source", call.str("source"));
        for (String key : new String[]{"city", "cityCode", "province", "provinceCode"}) {
            tag.put(key, call.str(key));
        }
        tag.put("lat", call.dbl("lat"));
        tag.put("lng", call.dbl("lng"));
        state.pushTags.put(call.need("pushToken"), tag);
        return true;
    }

    /** 用户还没弹过的下一个弹窗推广（RegetInfo），没有时为 null；取出即记为已弹 */
    static JSONObject nextPop(BackendState state, BackendState.User u) {
        if (u == null) {
            return null;
        }
        List<String> shown = BackendState.listIn(state.popsShown, u.id);
        for (JSONObject pop : state.pops) {
            if (!shown.contains(pop.getString("popId"))) {
                shown.add(pop.getString("popId"));
                return popInfo(pop);
            }
        }
        return null;
    }

    /** 弹窗推广的 RegetInfo（不带所发券的定义） */
    static JSONObject popInfo(JSONObject pop) {
        JSONObject r = new JSONObject(true);
        r.putAll(pop);
        r.remove("coupon");
        return r;
    }

    /** 重取推送的内容 RegetInfo：rid 是发布的弹窗推广的 popId 时为该弹窗，否则为以 rid 为关键词、type 为搜索类型的搜索 */
    Object reget(ApiCall call) {
        String rid = call.need("rid");
        for (JSONObject pop : state.pops) {
            if (rid.equals(pop.getString("popId"))) {
                return popInfo(pop);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("keyword", rid);
        r.put("searchType", call.integer("type"));
        return r;
    }

    /** 弹窗指名的领券接口：按 activityId 找到弹窗的券定义发给用户；答 {success, msg}（领过的答 false） */
    Object drawCoupon(ApiCall call) {
        BackendState.User u = call.login();
        String activityId = call.need("activityId");
        JSONObject def = null;
        for (JSONObject pop : state.pops) {
            if (pop.getString("apiParams") != null && activityId.equals(JSON.parseObject(pop.getString("apiParams")).getString("activityId"))) {
                def = pop.getJSONObject("coupon");
            }
        }
        if (def == null) {
            throw new ApiException(ApiException.NOT_FOUND, "活动不存在");
        }
        JSONObject r = new JSONObject(true);
        for (JSONObject c : state.popCalls) {
            if (c.getLongValue("userId") == u.id && activityId.equals(c.getString("activityId"))) {
                r.put("success", false);
                r.put("msg", "你已经领过了");
                return r;
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("userId", u.id);
        record.put("activityId", activityId);
        record.put("couponId", state.giveCoupon(u.id, def, null).getLong("couponId"));
        record.put("time", Views.time(System.currentTimeMillis()));
        state.popCalls.add(record);
        r.put("success", true);
        r.put("msg", "领取成功，" + def.getString("title") + "已放入卡券");
        return r;
    }
}
