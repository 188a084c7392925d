// Stands in for the app's backend (server that the com.dorsarex.api layer calls): a chef's promotions (tasting price, buy-with-gift) and the platform's activities.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动：平台活动（backend-data/activities.json，起止按今天起的天数算，详情页在 H5 域名的 /activity/ 下）、
 * 店铺的活动菜品（BackendState.activityGoods，样例店铺的取自 shops.json 里菜品的 activityGoods，平台活动的起止随活动）。平台活动报名后待审核，审核通过的才在买家的菜品页显示；
 * 店铺自主活动保存即生效（不审核），最长 shopMaxDays 天，自主试吃活动同时最多 shopEatGoodsMax 个菜品。
 * 生效的活动写在菜品的 activity（ActivityGoodsShowInfo）上，买家菜品页与下单读它。
 */
public class ActivityApis {

    static final int TYPE_EAT = 1, TYPE_GIFT = 2;
    static final int HOST_PLATFORM = 1, HOST_SHOP = 2;
    static final int AUDITING = 1, AUDITED = 2;
    static final int STATUS_WAIT = 1, STATUS_BEGIN = 3, STATUS_END = 4;
    static final int APPLY_IN = 2, APPLY_END = 3;
    private static final String H5_HOST = "http://h5.homechef.example";
    private static final long DAY = 24 * 3600 * 1000L;

    private final BackendServer server;
    private final BackendState state;
    private final JSONObject rules;

