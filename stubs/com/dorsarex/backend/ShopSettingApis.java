// Stands in for the app's backend (server that the com.dorsarex.api layer calls): the kitchen home and the shop settings.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 私厨首页（计数来自店铺的订单与菜品，任务来自店铺资料）与店铺设置。
 * 论坛与广告入口取自 chef_home.json；处罚取自店铺的 punish（punishType、punishInfo）。
 */
public class ShopSettingApis {

    /** 店铺任务（与客户端 ShopTaskEnum 一致） */
    static final int TASK_PUBLISH_GOODS = 1, TASK_SHOP_PICTURE = 2, TASK_BIND_ALIPAY = 3, TASK_DELIVER = 4, TASK_IDEN_REAL = 5;
    static final String[] TASK_DESC = {"", "发布1个美食", "设置店铺图片介绍", "绑定支付宝账号", "完成配送说明", "实名认证"};

    private final BackendServer server;
    private final BackendState state;
    private final JSONObject chefHome;
    private final ShopOpenApis openApis;

    public ShopSettingApis(BackendServer server) throws IOException {
        this.server = server;
        this.state = server.getState();
        this.openApis = new ShopOpenApis(server);
        File f = new File(server.getData().getDir(), "chef_home.json");
        this.chefHome = f.isFile() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }

    public void register() {
        server.on("/dorsarex.shop.chef.home.get/1.0", this::home);
        server.on("/dorsarex.shop.setting.get/1.0", this::settings);
        server.on("/dorsarex.shopForDorsarex.baseInfo.get/1.0", this::settings);
        server.on("/dorsarex.shop.name.set/1.0", this::setName);
        server.on("/dorsarex.shopForDorsarex.shopInfo.set/1.0", this::setInfo);
        server.on("/dorsarex.shop.shopDesc.set/1.0", this::setDesc);
        server.on("/dorsarex.shop.picture.set/1.0", this::setPicture);
        server.on("/dorsarex.shop.picture.delete/1.0", this::deletePicture);
        server.on("/dorsarex.shop.schedule.get/1.0", this::schedule);
        server.on("/dorsarex.shop.schedule.set/1.0", this::setSchedule);
        server.on("/dorsarex.shop.deliver.info.get/1.0", this::deliverInfo);
        server.on("/dorsarex.shop.deliver.get/1.0", this::deliver);
        server.on("/dorsarex.shop.deliver.set/1.0", this::setDeliver);
    }

    /** 登录用户自己的店铺；shopId（或 shop）不是他的店时答错误 */
    JSONObject myShop(ApiCall call) {
        BackendState.User u = call.login();
        Long shopId = call.has("shopId") ? call.lng("shopId") : call.has("shop") ? call.lng("shop") : u.shopId;
        if (u.shopId == null || !u.shopId.equals(shopId)) {
            throw new ApiException(ApiException.NOT_FOUND, "店铺不存在");
        }
        return state.shop(shopId);
    }

    /** 第一个未完成的任务，全部完成为 null */
    static Integer currentTask(JSONObject shop) {
        JSONArray goods = shop.getJSONArray("goods");
        if (goods == null || goods.isEmpty()) {
            return TASK_PUBLISH_GOODS;
        }
        JSONArray pics = shop.getJSONArray("pics");
        if (pics == null || pics.isEmpty() || shop.getString("shopDesc") == null || shop.getString("shopDesc").isEmpty()) {
            return TASK_SHOP_PICTURE;
        }
        JSONArray accounts = shop.getJSONArray("payAccounts");
        if (accounts == null || accounts.isEmpty()) {
            return TASK_BIND_ALIPAY;
        }
        JSONArray types = shop.getJSONArray("deliverTypes");
        if (types == null || types.isEmpty()) {
            return TASK_DELIVER;
        }
        return shop.getBooleanValue("authed") ? null : TASK_IDEN_REAL;
    }

