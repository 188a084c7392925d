// Stands in for the app's backend (server that the com.dorsarex.api layer calls): lunch shop pages, sensitive words, served cities.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 午餐店：概要、营业状态（今天/明天）、菜单、详情、评价；敏感词校验；首页可选城市。
 * 午餐店按 lunchOrderDeadline（默认 10 点）截止当天下单，restWeekdays 中的日子休息。
 */
public class LunchApis {

    /** 营业状态（与客户端 ShopForLunchBusEnum 一致） */
    static final int BUS_CLOSE_SHOP = 0, BUS_TODAY_AND_TOMORROW_CLOSE = 2, BUS_NORMAL = 7, BUS_TODAY_REST = 8;

    private final BackendServer server;
    private final BackendState state;
    private final BackendData data;
    private final Views views;

    public LunchApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.data = server.getData();
        this.views = new Views(state);
    }

    public void register() {
        server.on("/dorsarex.lunch.shop.sumary.get/1.1", this::summary);
        server.on("/dorsarex.lunch.shop.businessStatus.get/1.1", this::businessStatus);
        server.on("/dorsarex.lunch.goods.menu.list/1.3", this::menu);
        server.on("/dorsarex.lunch.shop.detail.get/1.0", this::detail);
        server.on("/dorsarex.lunch.shop.eva.list/1.0", views::shopEvaPage);
        server.on("/dorsarex.sensitiveWords.validate/1.0", this::sensitive);
        server.on("/dorsarex.home.tab.address.list/1.0", this::cities);
    }

    private static int weekday(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private boolean openOn(JSONObject shop, int plusDays) {
        JSONArray rest = shop.getJSONArray("restWeekdays");
        return !shop.getBooleanValue("closed") && (rest == null || !rest.contains(weekday(plusDays)));
    }

    /** 今天还能下单：营业且未过截止钟点 */
    private boolean todayOrderable(JSONObject shop) {
        int deadline = shop.getInteger("lunchOrderDeadline") == null ? 10 : shop.getIntValue("lunchOrderDeadline");
        return openOn(shop, 0) && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < deadline;
    }

    /** LunchShopBusinessInfo；shopForLunchBusOpenType 5 看今天，6 看明天 */
    Object businessStatus(ApiCall call) {
        JSONObject shop = state.shopBySid(call.need("shopSid"));
        boolean today = call.integer("shopForLunchBusOpenType", 5) == 5;
        JSONObject r = new JSONObject(true);
        int status;
        String desc;
        if (shop.getBooleanValue("closed")) {
            status = BUS_CLOSE_SHOP;
            desc = "店铺已关闭";
        } else if (!openOn(shop, 0) && !openOn(shop, 1)) {
            status = BUS_TODAY_AND_TOMORROW_CLOSE;
            desc = "今明两天休息";
        } else if (today && !openOn(shop, 0)) {
            status = BUS_TODAY_REST;
            desc = "今天休息";
        } else {
            status = BUS_NORMAL;
            desc = today && !todayOrderable(shop) ? "今天已截止下单" : "正常营业";
        }
        r.put("status", status);
        r.put("statusDesc", desc);
        r.put("deliveryFee", shop.getInteger("deliveryFee"));
        r.put("deliveryFreefee", shop.getInteger("freeDeliveryAmount"));
        r.put("deliveryScopeFreefeeDesc", "满" + (shop.getIntValue("freeDeliveryAmount") / 100.0) + "元免配送费");
        r.put("isOrder", today ? todayOrderable(shop) : openOn(shop, 1));
        r.put("isToday", today);
        return r;
    }

    /** LunchShopDetailSummaryInfo */
    Object summary(ApiCall call) {
        JSONObject s = state.shopBySid(call.need("shopSid"));
        JSONObject r = new JSONObject(true);
        r.put("shopId", s.getLong("shopId"));
        r.put("sellerId", s.getLong("chefId"));
        r.put("shopSid", s.getString("shopSid"));
        r.put("shopName", s.getString("shopName"));
        r.put("distance", views.distance(s, call));
        List<JSONObject> evas = BackendState.listIn(state.logisticsEvas, s.getLongValue("shopId"));
        r.put("evaNum", evas.size());
        r.put("evaScore", (int) Math.round(views.evaScore(s)));
        r.put("evaScoreNew", views.evaScore(s));
        r.put("chefMainPicture", s.getString("shopImage"));
        r.put("chefIcon", s.getString("chefIcon"));
        r.put("shopDescription", s.getString("shopDesc"));
        JSONArray periods = s.getJSONArray("lunchPeriods");
        r.put("businessTime", periods == null ? null : periods.getString(0).substring(0, 5) + "-" + periods.getString(periods.size() - 1).substring(6));
        JSONArray sched = new JSONArray();
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            JSONObject d = new JSONObject(true);
            d.put("opening", openOn(s, i));
            d.put("date", Views.date(c.getTimeInMillis()));
            d.put("week", week[c.get(Calendar.DAY_OF_WEEK) - 1]);
            d.put("strDate", i == 0 ? "今天" : "明天");
            sched.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        r.put("scheduleBOs", sched);
        // 配送条件：客户端把它和购物车交给 common.js 的 distributionPreference 算出菜单底栏的配送提示
        JSONObject terms = new JSONObject(true);
        terms.put("deliveryFee", s.getIntValue("deliveryFee"));
        terms.put("freeDeliveryAmount", s.getIntValue("freeDeliveryAmount"));
        r.put("bottomParam", terms.toJSONString());
        r.put("shopAddressBO", views.addr(s));
        r.put("contactPhone", s.getString("contactPhone"));
        r.put("shopNotice", s.getString("shopNotice"));
        double m = Views.distanceMeters(call.dbl("lat"), call.dbl("lng"), s.getDouble("lat"), s.getDouble("lng"));
        r.put("isOutOfDistance", m >= 0 && m > s.getIntValue("nearbyRange"));
        r.put("chefName", s.getString("chefName"));
        r.put("chefNickname", s.getString("chefNickname"));
        r.put("chefHometown", s.getString("homeTown"));
        r.put("shopSign", s.getInteger("shopSign"));
        r.put("chefCareer", s.getString("chefDesc"));
        r.put("authList", auths(s));
        JSONArray el = new JSONArray();
        for (int i = evas.size() - 1; i >= 0 && el.size() < 3; i--) {
            el.add(views.evaInfo(evas.get(i)));
        }
        r.put("evaList", el);
        r.put("picList", Views.picList(s.getJSONArray("pics")));
        r.put("deliveryScope", (s.getIntValue("nearbyRange") / 1000.0) + "公里");
        r.put("isOpen", openOn(s, 0));
        r.put("isCertificated", s.getBooleanValue("authed"));
        r.put("bgStatus", 0);
        r.put("createTime", s.getString("createTime"));
        r.put("shareTemp", views.shareTemp(s.getString("shopName"), s.getString("shopDesc"), s.getString("shopImage"),
                views.shareBase() + "/lunch/" + s.getString("shopSid")));
        return r;
    }

    JSONArray auths(JSONObject s) {
        JSONArray a = new JSONArray();
        JSONObject id = new JSONObject(true);
        id.put("name", "实名认证");
        id.put("status", s.getBooleanValue("authed") ? 1 : 0);
        a.add(id);
        JSONObject g = new JSONObject(true);
        g.put("name", "食品保障");
        g.put("status", s.getBooleanValue("guarantee") ? 1 : 0);
        a.add(g);
        return a;
    }

    /** LunchMenuListInfo；dateType 0 今天、1 明天；当天已售数量从今天的订单里算 */
    Object menu(ApiCall call) {
        JSONObject s = state.shopBySid(call.need("shopSid"));
        boolean today = call.integer("dateType", 0) == 0;
        Long first = call.lng("goodsId");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : views.goodsOf(s)) {
            int soldToday = soldOn(g.getLongValue("goodsId"), Views.date(System.currentTimeMillis()));
            int limit = g.getInteger("dayLimit") == null ? g.getIntValue("inventory") : Math.min(g.getIntValue("dayLimit"), g.getIntValue("inventory"));
            JSONObject i = new JSONObject(true);
            i.put("goodsId", g.getLong("goodsId"));
            i.put("name", g.getString("name"));
            i.put("price", g.getIntValue("price"));
            i.put("unitComment", g.getString("unitComment"));
            i.put("desc", g.getString("desc"));
            i.put("picList", Views.picList(g.getJSONArray("pics")));
            i.put("shopId", s.getLong("shopId"));
            i.put("soldCount", g.getIntValue("soldCount"));
            JSONObject spicy = new JSONObject(true);
            spicy.put("spicyTop", 3);
            spicy.put("spicyLevel", g.getString("flavor") != null && g.getString("flavor").contains("辣") ? 2 : 0);
            spicy.put("spicyDesc", g.getString("flavor"));
            i.put("flavor", spicy);
            i.put("ingredient", g.getString("ingredient"));
            i.put("dayLimit", g.getInteger("dayLimit"));
            i.put("inventory", today ? (todayOrderable(s) ? Math.max(0, limit - soldToday) : 0) : limit);
            i.put("tomorrowCanBuy", openOn(s, 1));
            i.put("tomorrowInventory", openOn(s, 1) ? limit : 0);
            i.put("displayTag", 0);
            JSONObject eva = new JSONObject(true);
            eva.put("score", (float) views.goodsScore(g));
            eva.put("evaCount", BackendState.listIn(state.goodsEvas, g.getLongValue("goodsId")).size());
            i.put("evaShow", eva);
            i.put("isOpenCook", g.getBooleanValue("isOpenCook"));
            i.put("isWindow", g.getBooleanValue("isWindow"));
            i.put("attr", 0);
            if (first != null && first.longValue() == g.getLongValue("goodsId")) {
                list.add(0, i);
            } else {
                list.add(i);
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    private int soldOn(long goodsId, String date) {
        int n = 0;
        for (JSONObject o : state.orders.values()) {
            if (o.getBooleanValue("cancelled") || !date.equals(Views.date(o.getLongValue("createdAt")))) {
                continue;
            }
            for (Object x : o.getJSONArray("goods")) {
                if (((JSONObject) x).getLongValue("goodsId") == goodsId) {
                    n += ((JSONObject) x).getIntValue("count");
                }
            }
        }
        return n;
    }

    /** ShopDetailInfo（按 shopSid） */
    Object detail(ApiCall call) {
        JSONObject s = state.shopBySid(call.need("shopSid"));
        JSONObject r = new JSONObject(true);
        r.put("shopId", s.getLong("shopId"));
        r.put("sellerId", s.getLong("chefId"));
        r.put("chefIcon", s.getString("chefIcon"));
        r.put("shopSid", s.getString("shopSid"));
        r.put("shopName", s.getString("shopName"));
        r.put("contactPhone", s.getString("contactPhone"));
        r.put("shopDesc", s.getString("shopDesc"));
        r.put("videoUrl", s.getString("videoUrl"));
        r.put("chefNickName", s.getString("chefNickname"));
        r.put("hometown", s.getString("homeTown"));
        r.put("chefCareer", s.getString("chefDesc"));
        r.put("chefGender", s.getInteger("chefGender"));
        r.put("serviceScore", (int) Math.round(views.evaScore(s)));
        r.put("saleCount", views.soldCount(s));
        r.put("authList", auths(s));
        r.put("hasHealthCert", s.getBooleanValue("authed"));
        r.put("picList", Views.picList(s.getJSONArray("pics")));
        r.put("safeStatus", s.getBooleanValue("guarantee"));
        r.put("contact", views.contact(s));
        r.put("addr", views.addr(s));
        r.put("shareTemp", views.shareTemp(s.getString("shopName"), s.getString("chefDesc"), s.getString("chefIcon"),
                views.shareBase() + "/lunch/" + s.getString("shopSid")));
        r.put("createTime", s.getString("createTime"));
        return r;
    }

    /** true 表示含敏感词（词表在 search.json 的 sensitiveWords） */
    Object sensitive(ApiCall call) {
        String text = call.str("inputInfo");
        JSONArray words = data.search.getJSONArray("sensitiveWords");
        if (text == null || words == null) {
            return false;
        }
        for (Object w : words) {
            if (text.contains(String.valueOf(w))) {
                return true;
            }
        }
        return false;
    }

    /** 已开通服务的城市（regions.json 中 open 的城市） */
    Object cities(ApiCall call) {
        JSONArray out = new JSONArray();
        for (Object p : data.regions) {
            JSONArray cs = ((JSONObject) p).getJSONArray("cities");
            if (cs == null) {
                continue;
            }
            for (Object c : cs) {
                JSONObject city = (JSONObject) c;
                if (city.getBooleanValue("open")) {
                    JSONObject o = new JSONObject(true);
                    o.put("city", city.getString("name"));
                    o.put("cityCode", city.getString("code"));
                    o.put("province", ((JSONObject) p).getString("name"));
                    out.add(o);
                }
            }
        }
        return out;
    }
}