    public ActivityApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        try {
            File f = new File(server.getData().getDir(), "activities.json");
            rules = f.isFile() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JSONObject g : state.goods.values()) {
            JSONObject a = (JSONObject) g.remove("activityGoods");
            if (a != null) {
                a.put("shopId", g.getLong("shopId"));
                a.put("goodsId", g.getLong("goodsId"));
                if (a.getLong("activityDefinitionId") != null) {
                    a.put("startTime", Views.time(startOf(platform(a.getLong("activityDefinitionId")))));
                    a.put("endTime", Views.time(endOf(platform(a.getLong("activityDefinitionId")))));
                }
                state.activityGoods.put(a.getLong("activityGoodsId"), a);
                show(g);
            }
        }
    }

    public void register() {
        server.on("/dorsarex.activity.getActivityShopGoodsList/1.0", this::shopGoodsList);
        server.on("/dorsarex.activity.activityGoodsDetail/1.0", this::goodsDetail);
        server.on("/dorsarex.activity.updateGoodsActivityDetail/1.0", this::update);
        server.on("/dorsarex.activity.delete/1.0", this::delete);
        server.on("/dorsarex.activity.increaseLimitTotal/1.0", this::increaseLimit);
        server.on("/dorsarex.activity.countPlatformActivity/1.0", this::countPlatform);
        server.on("/dorsarex.activity.getPlatformActivityList/1.0", this::platformList);
        server.on("/dorsarex.activity.getShopAuditStatus/1.0", this::shopAudit);
        server.on("/dorsarex.activity.getShopQualifiedGoodsList/1.0", this::qualifiedGoods);
        server.on("/dorsarex.activity.getPlatformActivityDetailCheck/1.0", this::checkGoods);
        server.on("/dorsarex.activity.getPlatformActivityDetail/1.0", this::definitionOf);
        server.on("/dorsarex.activty.verifyShop/1.0", this::verifyShop);
    }

    // ---------------- 平台活动 ----------------

    private JSONArray platforms() {
        JSONArray a = rules.getJSONArray("platform");
        return a == null ? new JSONArray() : a;
    }

    private JSONObject platform(Long activityId) {
        for (Object o : platforms()) {
            if (activityId != null && ((JSONObject) o).getLongValue("activityId") == activityId) {
                return (JSONObject) o;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "活动不存在");
    }

    private static long today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long startOf(JSONObject p) {
        return today() + p.getIntValue("startInDays") * DAY;
    }

    private static long endOf(JSONObject p) {
        return startOf(p) + p.getIntValue("days") * DAY - 60 * 1000L;
    }

    /** 开始前可报名，开始后截止 */
    private static int applyStatus(JSONObject p) {
        return System.currentTimeMillis() < startOf(p) ? APPLY_IN : APPLY_END;
    }

    /** ActivityDefinition */
    private JSONObject definition(JSONObject p) {
        JSONObject d = new JSONObject(true);
        d.put("activityDefinitionId", p.getLong("activityId"));
        for (String k : new String[]{"activityName", "activityDescription", "activityType", "activityTag", "lowestForetasteRebate",
                "maxForetastePrice", "giveawayPriceRequirement", "giveawayCondition", "minLimitTotal", "limitEveryone", "activityLogistics"}) {
            d.put(k, p.get(k));
        }
        d.put("activityDetailsUrl", H5_HOST + p.getString("detailPage"));
        d.put("startTime", Views.time(startOf(p)));
        d.put("endTime", Views.time(endOf(p)));
        d.put("hostType", HOST_PLATFORM);
        d.put("applicationStatus", applyStatus(p));
        d.put("success", true);
        return d;
    }

    Object countPlatform(ApiCall call) {
        int n = 0;
        for (Object o : platforms()) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("activityType") == call.integer("activityType", 0) && applyStatus(p) == APPLY_IN) {
                n++;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("platformActivityCount", n);
        r.put("shopActivityStatus", true);
        return r;
    }

    /** PlatformActivtiesListInfo：该类型的平台活动，可报名的在前 */
    Object platformList(ApiCall call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int pass = APPLY_IN; pass <= APPLY_END; pass++) {
            for (Object o : platforms()) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("activityType") == call.integer("activityType", 0) && applyStatus(p) == pass) {
                    JSONObject d = definition(p);
                    JSONObject i = new JSONObject(true);
                    i.put("activityId", p.getLong("activityId"));
                    i.put("activityName", d.getString("activityName"));
                    i.put("activityDescription", d.getString("activityDescription"));
                    i.put("activityDetailsUrl", d.getString("activityDetailsUrl"));
                    i.put("applicationStatus", pass);
                    i.put("activityStatus", pass == APPLY_IN ? STATUS_WAIT : STATUS_BEGIN);
                    i.put("startTime", d.getString("startTime"));
                    i.put("endTime", d.getString("endTime"));
                    i.put("daysFromToday", p.getIntValue("startInDays"));
                    list.add(i);
                }
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    private static JSONObject answer(boolean success, String alert) {
        JSONObject r = new JSONObject(true);
        r.put("success", success);
        if (!success) {
            r.put("alertTitle", "提示");
            r.put("alertDetail", alert);
        }
        return r;
    }

    /** 店铺通过审核（authed）才能报名平台活动 */
    Object shopAudit(ApiCall call) {
        call.login();
        return answer(state.shop(call.lng("shopId")).getBooleanValue("authed"), "店铺审核通过后才能报名平台活动");
    }

    /** 菜品能否报名这个平台活动：报名中，且菜品没有在未结束的活动里 */
    Object checkGoods(ApiCall call) {
        JSONObject p = platform(call.lng("activityId"));
        JSONObject g = state.goods(call.lng("goodsId"));
        if (applyStatus(p) != APPLY_IN) {
            return answer(false, "活动报名已截止");
        }
        return answer(running(g.getLongValue("goodsId"), null) == null, "该美食已参加其他活动，活动结束后才能报名");
    }

    Object definitionOf(ApiCall call) {
        state.goods(call.lng("goodsId"));
        return definition(platform(call.lng("activityId")));
    }

    // ---------------- 店铺的活动菜品 ----------------

    private JSONObject myShop(ApiCall call) {
        BackendState.User u = call.login();
        if (u.shopId == null) {
            throw new ApiException("您还没有店铺");
        }
        return state.shop(u.shopId);
    }

    private static long ms(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static int status(JSONObject a) {
        long now = System.currentTimeMillis();
        return now < ms(a.getString("startTime")) ? STATUS_WAIT : now <= ms(a.getString("endTime")) ? STATUS_BEGIN : STATUS_END;
    }

    /** 菜品在未结束的活动里（除 except 外）时返回该活动 */
    private JSONObject running(long goodsId, Long except) {
        for (JSONObject a : state.activityGoods.values()) {
            if (a.getLongValue("goodsId") == goodsId && status(a) != STATUS_END && !a.getLong("activityGoodsId").equals(except)) {
                return a;
            }
        }
        return null;
    }

    /** 活动开始后卖出的份数（未取消的订单） */
    private int sold(JSONObject a) {
        int n = 0;
        for (JSONObject o : state.orders.values()) {
            JSONArray lines = o.getBooleanValue("cancelled") || o.getJSONArray("goods") == null ? new JSONArray() : o.getJSONArray("goods");
            for (Object x : lines) {
                if (((JSONObject) x).getLongValue("goodsId") == a.getLongValue("goodsId")
                        && o.getLongValue("createdAt") >= ms(a.getString("startTime"))) {
                    n += ((JSONObject) x).getIntValue("count");
                }
            }
        }
        return n;
    }

    /** GoodsInfo */
    private JSONObject goodsInfo(JSONObject g) {
        JSONObject i = new JSONObject(true);
        i.put("goodsId", g.getLong("goodsId"));
        i.put("name", g.getString("name"));
        i.put("price", g.getIntValue("price"));
        i.put("unitComment", g.getString("unitComment"));
        JSONArray pics = g.getJSONArray("pics");
        i.put("thumbUrl", pics == null || pics.isEmpty() ? null : pics.getString(0));
        i.put("dayLimit", g.getInteger("dayLimit"));
        int joined = 0;
        for (JSONObject a : state.activityGoods.values()) {
            joined += a.getLongValue("goodsId") == g.getLongValue("goodsId") && status(a) != STATUS_END ? 1 : 0;
        }
        i.put("joinActivityCount", joined);
        i.put("shopId", g.getLong("shopId"));
        return i;
    }

    /** ActivityItemInfo / ActivityGoodsDetail（审核中的平台活动也在内） */
    private JSONObject item(JSONObject a) {
        JSONObject i = (JSONObject) JSON.parse(a.toJSONString());
        i.remove("goodsId");
        i.put("goodsInfo", goodsInfo(state.goods(a.getLong("goodsId"))));
        i.put("activityStatus", status(a));
        i.put("remainingTotal", Math.max(0, a.getIntValue("limitTotal") - sold(a)));
        i.put("limitOrNot", true);
        if (a.getLong("activityDefinitionId") != null) {
            JSONObject d = definition(platform(a.getLong("activityDefinitionId")));
            i.put("activityDefinition", d);
            i.put("activityName", d.getString("activityName"));
        }
        i.put("success", true);
        return i;
    }

    private JSONObject mine(ApiCall call, String key) {
        JSONObject shop = myShop(call);
        JSONObject a = state.activityGoods.get(call.lng(key));
        if (a == null || a.getLongValue("shopId") != shop.getLongValue("shopId")) {
            throw new ApiException(ApiException.NOT_FOUND, "活动菜品不存在");
        }
        return a;
    }

    /** ActivityGoodsListInfo：本店该类型的活动菜品，新的在前 */
    Object shopGoodsList(ApiCall call) {
        JSONObject shop = myShop(call);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : state.activityGoods.values()) {
            if (a.getLongValue("shopId") == shop.getLongValue("shopId") && a.getIntValue("activityType") == call.integer("activityType", 0)) {
                list.add(0, item(a));
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    Object goodsDetail(ApiCall call) {
        JSONObject a = mine(call, "activityGoodsId");
        if (status(a) == STATUS_END) {
            JSONObject r = answer(false, "活动已结束，不能编辑");
            r.put("activityGoodsId", a.getLong("activityGoodsId"));
            return r;
        }
        return item(a);
    }

    /** 本店上架的菜品 */
    Object qualifiedGoods(ApiCall call) {
        JSONObject shop = myShop(call);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : shop.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("status") == 1) {
                list.add(goodsInfo(g));
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    private int shopEatCount(long shopId) {
        int n = 0;
        for (JSONObject a : state.activityGoods.values()) {
            n += a.getLongValue("shopId") == shopId && a.getIntValue("hostType") == HOST_SHOP && a.getIntValue("activityType") == TYPE_EAT
                    && status(a) != STATUS_END ? 1 : 0;
        }
        return n;
    }

    /** 店铺自主试吃活动的菜品数是否已满 */
    Object verifyShop(ApiCall call) {
        JSONObject shop = myShop(call);
        int max = rules.getIntValue("shopEatGoodsMax");
        return answer(shopEatCount(shop.getLongValue("shopId")) < max, "店铺自主试吃活动最多同时有" + max + "个菜品");
    }

    /** 保存活动菜品（新报名或编辑未审核的）：UpdateActivityResponse */
    Object update(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONObject gi = call.obj("goodsInfo");
        JSONObject g = state.goods(gi == null ? null : gi.getLong("goodsId"));
        if (g.getLongValue("shopId") != shop.getLongValue("shopId")) {
            throw new ApiException("不是本店的菜品");
        }
        Long id = call.lng("activityGoodsId");
        JSONObject old = id == null ? null : mine(call, "activityGoodsId");
        if (old != null && old.getIntValue("auditStatus") == AUDITED) {
            return answer(false, "活动已审核通过，不能修改");
        }
        int type = call.integer("activityType", 0);
        Long defId = old != null ? old.getLong("activityDefinitionId") : call.lng("activityDefinitionId");
        JSONObject p = defId == null ? null : platform(defId);
        JSONObject detail = call.obj("activityDetail");
        Integer limitEveryone = call.integer("limitEveryone"), limitTotal = call.integer("limitTotal");
        String start = p != null ? Views.time(startOf(p)) : call.str("startTime"), end = p != null ? Views.time(endOf(p)) : call.str("endTime");
        String err = null;
        if (type != TYPE_EAT && type != TYPE_GIFT || detail == null || (p != null && p.getIntValue("activityType") != type)) {
            err = "活动类型不对";
        } else if (limitEveryone == null || limitEveryone <= 0 || limitTotal == null || limitTotal <= 0 || limitTotal > 10000) {
            err = "每人限购与限量总数须为1到10000的整数";
        } else if (ms(start) < 0 || ms(end) <= ms(start)) {
            err = "活动结束时间须晚于开始时间";
        } else if (p == null && ms(end) - ms(start) > rules.getIntValue("shopMaxDays") * DAY) {
            err = "店铺自主活动，活动起止时间必须在" + rules.getIntValue("shopMaxDays") + "天以内";
        } else if (p != null && old == null && applyStatus(p) != APPLY_IN) {
            err = "活动报名已截止";
        } else if (p != null && limitTotal < p.getIntValue("minLimitTotal")) {
            err = "限量总数不能少于" + p.getIntValue("minLimitTotal") + "份";
        } else if (running(g.getLongValue("goodsId"), id) != null) {
            err = "该美食已参加其他活动";
        } else if (type == TYPE_EAT) {
            int price = detail.getIntValue("foretastePrice");
            if (price <= 0 || price >= g.getIntValue("price")) {
                err = "优惠价格须低于美食原价";
            } else if (p != null && p.getFloat("lowestForetasteRebate") != null && price > g.getIntValue("price") * p.getFloatValue("lowestForetasteRebate")) {
                err = "优惠价格不能高于原价的" + p.getFloatValue("lowestForetasteRebate") * 10 + "折";
            } else if (p != null && p.getInteger("maxForetastePrice") != null && price > p.getIntValue("maxForetastePrice")) {
                err = "优惠价格不能高于" + p.getIntValue("maxForetastePrice") / 100 + "元";
            } else if (p == null && old == null && shopEatCount(shop.getLongValue("shopId")) >= rules.getIntValue("shopEatGoodsMax")) {
                err = "店铺自主试吃活动最多同时有" + rules.getIntValue("shopEatGoodsMax") + "个菜品";
            }
        } else if (detail.getIntValue("giveawayCondition") <= 0 || detail.getString("giveawayContent") == null
                || detail.getString("giveawayContent").trim().isEmpty() || detail.getIntValue("giveawayValue") <= 0) {
            err = "请填写买赠条件、内容与价值";
        } else if (p != null && p.getFloat("giveawayPriceRequirement") != null
                && detail.getIntValue("giveawayValue") < g.getIntValue("price") * p.getFloatValue("giveawayPriceRequirement")) {
            err = "买赠价值不能低于美食价值的" + (int) (p.getFloatValue("giveawayPriceRequirement") * 100) + "%";
        }
        if (err != null) {
            return answer(false, err);
        }
        JSONObject a = old != null ? old : new JSONObject(true);
        if (old == null) {
            a.put("activityGoodsId", state.nextId());
            a.put("activityDefinitionId", defId);
            a.put("hostType", p != null ? HOST_PLATFORM : HOST_SHOP);
            a.put("auditStatus", p != null ? AUDITING : null);
            a.put("shopId", shop.getLongValue("shopId"));
            a.put("goodsId", g.getLongValue("goodsId"));
            a.put("activityType", type);
        }
        a.put("limitEveryone", limitEveryone);
        a.put("limitTotal", limitTotal);
        a.put("startTime", Views.time(ms(start)));
        a.put("endTime", Views.time(ms(end)));
        JSONObject d = new JSONObject(true);
        for (String k : type == TYPE_EAT ? new String[]{"foretastePrice"} : new String[]{"giveawayCondition", "giveawayContent", "giveawayValue"}) {
            d.put(k, detail.get(k));
        }
        a.put("activityDetail", d);
        a.put("activityLogistics", p != null ? call.obj("activityLogistics") : null);
        state.activityGoods.put(a.getLong("activityGoodsId"), a);
        show(g);
        JSONObject r = answer(true, null);
        r.put("activityGoodsId", a.getLong("activityGoodsId"));
        r.put("successMsg", p != null ? "已提交，等待审核" : "活动已保存");
        return r;
    }

    /** 取消活动菜品（审核通过的不能取消） */
    Object delete(ApiCall call) {
        JSONObject a = mine(call, "goodsActivityId");
        if (a.getIntValue("auditStatus") == AUDITED) {
            return answer(false, "活动已审核通过，不能删除");
        }
        state.activityGoods.remove(a.getLong("activityGoodsId"));
        show(state.goods(a.getLong("goodsId")));
        JSONObject r = answer(true, null);
        r.put("successMsg", "已删除");
        return r;
    }

    /** 增加审核通过的活动的限量总数：LimitIncreaseInfo */
    Object increaseLimit(ApiCall call) {
        JSONObject a = mine(call, "activityGoodsId");
        int n = call.integer("limitChangeAmount", 0);
        JSONObject r = new JSONObject(true);
        r.put("activityGoodsId", a.getLong("activityGoodsId"));
        if (a.getIntValue("auditStatus") != AUDITED || status(a) == STATUS_END) {
            r.put("success", false);
            r.put("errMsg", "只有审核通过且未结束的活动能增加限量");
        } else if (n <= 0 || a.getIntValue("limitTotal") + n > 10000) {
            r.put("success", false);
            r.put("errMsg", "限量总数不能超过10000");
        } else {
            a.put("limitTotal", a.getIntValue("limitTotal") + n);
            show(state.goods(a.getLong("goodsId")));
            r.put("success", true);
            r.put("successMsg", "限量已增加到" + a.getIntValue("limitTotal") + "份");
        }
        r.put("limitTotal", a.getIntValue("limitTotal"));
        r.put("remainingTotal", Math.max(0, a.getIntValue("limitTotal") - sold(a)));
        return r;
    }

    /** 菜品上生效的活动（店铺自主的，或审核通过的平台活动）写成 ActivityGoodsShowInfo，没有则去掉 */
    void show(JSONObject g) {
        g.remove("activity");
        for (JSONObject a : state.activityGoods.values()) {
            if (a.getLongValue("goodsId") != g.getLongValue("goodsId") || status(a) == STATUS_END
                    || (a.getIntValue("hostType") == HOST_PLATFORM && a.getIntValue("auditStatus") != AUDITED)) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            for (String k : new String[]{"activityGoodsId", "activityDefinitionId", "activityType", "hostType", "auditStatus", "limitTotal", "limitEveryone"}) {
                v.put(k, a.get(k));
            }
            v.putAll(a.getJSONObject("activityDetail"));
            v.put("activityStatus", status(a));
            v.put("limitOrNot", true);
            SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
            v.put("activityTime", f.format(ms(a.getString("startTime"))) + " 至 " + f.format(ms(a.getString("endTime"))));
            JSONObject p = a.getLong("activityDefinitionId") == null ? null : platform(a.getLong("activityDefinitionId"));
            v.put("activityName", p == null ? "店铺活动" : p.getString("activityName"));
            v.put("activityTag", p == null ? "店铺活动" : p.getString("activityTag"));
            v.put("activityWhiteTag", a.getIntValue("activityType") == TYPE_EAT ? "试吃" : "买赠");
            v.put("activityTips", a.getIntValue("activityType") == TYPE_EAT
                    ? "试吃价" + new java.math.BigDecimal(v.getIntValue("foretastePrice")).movePointLeft(2).stripTrailingZeros().toPlainString() + "元，每人限购" + v.getIntValue("limitEveryone") + "份"
                    : "买" + v.getIntValue("giveawayCondition") + "份送" + v.getString("giveawayContent"));
            v.put("presenterStr", a.getIntValue("activityType") == TYPE_GIFT ? "赠" + v.getString("giveawayContent") : null);
            g.put("activity", v);
        }
    }
}