    /** ShopMgrHomeBO */
    Object home(ApiCall call) {
        JSONObject shop = myShop(call);
        long shopId = shop.getLongValue("shopId");
        int up = 0, down = 0;
        JSONArray goods = shop.getJSONArray("goods");
        for (int i = 0; goods != null && i < goods.size(); i++) {
            int st = goods.getJSONObject(i).getIntValue("status");
            if (st == 1) {
                up++;
            } else if (st == 2) {
                down++;
            }
        }
        int newOrder = 0, delivery = 0, refund = 0;
        boolean hasOrder = false;
        for (JSONObject o : state.orders.values()) {
            if (o.getLongValue("shopId") != shopId) {
                continue;
            }
            int st = o.getIntValue("flowStatus");
            hasOrder |= st != OrderApis.FLOW_UNPAID;
            if (st == OrderApis.FLOW_PAID) {
                newOrder++;
            } else if (st == OrderApis.FLOW_ACCEPTED) {
                delivery++;
            } else if (st == OrderApis.FLOW_REFUNDING) {
                refund++;
            }
        }
        JSONObject stat = new JSONObject(true);
        stat.put("newOrder", newOrder);
        stat.put("deliveryOrder", delivery);
        stat.put("refundOrder", refund);
        JSONObject r = new JSONObject(true);
        r.put("shopId", shopId);
        r.put("shopName", shop.getString("shopName"));
        r.put("addr", shop.getString("shopAddress"));
        r.put("chefIcon", shop.getString("chefIcon"));
        r.put("shelfGoods", up);
        r.put("offShelfGoods", down);
        r.put("isOpen", !shop.getBooleanValue("closed"));
        r.put("hasOrder", hasOrder);
        r.put("userStat", stat);
        Integer task = currentTask(shop);
        JSONObject shopTask = new JSONObject(true);
        shopTask.put("currentTask", task);
        shopTask.put("isTaskFinish", task == null);
        shopTask.put("displayDesc", task == null ? null : "待完成：" + TASK_DESC[task]);
        if (task != null && task == TASK_IDEN_REAL) {
            // 基础认证各项是否已提交，取自认证子项（ShopOpenApis）
            shopTask.put("identityStatusList", openApis.identityStatus(shopId));
            shopTask.put("identityNotice", "完成基础认证后，您的小店就正式开张啦");
        }
        r.put("shopTask", shopTask);
        r.put("isTaskFinish", task == null);
        JSONObject punish = shop.getJSONObject("punish");
        if (punish != null) {
            r.put("punishType", punish.getInteger("punishType"));
            r.put("punishInfo", punish.getJSONObject("punishInfo"));
        }
        r.put("forumInfo", chefHome.getJSONObject("forum"));
        JSONObject ad = chefHome.getJSONObject("advertisement");
        // 午餐入口只给还不卖午餐的店
        boolean showAd = ad != null && !shop.getBooleanValue("isLunch");
        r.put("isShowAdvertisement", showAd);
        if (showAd) {
            r.put("advertisementName", ad.getString("name"));
            r.put("advertisementIcon", ad.getString("icon"));
            r.put("advertisementUrl", ad.getString("url"));
        }
        return r;
    }

    /** 店铺有未结束的订单（已付款、已接单、配送中、退款中）时不能歇业 */
    boolean hasOpenOrders(long shopId) {
        for (JSONObject o : state.orders.values()) {
            int st = o.getIntValue("flowStatus");
            if (o.getLongValue("shopId") == shopId && (st == OrderApis.FLOW_PAID || st == OrderApis.FLOW_ACCEPTED
                    || st == OrderApis.FLOW_DELIVERING || st == OrderApis.FLOW_REFUNDING)) {
                return true;
            }
        }
        return false;
    }

    /** 作息的文字：歇业，或“周一/日 休”（周一到周六在前，周日最后），全周营业为空 */
    static String scheduleText(JSONObject shop) {
        if (shop.getBooleanValue("closed")) {
            return "歇业";
        }
        JSONArray rest = shop.getJSONArray("restWeekdays");
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            if (rest != null && rest.contains(i % 7)) {
                sb.append(sb.length() == 0 ? "周" : "/").append(names[i % 7]);
            }
        }
        return sb.length() == 0 ? "" : sb + " 休";
    }

    /** 店铺图片：pics 为地址，picIds 为同序的图片 id（样例数据的图片首次用到时编号） */
    JSONArray picIds(JSONObject shop) {
        JSONArray pics = shop.getJSONArray("pics");
        if (pics == null) {
            pics = new JSONArray();
            shop.put("pics", pics);
        }
        JSONArray ids = shop.getJSONArray("picIds");
        if (ids == null) {
            ids = new JSONArray();
            shop.put("picIds", ids);
        }
        while (ids.size() < pics.size()) {
            ids.add(state.nextId());
        }
        return ids;
    }

    /** ShopSettingsInfoRO（店铺设置与基本信息共用） */
    Object settings(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONArray ids = picIds(shop);
        JSONArray pics = shop.getJSONArray("pics");
        JSONArray picList = new JSONArray();
        for (int i = 0; i < pics.size(); i++) {
            JSONObject p = new JSONObject(true);
            p.put("id", ids.get(i));
            p.put("url", pics.getString(i));
            p.put("thumbUrl", pics.getString(i));
            p.put("isMain", i == 0);
            p.put("index", i);
            picList.add(p);
        }
        JSONObject r = new JSONObject(true);
        r.put("shop", shop.getLong("shopId"));
        r.put("shopName", shop.getString("shopName"));
        r.put("chefName", shop.getString("chefName"));
        r.put("chefNickname", shop.getString("chefNickname"));
        r.put("chefGender", shop.getIntValue("chefGender"));
        r.put("chefHometown", shop.getString("homeTown"));
        r.put("desc", shop.getString("shopDesc"));
        r.put("picList", picList);
        r.put("countPhoto", picList.size());
        r.put("isOpen", !shop.getBooleanValue("closed"));
        r.put("shopNotice", shop.getString("shopNotice"));
        r.put("schedule", scheduleText(shop));
        r.put("remainModifyCount", shop.containsKey("remainModifyCount") ? shop.getIntValue("remainModifyCount") : 3);
        r.put("accountName", shop.getString("chefName"));
        r.put("addr", shop.getString("shopAddress"));
        r.put("phone", shop.getString("contactPhone"));
        r.put("qrCodeUrl", server.getData().config.getString("shareBaseUrl") + "/shop/" + shop.getString("shopSid"));
        return r;
    }

    /** 改店名：必填、至多 10 字、不与别的店重名，次数用完不能再改 */
    Object setName(ApiCall call) {
        JSONObject shop = myShop(call);
        String name = call.need("shopName").trim();
        int remain = shop.containsKey("remainModifyCount") ? shop.getIntValue("remainModifyCount") : 3;
        if (remain <= 0) {
            throw new ApiException(ApiException.BAD_STATE, "店铺名称修改次数已用完");
        }
        if (name.length() > 10) {
            throw new ApiException("店铺名称不能超过10个字");
        }
        for (JSONObject other : state.shops.values()) {
            if (other != shop && name.equals(other.getString("shopName"))) {
                throw new ApiException("店铺名称已被使用");
            }
        }
        shop.put("shopName", name);
        shop.put("remainModifyCount", remain - 1);
        return null;
    }

    /** 改一项店铺信息：参数名为 chefHometown、chefGender、contactPhone、addr、chefNickname 或 shopNotice 之一 */
    Object setInfo(ApiCall call) {
        JSONObject shop = myShop(call);
        if (call.has("contactPhone")) {
            String phone = call.str("contactPhone").replace(" ", "");
            if (!phone.matches("1\\d{10}|0\\d{9,11}|852\\d{8}")) {
                throw new ApiException("请输入正确的号码");
            }
            shop.put("contactPhone", phone);
        } else if (call.has("shopNotice") || call.params.containsKey("shopNotice")) {
            String notice = call.str("shopNotice") == null ? "" : call.str("shopNotice");
            if (notice.length() > 45) {
                throw new ApiException("公告不能超过45个字");
            }
            shop.put("shopNotice", notice);
        } else if (call.has("chefNickname")) {
            String nick = call.str("chefNickname").trim();
            if (nick.length() < 2 || nick.length() > 10) {
                throw new ApiException("私厨称呼需为2-10字");
            }
            shop.put("chefNickname", nick);
        } else if (call.has("chefGender")) {
            shop.put("chefGender", call.integer("chefGender"));
        } else if (call.has("chefHometown")) {
            shop.put("homeTown", regionName(server, call.str("chefHometown")));
        } else if (call.has("addr")) {
            JSONObject a = call.obj("addr");
            if (a.getDouble("lat") == null || a.getString("poiName") == null) {
                throw new ApiException("请选择店铺地址");
            }
            shop.put("province", a.getString("province"));
            shop.put("shopCity", a.getString("city"));
            shop.put("cityCode", a.getString("cityCode"));
            shop.put("district", a.getString("district"));
            shop.put("street", a.getString("otherPoiInfo"));
            shop.put("poiName", a.getString("poiName"));
            shop.put("lat", a.getDouble("lat"));
            shop.put("lng", AddressApis.lngOf(a));
            StringBuilder sb = new StringBuilder();
            for (String part : new String[] {a.getString("city"), a.getString("district"), a.getString("poiName"), a.getString("addressDesc")}) {
                if (part != null && part.trim().length() > 0) {
                    sb.append(part.trim());
                }
            }
            shop.put("shopAddress", sb.toString());
        } else {
            throw new ApiException(ApiException.BIZPARAM_MISSED, "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数 - shopInfo");
        }
        return null;
    }

    /** 省或市的编码 → “省 市”（与客户端 HomeTown 的显示一致） */
    static String regionName(BackendServer server, String code) {
        for (Object o : server.getData().regions) {
            JSONObject p = (JSONObject) o;
            if (code.equals(p.getString("code"))) {
                return p.getString("name");
            }
            JSONArray cities = p.getJSONArray("cities");
            for (int i = 0; cities != null && i < cities.size(); i++) {
                if (code.equals(cities.getJSONObject(i).getString("code"))) {
                    return p.getString("name") + " " + cities.getJSONObject(i).getString("name");
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "地区不存在");
    }

    Object setDesc(ApiCall call) {
        JSONObject shop = myShop(call);
        shop.put("shopDesc", call.need("shopDesc"));
        return null;
    }

    /** 登记或更新一张店铺图片：id 为上传服务给的附件 id（新图）或已有图片的 id；isMain 的图排到第一 */
    Object setPicture(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject shop = state.shop(call.lng("bizId"));
        if (!shop.getLong("shopId").equals(u.shopId)) {
            throw new ApiException(ApiException.NOT_FOUND, "店铺不存在");
        }
        long id = call.lng("id");
        JSONArray ids = picIds(shop);
        JSONArray pics = shop.getJSONArray("pics");
        int at = ids.indexOf(id);
        if (at < 0) {
            BackendState.Attachment a = state.attachments.get(id);
            if (a == null || a.userId != u.id) {
                throw new ApiException(ApiException.NOT_FOUND, "图片不存在");
            }
            ids.add(id);
            pics.add(a.url);
            at = ids.size() - 1;
        }
        if (call.bool("isMain") && at > 0) {
            ids.add(0, ids.remove(at));
            pics.add(0, pics.remove(at));
        }
        return null;
    }

    Object deletePicture(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject shop = state.shop(u.shopId);
        JSONArray ids = picIds(shop);
        int at = ids.indexOf(call.lng("picId"));
        if (at < 0) {
            throw new ApiException(ApiException.NOT_FOUND, "图片不存在");
        }
        ids.remove(at);
        shop.getJSONArray("pics").remove(at);
        return null;
    }

    /** ShopScheduleBO：营业与否、能否歇业（没有未结束的订单）、一周 7 天（0=周日）是否营业 */
    Object schedule(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONArray rest = shop.getJSONArray("restWeekdays");
        JSONArray days = new JSONArray();
        for (int d = 0; d < 7; d++) {
            JSONObject day = new JSONObject(true);
            day.put("day", d);
            day.put("opening", rest == null || !rest.contains(d));
            days.add(day);
        }
        JSONObject r = new JSONObject(true);
        r.put("shopId", shop.getLong("shopId"));
        r.put("isOpen", !shop.getBooleanValue("closed"));
        r.put("canShopClose", !hasOpenOrders(shop.getLongValue("shopId")));
        r.put("scheduleBOs", days);
        return r;
    }

    /** 存作息；歇业时在售菜品全部下架，有未结束的订单时不能歇业 */
    Object setSchedule(ApiCall call) {
        JSONObject shop = myShop(call);
        boolean open = call.bool("isOpen");
        if (!open && !shop.getBooleanValue("closed") && hasOpenOrders(shop.getLongValue("shopId"))) {
            throw new ApiException(ApiException.BAD_STATE, "还有未完成的订单，暂不能歇业");
        }
        JSONArray rest = new JSONArray();
        JSONArray days = call.arr("scheduleBOs");
        for (int i = 0; i < days.size(); i++) {
            JSONObject d = days.getJSONObject(i);
            if (!d.getBooleanValue("opening")) {
                rest.add(d.getIntValue("day"));
            }
        }
        if (7 - rest.size() < 2) {
            throw new ApiException("至少需要设置2个工作日");
        }
        shop.put("restWeekdays", rest);
        if (!open && !shop.getBooleanValue("closed")) {
            JSONArray goods = shop.getJSONArray("goods");
            for (int i = 0; goods != null && i < goods.size(); i++) {
                if (goods.getJSONObject(i).getIntValue("status") == 1) {
                    goods.getJSONObject(i).put("status", 2);
                }
            }
        }
        shop.put("closed", !open);
        return null;
    }

    static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.valueOf(cents / 100.0);
    }

    /** DeliveryInfo：配送范围与费用、配送时间说明、路上时间（来自店铺的配送设置） */
    Object deliverInfo(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONObject r = new JSONObject(true);
        r.put("shopId", shop.getLong("shopId"));
        r.put("scopeFee", (shop.getIntValue("nearbyRange") / 1000.0) + "公里内，配送费" + yuan(shop.getIntValue("deliveryFee")) + "元，满"
                + yuan(shop.getIntValue("freeDeliveryAmount")) + "元免配送费");
        r.put("deliveryPeriod", shop.getString("deliveryShow"));
        r.put("deliverTime", shop.containsKey("travelMinutes") ? "路上约" + shop.getIntValue("travelMinutes") + "分钟" : null);
        return r;
    }

    /** ShopSupplySettings：配送、快递（未设时按配送费）与自提的设置 */
    Object deliver(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONObject r = new JSONObject(true);
        r.put("id", shop.getLong("shopId"));
        r.put("shop", shop.getLong("shopId"));
        r.put("nearbyRange", shop.getInteger("nearbyRange"));
        r.put("nearbyRangeDesp", shop.getString("nearbyRangeDesp"));
        r.put("nearbyTimeDesp", shop.getString("deliveryShow"));
        r.put("nearbyFee", shop.getInteger("deliveryFee"));
        r.put("nearbyMinCount", shop.getInteger("minDeliverAmount"));
        r.put("freeDeliver", shop.getInteger("freeDeliveryAmount"));
        for (String k : new String[] {"cityExpressFee", "provinceExpressFee", "countryExpressFee"}) {
            r.put(k, shop.containsKey(k) ? shop.getInteger(k) : shop.getInteger("deliveryFee"));
        }
        r.put("freeExpress", shop.getInteger("freeExpress"));
        JSONObject addr = shop.getJSONObject("selfPickAddr");
        if (addr == null) {
            addr = new JSONObject(true);
            addr.put("city", shop.getString("shopCity"));
            addr.put("district", shop.getString("district"));
            addr.put("poiName", shop.getString("poiName"));
            addr.put("lat", shop.getDouble("lat"));
            addr.put("lng", shop.getDouble("lng"));
        }
        r.put("selfPickAddr", addr);
        r.put("selfPickFavour", shop.getString("selfPickFavour"));
        return r;
    }

    /** 金额参数（分）：空为不改；免运费额有上限 */
    static Integer cents(ApiCall call, String key, int max) {
        Integer v = call.has(key) ? call.integer(key) : null;
        if (v != null && (v < 0 || v > max)) {
            throw new ApiException("金额超出范围 - " + key);
        }
        return v;
    }

    static void putIf(JSONObject shop, String key, Object v) {
        if (v != null) {
            shop.put(key, v);
        }
    }

    /** 存一种交货方式（type：delivery、express、self_pick）的设置，并把它加入店铺的交货方式 */
    Object setDeliver(ApiCall call) {
        JSONObject shop = myShop(call);
        String type = call.need("type");
        if ("delivery".equals(type)) {
            Integer range = call.integer("nearbyRange");
            if (range == null || range < 500 || range > 100000) {
                throw new ApiException("请选择配送范围");
            }
            shop.put("nearbyRange", range);
            putIf(shop, "nearbyRangeDesp", call.str("nearbyRangeDesp"));
            putIf(shop, "deliveryShow", call.str("nearbyTimeDesp"));
            putIf(shop, "deliveryFee", cents(call, "nearbyFee", 100000));
            putIf(shop, "minDeliverAmount", cents(call, call.has("nearbyMinAmount") ? "nearbyMinAmount" : "nearbyMinCount", 100000));
            putIf(shop, "freeDeliveryAmount", cents(call, "freeDeliver", 100000));
        } else if ("express".equals(type)) {
            for (String k : new String[] {"cityExpressFee", "provinceExpressFee", "countryExpressFee"}) {
                putIf(shop, k, cents(call, k, 100000));
            }
            putIf(shop, "freeExpress", cents(call, "freeExpress", 100000000));
        } else if ("self_pick".equals(type)) {
            JSONObject addr = call.obj("selfPickAddr");
            if (addr != null && addr.getString("poiName") != null) {
                shop.put("selfPickAddr", addr);
            }
            putIf(shop, "selfPickFavour", call.str("selfPickFavour"));
        } else {
            throw new ApiException(ApiException.BIZPARAM_TYPE_ERROR, "API_PROTO_FAIL_BIZPARAM_TYPE_ERROR: 业务参数类型错误 - type");
        }
        JSONArray types = shop.getJSONArray("deliverTypes");
        if (types == null) {
            types = new JSONArray();
            shop.put("deliverTypes", types);
        }
        if (!types.contains(type)) {
            types.add(type);
        }
        return deliverInfo(call);
    }
}
