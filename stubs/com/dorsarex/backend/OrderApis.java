// Stands in for the app's backend (server that the com.dorsarex.api layer calls): ordering, payment, buyer orders, refund, evaluation, complaint.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 下单与订单：结算页、校验、算价、下单、支付渠道、确认支付、优惠券、配送时段；买家订单列表/详情/操作、退款、评价、投诉、分享红包。
 * 支付：支付宝/微信只下发支付参数，订单保持待支付，直到支付平台通知付款成功（payNotify）后客户端回报 paidOrder
 * （客户端的支付替身答“未支付”，不会通知）；
 * 预付（payType 0）订单由买家转账到私厨的收款账户。
 */
public class OrderApis {

    /** 订单流程状态（与客户端 OrderStatusEnum 一致） */
    static final int FLOW_PAID = 1, FLOW_ACCEPTED = 2, FLOW_DELIVERING = 3, FLOW_RECEIVED = 4, FLOW_OVER = 5, FLOW_UNPAID = 6,
            FLOW_REFUNDING = 7, FLOW_OVER_WAIT_REFUND = 10;
    /** 支付渠道（与客户端 PayPlatformEnum 一致） */
    static final int PAY_ALIPAY = 1, PAY_WECHAT = 4;
    static final int USER_BUYER = 1, USER_SELLER = 2;
    static final int BIZ_GOODS = 1, BIZ_LUNCH = 2;
    /** 订单行属性（与客户端一致）：2 菜品，4 米饭 */
    static final int ATTR_DISH = 2, ATTR_RICE = 4;
    /** 订单 payType：预付，买家转账到私厨的收款账户（与客户端 PayTypeEnum.PRE_PAY 一致） */
    static final int PAY_TYPE_TRANSFER = 0;

    private final BackendServer server;
    private final BackendState state;
    private final BackendData data;
    private final Views views;

    public OrderApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.data = server.getData();
        this.views = new Views(state);
    }

    /** 商户签名私钥（PKCS8，Base64）：随支付参数下发，客户端用它给订单串签名 */
    private final String payPrivateKey = newPayKey();

    static String newPayKey() {
        try {
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return java.util.Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void register() {
        server.on("/dorsarex.order.build/1.1", this::build);
        server.on("/dorsarex.order.check/1.0", this::check);
        server.on("/dorsarex.order.calculate.amount/1.0", this::calculate);
        server.on("/dorsarex.order.create/2.0", this::create);
        server.on("/dorsarex.order.coupon.list/1.0", this::coupons);
        server.on("/dorsarex.order.period.get/1.0", this::periods);
        server.on("/dorsarex.order.pay.paychannel/1.0", this::payChannels);
        server.on("/dorsarex.order.pay.confirm/2.0", this::confirmPay);
        server.on("/dorsarex.order.operate.paidOrder/1.0", this::paidOrder);
        server.on("/dorsarex.order.pay.notify/1.0", false, this::payNotify);
        server.on("/dorsarex.order.buyer.list/1.0", this::buyerList);
        server.on("/dorsarex.order.simple.get/1.0", this::simple);
        server.on("/dorsarex.order.detail.get/1.0", this::detail);
        server.on("/dorsarex.order.update/1.0", this::update);
        server.on("/dorsarex.order.operate.getOrderQuitRecord/1.0", this::quitRecord);
        server.on("/dorsarex.order.operate.applyOrderQuitRecord/1.0", this::quitRecord);
        server.on("/dorsarex.eva.order.get/1.0", this::evaInit);
        server.on("/dorsarex.eva.shop.add/1.0", this::addEva);
        server.on("/dorsarex.lunch.shop.eva.init/1.0", this::lunchEvaInit);
        server.on("/dorsarex.lunch.pop.eva.init/1.0", this::lunchEvaInit);
        server.on("/dorsarex.lunch.eva.logistics.arriveperiod.get/1.0", this::arrivePeriod);
        server.on("/dorsarex.lunch.eva.shop.add/1.0", this::addLunchEva);
        server.on("/dorsarex.push.pop.unread/1.0", this::unreadPop);
        server.on("/dorsarex.order.complaint.complainform.get/1.0", this::complaintForm);
        server.on("/dorsarex.order.complaint.add/1.0", this::addComplaint);
        server.on("/dorsarex.order.complaint.revoke/1.0", this::revokeComplaint);
        server.on("/dorsarex.order.share.bonus/1.0", this::shareBonus);
        server.on("/dorsarex.order.public.list/1.0", this::ongoing);
        server.on("/dorsarex.order.list.setting.get/1.0", this::listSetting);
    }

    // ---------------- 结算 ----------------

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 从今天起 7 天的 ShopScheduleInfo；店铺 restWeekdays（0=周日）里的日子不营业 */
    JSONArray schedule(JSONObject shop, String checkedDate) {
        JSONArray out = new JSONArray();
        Calendar c = Calendar.getInstance();
        JSONArray rest = shop.getJSONArray("restWeekdays");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat s = new SimpleDateFormat("MM月dd日");
        for (int i = 0; i < 7; i++) {
            int wd = c.get(Calendar.DAY_OF_WEEK) - 1;
            JSONObject d = new JSONObject(true);
            String date = f.format(c.getTime());
            d.put("date", date);
            d.put("strDate", i == 0 ? "今天" : i == 1 ? "明天" : s.format(c.getTime()));
            d.put("opening", rest == null || !rest.contains(wd));
            d.put("week", WEEK[wd]);
            d.put("checked", date.equals(checkedDate));
            out.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    JSONObject deliverInfo(JSONObject shop) {
        JSONObject d = new JSONObject(true);
        d.put("id", shop.getInteger("shopId"));
        d.put("shop", shop.getInteger("shopId"));
        d.put("freeDeliver", shop.getInteger("freeDeliveryAmount"));
        d.put("nearbyRange", shop.getInteger("nearbyRange"));
        d.put("nearbyMinAmount", shop.getInteger("minDeliverAmount"));
        d.put("nearbyFee", shop.getInteger("deliveryFee"));
        d.put("cityExpressFee", shop.getInteger("deliveryFee"));
        d.put("provinceExpressFee", shop.getInteger("deliveryFee"));
        d.put("countryExpressFee", shop.getInteger("deliveryFee"));
        d.put("nearbyTimeDesp", shop.getString("deliveryShow"));
        d.put("nearbyRangeDesp", (shop.getIntValue("nearbyRange") / 1000.0) + "公里内");
        d.put("deliveryFee", String.valueOf(shop.getIntValue("deliveryFee")));
        d.put("deliveryScope", String.valueOf(shop.getIntValue("nearbyRange") / 1000.0));
        return d;
    }

    static int logisticsTypeOf(String deliverType) {
        if ("self_pick".equals(deliverType)) {
            return AddressApis.LOGISTICS_SELF_PICK;
        }
        if ("express".equals(deliverType)) {
            return 2;
        }
        return AddressApis.LOGISTICS_DELIVERY;
    }

    JSONArray logisticsTypes(JSONObject shop) {
        JSONArray out = new JSONArray();
        JSONArray types = shop.getJSONArray("deliverTypes");
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                String t = types.getString(i);
                JSONObject o = new JSONObject(true);
                o.put("type", logisticsTypeOf(t));
                o.put("name", "self_pick".equals(t) ? "自提" : "express".equals(t) ? "快递" : "配送");
                o.put("isDefault", i == 0);
                out.add(o);
            }
        }
        return out;
    }

    JSONArray payChannelList(JSONObject shop) {
        JSONArray out = new JSONArray();
        out.add(channel("支付宝", "推荐支付宝用户使用", PAY_ALIPAY));
        out.add(channel("微信支付", "推荐微信用户使用", PAY_WECHAT));
        return out;
    }

    private JSONObject channel(String name, String desc, int type) {
        JSONObject c = new JSONObject(true);
        c.put("name", name);
        c.put("desc", desc);
        c.put("type", type);
        c.put("icon", null);
        return c;
    }

    /** 订单里的一行菜：OrderGoodsInfo，库存/状态不满足时 checkCode 非 0 并带 errMsg */
    JSONObject orderGoods(JSONObject g, int count) {
        JSONObject o = new JSONObject(true);
        o.put("goodsId", g.getLong("goodsId"));
        o.put("name", g.getString("name"));
        o.put("price", g.getIntValue("price"));
        o.put("unitComment", g.getString("unitComment"));
        o.put("count", count);
        o.put("status", g.getIntValue("status") == 0 ? 1 : g.getIntValue("status"));
        o.put("goodsStatus", g.getIntValue("status") == 0 ? 1 : g.getIntValue("status"));
        o.put("dayLimit", g.getInteger("dayLimit"));
        o.put("limitCount", g.getInteger("dayLimit"));
        o.put("goodsStock", g.getIntValue("inventory"));
        o.put("mainPic", Views.firstPic(g));
        o.put("attr", state.shops.get(g.getLong("shopId")).getBooleanValue("isLunch") ? ATTR_DISH : null);
        o.put("activityGoodsVO", activityGoods(g, count));
        int code = 0;
        String err = null;
        if (g.getIntValue("status") == 2) {
            code = 2;
            err = "已下架";
        } else if (count > g.getIntValue("inventory")) {
            code = 1;
            err = "库存不足，仅剩" + g.getIntValue("inventory") + g.getString("unitComment");
        } else if (g.getInteger("dayLimit") != null && count > g.getIntValue("dayLimit")) {
            code = 3;
            err = "超出每日限购" + g.getIntValue("dayLimit") + g.getString("unitComment");
        }
        o.put("checkCode", code);
        o.put("errMsg", err);
        return o;
    }

    /**
     * 菜品的活动（数据里的 ActivityGoodsShowInfo）；买赠满 giveawayCondition 份送 1 份，每单最多送 limitEveryone 份，共 limitTotal 份，
     * 未取消的订单已送的不再有）；赠送份数按本单数量算；没有活动为 null
     */
    JSONObject activityGoods(JSONObject g, int count) {
        JSONObject a = g.getJSONObject("activity");
        if (a == null) {
            return null;
        }
        int condition = a.getIntValue("giveawayCondition");
        int remaining = a.getIntValue("limitTotal");
        for (JSONObject o : state.orders.values()) {
            JSONArray lines = o.getBooleanValue("cancelled") || o.getJSONArray("goods") == null ? new JSONArray() : o.getJSONArray("goods");
            for (Object x : lines) {
                if (condition > 0 && ((JSONObject) x).getLongValue("goodsId") == g.getLongValue("goodsId")) {
                    remaining -= Math.min(a.getIntValue("limitEveryone"), ((JSONObject) x).getIntValue("count") / condition);
                }
            }
        }
        JSONObject v = (JSONObject) JSON.parse(a.toJSONString());
        v.put("activityStatus", remaining > 0 ? 3 : 4);
        v.put("remainingTotal", remaining);
        v.put("ableBuyNubmer", a.getIntValue("limitEveryone"));
        v.put("giveawayCount", condition > 0 ? Math.min(Math.min(remaining, a.getIntValue("limitEveryone")), count / condition) : 0);
        return v;
    }

    /** 请求中的菜品列表 → [{goods,count}]，菜品须属于该店铺 */
    List<Object[]> items(ApiCall call, JSONObject shop) {
        List<Object[]> out = new ArrayList<Object[]>();
        for (Object o : call.arr("goodsList")) {
            JSONObject r = o instanceof JSONObject ? (JSONObject) o : JSON.parseObject(String.valueOf(o));
            if (isRice(shop, r)) {
                continue;
            }
            JSONObject g = state.goods(r.getLong("goodsId"));
            if (g.getLongValue("shopId") != shop.getLongValue("shopId")) {
                throw new ApiException(ApiException.BIZ_ERROR, "菜品不属于该私厨");
            }
            int count = r.getIntValue("count");
            if (count <= 0) {
                throw new ApiException(ApiException.BIZ_ERROR, "菜品数量有误");
            }
            out.add(new Object[]{g, count});
        }
        if (out.isEmpty()) {
            throw new ApiException(ApiException.BIZ_ERROR, "购物车是空的");
        }
        return out;
    }

    /** 米饭（午餐店 rice，attr 4）：不进购物车，也不算菜品 */
    static boolean isRice(JSONObject shop, JSONObject line) {
        JSONObject rice = shop.getJSONObject("rice");
        return rice != null && rice.getLongValue("goodsId") == line.getLongValue("goodsId");
    }

    static int dishCount(List<Object[]> items) {
        int n = 0;
        for (Object[] it : items) {
            n += (Integer) it[1];
        }
        return n;
    }

    /** 请求里的米饭份数：goodsRice 优先，其次 goodsList 里的米饭行；都没有时每份菜配一份 */
    int riceOf(ApiCall call, JSONObject shop, List<Object[]> items) {
        JSONObject given = call.has("goodsRice") ? call.obj("goodsRice") : null;
        if (given != null && given.getInteger("count") != null) {
            return given.getIntValue("count");
        }
        for (Object o : call.arr("goodsList")) {
            JSONObject r = o instanceof JSONObject ? (JSONObject) o : JSON.parseObject(String.valueOf(o));
            if (isRice(shop, r)) {
                return r.getIntValue("count");
            }
        }
        return dishCount(items);
    }

    /** 米饭计价：上限为菜品份数 × perDish，每份菜送一份米饭，多点的按价计入 */
    void riceFee(JSONObject fee, JSONObject shop, int rice, List<Object[]> items) {
        JSONObject def = shop.getJSONObject("rice");
        int limit = dishCount(items) * def.getIntValue("perDish");
        rice = Math.max(0, Math.min(rice, limit));
        int amount = rice * def.getIntValue("price");
        int discount = Math.min(rice, dishCount(items)) * def.getIntValue("price");
        fee.put("goodsAmount", fee.getIntValue("goodsAmount") + amount);
        fee.put("totalAmount", fee.getIntValue("totalAmount") + amount);
        fee.put("payableAmount", fee.getIntValue("payableAmount") + amount - discount);
        fee.put("riceCount", limit);
        fee.put("riceDiscountAmount", discount);
    }

    static int goodsAmount(List<Object[]> items) {
        int sum = 0;
        for (Object[] it : items) {
            sum += ((JSONObject) it[0]).getIntValue("price") * (Integer) it[1];
        }
        return sum;
    }

    /** 可用券：未用、未过期、满足门槛、平台券或本店券 */
    List<JSONObject> usableCoupons(BackendState.User u, long shopId, int amount) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (u == null) {
            return out;
        }
        String now = Views.time(System.currentTimeMillis());
        for (JSONObject c : state.couponsOf(u.id)) {
            Long cs = c.getLong("shopId");
            if (c.getIntValue("status") == 0 && now.compareTo(c.getString("expireTime")) < 0 && amount >= c.getIntValue("minAmount")
                    && (cs == null || cs.longValue() == shopId)) {
                out.add(c);
            }
        }
        return out;
    }

    JSONObject couponInfo(JSONObject c, boolean usable) {
        JSONObject i = new JSONObject(true);
        i.put("status", usable ? 0 : 1);
        i.put("title", c.getString("title"));
        i.put("type", c.getLong("shopId") == null ? 1 : 2);
        i.put("couponId", c.getInteger("couponId"));
        i.put("couponSn", String.valueOf(c.getLong("couponId")));
        i.put("useCondition", c.getIntValue("minAmount"));
        i.put("denomination", c.getIntValue("amount"));
        i.put("useType", c.getIntValue("minAmount") > 0 ? 1 : 2);
        i.put("createTime", c.getString("createTime"));
        i.put("useStartTime", c.getString("createTime"));
        i.put("useEndTime", c.getString("expireTime"));
        i.put("couponShopDefinitionId", c.getLong("couponShopDefinitionId"));
        return i;
    }

    /** 运费：自提 0；配送按距离与起送价，满免；快递按店铺运费 */
    int[] fee(JSONObject shop, int logisticsType, JSONObject address, int goodsAmount) {
        int distance = -1;
        if (logisticsType == AddressApis.LOGISTICS_SELF_PICK) {
            return new int[]{0, distance};
        }
        if (address != null) {
            distance = (int) Views.distanceMeters(address.getDouble("lat"), AddressApis.lngOf(address), shop.getDouble("lat"), shop.getDouble("lng"));
        }
        int free = shop.getIntValue("freeDeliveryAmount");
        int f = free > 0 && goodsAmount >= free ? 0 : shop.getIntValue("deliveryFee");
        return new int[]{f, distance};
    }

    JSONObject addressOf(BackendState.User u, Long id) {
        if (u == null || id == null) {
            return null;
        }
        for (JSONObject a : state.addressesOf(u.id)) {
            if (a.getLongValue("addressId") == id.longValue()) {
                return a;
            }
        }
        return null;
    }

    /** OrderFee；couponSnList 中的券须可用 */
    JSONObject orderFee(ApiCall call, JSONObject shop, List<Object[]> items) {
        int amount = goodsAmount(items);
        int type = call.integer("logisticsType", AddressApis.LOGISTICS_DELIVERY);
        JSONObject addr = addressOf(call.user, call.lng("logisticsId"));
        int[] fee = fee(shop, type, addr, amount);
        int discount = 0;
        JSONArray sns = call.arr("couponSnList");
        List<JSONObject> usable = usableCoupons(call.user, shop.getLongValue("shopId"), amount);
        for (Object sn : sns) {
            JSONObject hit = null;
            for (JSONObject c : usable) {
                if (String.valueOf(c.getLong("couponId")).equals(String.valueOf(sn))) {
                    hit = c;
                }
            }
            if (hit == null) {
                throw new ApiException(ApiException.BIZ_ERROR, "优惠券不可用");
            }
            discount += hit.getIntValue("amount");
        }
        discount = Math.min(discount, amount);
        JSONObject f = new JSONObject(true);
        f.put("goodsAmount", amount);
        f.put("logisticsAmount", fee[0]);
        f.put("discountAmount", discount);
        f.put("totalAmount", amount + fee[0]);
        f.put("payableAmount", amount + fee[0] - discount);
        f.put("riceCount", 0);
        f.put("riceDiscountAmount", 0);
        f.put("deliveryDistance", fee[1] < 0 ? null : fee[1]);
        int free = shop.getIntValue("freeDeliveryAmount");
        f.put("tips", fee[0] > 0 && free > 0 ? "再买" + ((free - amount) / 100.0) + "元免配送费" : null);
        f.put("message", null);
        if (shop.getJSONObject("rice") != null) {
            riceFee(f, shop, riceOf(call, shop, items), items);
        }
        return f;
    }

    /** 结算页 OrderGoodsListInfo */
    Object build(ApiCall call) {
        JSONObject shop = state.shop(call.lng("shopId"));
        List<Object[]> items = items(call, shop);
        JSONObject r = new JSONObject(true);
        JSONArray gl = new JSONArray();
        boolean ok = true;
        for (Object[] it : items) {
            JSONObject og = orderGoods((JSONObject) it[0], (Integer) it[1]);
            if (og.getIntValue("checkCode") != 0) {
                ok = false;
            }
            gl.add(og);
        }
        int amount = goodsAmount(items);
        r.put("success", true);
        r.put("checkCode", ok ? 0 : 1);
        r.put("hasWarning", !ok);
        r.put("alertTitle", ok ? null : "部分菜品不可购买");
        r.put("alertDetail", ok ? null : "请调整购物车后再下单");
        r.put("shopId", shop.getLong("shopId"));
        r.put("shopName", shop.getString("shopName"));
        r.put("contactPhone", shop.getString("contactPhone"));
        r.put("shopPhone", shop.getString("contactPhone"));
        r.put("deliverInfo", deliverInfo(shop));
        JSONObject pick = new JSONObject(true);
        pick.put("type", AddressApis.LOGISTICS_SELF_PICK);
        pick.put("shopId", shop.getLong("shopId"));
        pick.put("strAddr", shop.getString("shopAddress"));
        pick.put("selfPickAddr", views.addr(shop));
        r.put("pickSelfAddress", pick);
        JSONArray days = schedule(shop, null);
        Integer dateType = call.integer("dateType");
        if (dateType != null && (dateType == 1 || dateType == 2)) {
            // 午餐：只给菜单上选的今天（1）或明天（2）
            JSONObject day = days.getJSONObject(dateType - 1);
            day.put("checked", true);
            days = new JSONArray();
            days.add(day);
        }
        r.put("scheduleList", days);
        r.put("goodsAmount", amount);
        r.put("payableAmount", amount);
        r.put("goodsList", gl);
        r.put("sellerId", shop.getLong("chefId"));
        r.put("buyerId", call.user == null ? null : call.user.id);
        List<JSONObject> usable = usableCoupons(call.user, shop.getLongValue("shopId"), amount);
        r.put("couponCount", usable.size());
        JSONObject best = null;
        for (JSONObject c : usable) {
            if (best == null || c.getIntValue("amount") > best.getIntValue("amount")) {
                best = c;
            }
        }
        r.put("couponInfo", best == null ? null : couponInfo(best, true));
        r.put("contact", views.contact(shop));
        r.put("logisticsTypes", logisticsTypes(shop));
        r.put("payChannelList", payChannelList(shop));
        r.put("remarkHotWords", data.config.getJSONArray("remarkHotWords"));
        r.put("safeStatus", shop.getBooleanValue("guarantee"));
        r.put("insuranceDesc", shop.getBooleanValue("guarantee") ? "本单由食品安全保障计划承保" : null);
        JSONObject fee = new JSONObject(true);
        fee.put("goodsAmount", amount);
        fee.put("logisticsAmount", 0);
        fee.put("discountAmount", 0);
        fee.put("totalAmount", amount);
        fee.put("payableAmount", amount);
        JSONObject rice = shop.getJSONObject("rice");
        if (rice != null) {
            riceFee(fee, shop, dishCount(items), items);
            JSONObject goodsRice = new JSONObject(true);
            goodsRice.put("goodsId", rice.getLong("goodsId"));
            goodsRice.put("name", rice.getString("name"));
            goodsRice.put("price", rice.getIntValue("price"));
            goodsRice.put("attr", ATTR_RICE);
            goodsRice.put("dayLimit", fee.getIntValue("riceCount"));
            goodsRice.put("count", dishCount(items));
            goodsRice.put("cumulative", false);
            r.put("goodsRice", goodsRice);
        }
        r.put("orderFee", fee);
        r.put("needShareBonus", false);
        return r;
    }

    /** 下单前校验：库存、配送范围与起送价、日期 */
    JSONObject checkOrder(ApiCall call, JSONObject shop, List<Object[]> items) {
        JSONObject r = new JSONObject(true);
        JSONArray gl = new JSONArray();
        String err = null;
        int errNum = 0;
        for (Object[] it : items) {
            JSONObject og = orderGoods((JSONObject) it[0], (Integer) it[1]);
            if (og.getIntValue("checkCode") != 0) {
                errNum++;
                err = og.getString("name") + og.getString("errMsg");
            }
            gl.add(og);
        }
        int type = call.integer("logisticsType", AddressApis.LOGISTICS_DELIVERY);
        JSONArray allowed = logisticsTypes(shop);
        boolean typeOk = false;
        for (Object o : allowed) {
            if (((JSONObject) o).getIntValue("type") == type || (type >= 2 && ((JSONObject) o).getIntValue("type") == 2)) {
                typeOk = true;
            }
        }
        if (err == null && !typeOk) {
            err = "该私厨不支持此配送方式";
        }
        if (err == null && type != AddressApis.LOGISTICS_SELF_PICK) {
            JSONObject addr = addressOf(call.user, call.lng("logisticsId"));
            if (addr == null) {
                err = "请先选择送餐地址";
            } else if (type == AddressApis.LOGISTICS_DELIVERY) {
                double m = Views.distanceMeters(addr.getDouble("lat"), AddressApis.lngOf(addr), shop.getDouble("lat"), shop.getDouble("lng"));
                if (m < 0 || m > shop.getIntValue("nearbyRange")) {
                    err = "收货地址不在配送范围内";
                } else if (goodsAmount(items) < shop.getIntValue("minDeliverAmount")) {
                    err = "未达到起送金额" + (shop.getIntValue("minDeliverAmount") / 100.0) + "元";
                }
            }
        }
        String date = call.str("logisticsTime");
        if (err == null && date != null) {
            for (Object o : schedule(shop, null)) {
                JSONObject d = (JSONObject) o;
                if (date.startsWith(d.getString("date")) && !d.getBooleanValue("opening")) {
                    err = "私厨今天休息，请选择其他日期";
                }
            }
        }
        r.put("success", err == null);
        r.put("checkCode", err == null ? 0 : 1);
        r.put("errMsg", err);
        r.put("errGoodsNum", errNum);
        r.put("hasWarning", err != null);
        r.put("alertTitle", err == null ? null : "无法下单");
        r.put("alertDetail", err);
        r.put("shopId", shop.getLong("shopId"));
        r.put("shopName", shop.getString("shopName"));
        r.put("goodsList", gl);
        r.put("goodsAmount", goodsAmount(items));
        return r;
    }

    Object check(ApiCall call) {
        JSONObject shop = state.shop(call.lng("shopId"));
        List<Object[]> items = items(call, shop);
        JSONObject r = checkOrder(call, shop, items);
        r.put("orderFee", orderFee(call, shop, items));
        return r;
    }

    Object calculate(ApiCall call) {
        JSONObject shop = state.shop(call.lng("shopId"));
        return orderFee(call, shop, items(call, shop));
    }

    /** 下单：校验通过后扣库存、锁券，生成待支付订单 */
    Object create(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject shop = state.shop(call.lng("shopId"));
        List<Object[]> items = items(call, shop);
        JSONObject chk = checkOrder(call, shop, items);
        if (!chk.getBooleanValue("success")) {
            return chk;
        }
        JSONObject fee = orderFee(call, shop, items);
        Integer claimed = call.integer("payableAmount");
        boolean priceChanged = false;
        for (Object o : call.arr("goodsList")) {
            JSONObject r = o instanceof JSONObject ? (JSONObject) o : JSON.parseObject(String.valueOf(o));
            if (!isRice(shop, r) && r.getInteger("price") != null && r.getIntValue("price") != state.goods(r.getLong("goodsId")).getIntValue("price")) {
                priceChanged = true;
            }
        }
        if ((priceChanged || claimed != null && claimed.intValue() != fee.getIntValue("payableAmount")) && !call.bool("ignoreWarn")) {
            chk.put("success", false);
            chk.put("checkCode", 2);
            chk.put("hasWarning", true);
            chk.put("alertTitle", "订单金额有变化");
            chk.put("alertDetail", "应付金额为" + (fee.getIntValue("payableAmount") / 100.0) + "元，是否继续下单？");
            return chk;
        }
        for (Object[] it : items) {
            JSONObject g = (JSONObject) it[0];
            g.put("inventory", g.getIntValue("inventory") - (Integer) it[1]);
        }
        for (Object sn : call.arr("couponSnList")) {
            for (JSONObject c : state.couponsOf(u.id)) {
                if (String.valueOf(c.getLong("couponId")).equals(String.valueOf(sn))) {
                    c.put("status", 1);
                }
            }
        }
        long now = System.currentTimeMillis();
        String orderId = new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + state.nextId();
        JSONObject o = new JSONObject(true);
        o.put("orderId", orderId);
        o.put("buyerId", u.id);
        o.put("shopId", shop.getLong("shopId"));
        o.put("sellerId", shop.getLong("chefId"));
        o.put("createdAt", now);
        o.put("flowStatus", FLOW_UNPAID);
        o.put("productBiz", call.integer("productBiz", shop.getBooleanValue("isLunch") ? BIZ_LUNCH : BIZ_GOODS));
        o.put("logisticsType", call.integer("logisticsType", AddressApis.LOGISTICS_DELIVERY));
        o.put("address", addressOf(u, call.lng("logisticsId")));
        o.put("logisticsTime", call.str("logisticsTime"));
        o.put("deliveryPeriod", call.str("deliveryPeriod"));
        o.put("arrivePeriod", call.str("arrivePeriod"));
        o.put("buyerMessage", call.str("buyerMessage"));
        o.put("payChannel", call.integer("payChannel"));
        o.put("payType", call.integer("payType"));
        o.put("fee", fee);
        JSONArray gl = new JSONArray();
        for (Object[] it : items) {
            JSONObject g = (JSONObject) it[0];
            JSONObject line = new JSONObject(true);
            line.put("goodsId", g.getLong("goodsId"));
            line.put("name", g.getString("name"));
            line.put("price", g.getIntValue("price"));
            line.put("count", it[1]);
            line.put("amount", g.getIntValue("price") * (Integer) it[1]);
            line.put("pic", Views.firstPic(g));
            line.put("subOrderId", orderId + "-" + (gl.size() + 1));
            gl.add(line);
        }
        JSONObject rice = shop.getJSONObject("rice");
        int riceCount = rice == null ? 0 : Math.min(riceOf(call, shop, items), fee.getIntValue("riceCount"));
        if (riceCount > 0) {
            JSONObject line = new JSONObject(true);
            line.put("goodsId", rice.getLong("goodsId"));
            line.put("name", rice.getString("name"));
            line.put("price", rice.getIntValue("price"));
            line.put("count", riceCount);
            line.put("amount", rice.getIntValue("price") * riceCount);
            line.put("subOrderId", orderId + "-" + (gl.size() + 1));
            gl.add(line);
        }
        o.put("goods", gl);
        o.put("couponSnList", call.arr("couponSnList"));
        o.put("nodes", new JSONArray());
        node(o, "订单已提交，请尽快支付");
        state.orders.put(orderId, o);
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("checkCode", 0);
        r.put("orderId", orderId);
        r.put("shopId", shop.getLong("shopId"));
        r.put("shopName", shop.getString("shopName"));
        r.put("goodsAmount", fee.getIntValue("goodsAmount"));
        r.put("payableAmount", fee.getIntValue("payableAmount"));
        r.put("orderFee", fee);
        r.put("payChannelList", payChannelList(shop));
        r.put("contact", views.contact(shop));
        r.put("sellerId", shop.getLong("chefId"));
        r.put("buyerId", u.id);
        r.put("payInfos", payInfos(o, call.integer("payChannel")));
        return r;
    }

    /** 支付参数 MSAllPayInfo：平台类型与该平台客户端 SDK 要的参数（商户号、收款账户、回调地址取自配置 payment） */
    JSONObject payInfos(JSONObject o, Integer channel) {
        JSONObject cfg = data.config.getJSONObject("payment");
        int platform = channel == null ? PAY_ALIPAY : channel;
        int amount = o.getJSONObject("fee").getIntValue("payableAmount");
        JSONObject p = new JSONObject(true);
        p.put("platformType", platform);
        p.put("errCode", 0);
        if (platform == PAY_ALIPAY) {
            StringBuilder body = new StringBuilder();
            for (Object x : o.getJSONArray("goods")) {
                body.append(body.length() == 0 ? "" : "，").append(((JSONObject) x).getIntValue("count")).append(" x ").append(((JSONObject) x).getString("name"));
            }
            JSONObject a = new JSONObject(true);
            a.put("orderId", o.getString("orderId"));
            a.put("buyerId", o.getInteger("buyerId"));
            a.put("sellerId", o.getInteger("sellerId"));
            a.put("subject", state.shops.get(o.getLong("shopId")).getString("shopName") + "订单");
            a.put("body", body.toString());
            a.put("payableAmount", amount);
            a.put("payStatus", "00");
            a.put("partner", cfg.getString("partner"));
            a.put("receiveAccount", cfg.getString("receiveAccount"));
            a.put("notifyUrl", cfg.getString("notifyUrl"));
            a.put("payPrivateKey", payPrivateKey);
            a.put("payTimeout", data.config.getJSONObject("orderRules").getIntValue("payTimeoutMinutes") + "m");
            p.put("alipayInfoBo", a);
        } else if (platform == PAY_WECHAT) {
            JSONObject w = new JSONObject(true);
            w.put("orderId", o.getString("orderId"));
            w.put("payableAmount", amount);
            w.put("payStatus", "00");
            w.put("appId", cfg.getString("appId"));
            w.put("partnerid", cfg.getString("partner"));
            w.put("prepayid", "wx" + o.getString("orderId"));
            w.put("nonceStr", state.token());
            w.put("orderPackage", "Sign=WXPay");
            w.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.put("sign", BackendServer.hmacSha1Hex(payPrivateKey, w.getString("prepayid") + "&" + w.getString("nonceStr") + "&" + w.getString("timeStamp")));
            p.put("wechatAppPayBO", w);
        }
        return p;
    }

    static void node(JSONObject o, String tips) {
        JSONObject n = new JSONObject(true);
        n.put("time", Views.time(System.currentTimeMillis()));
        n.put("tips", tips);
        n.put("nodeColor", 1);
        o.getJSONArray("nodes").add(n);
    }

    /** CouponInfo 数组：本单可用的在前，其余标不可用 */
    Object coupons(ApiCall call) {
        JSONArray out = new JSONArray();
        if (call.user == null) {
            return out;
        }
        long shopId = call.lng("shopId", 0);
        int amount = call.integer("orderAmount", 0);
        List<JSONObject> usable = usableCoupons(call.user, shopId, amount);
        for (JSONObject c : usable) {
            out.add(couponInfo(c, true));
        }
        for (JSONObject c : state.couponsOf(call.user.id)) {
            if (!usable.contains(c) && c.getIntValue("status") == 0) {
                out.add(couponInfo(c, false));
            }
        }
        return out;
    }

    /** TimePeriods 数组：午餐店给其时段，其余按 10:00-20:00 每小时；当天只给未过去的时段 */
    Object periods(ApiCall call) {
        JSONObject shop = state.shop(call.lng("shopId"));
        String date = call.str("logisticsTime");
        String today = Views.date(System.currentTimeMillis());
        int hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JSONArray out = new JSONArray();
        JSONArray lunch = shop.getJSONArray("lunchPeriods");
        if (lunch != null) {
            for (Object p : lunch) {
                String period = String.valueOf(p);
                int h = Integer.parseInt(period.substring(0, 2));
                if (date == null || !date.startsWith(today) || h > hourNow) {
                    JSONObject t = new JSONObject(true);
                    t.put("deliveryPeriod", period);
                    t.put("arrivePeriod", period);
                    out.add(t);
                }
            }
            return out;
        }
        for (int h = 10; h < 20; h++) {
            if (date != null && date.startsWith(today) && h <= hourNow) {
                continue;
            }
            JSONObject t = new JSONObject(true);
            t.put("deliveryPeriod", String.format("%02d:00-%02d:00", h, h + 1));
            t.put("arrivePeriod", String.format("%02d:00-%02d:00", h, h + 1));
            out.add(t);
        }
        return out;
    }

    JSONObject myOrder(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject o = state.order(call.need("orderId"));
        boolean seller = u.shopId != null && u.shopId.longValue() == o.getLongValue("shopId");
        if (o.getLongValue("buyerId") != u.id && !seller) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在");
        }
        return o;
    }

    Object payChannels(ApiCall call) {
        JSONObject o = myOrder(call);
        JSONObject r = new JSONObject(true);
        r.put("payableAmount", o.getJSONObject("fee").getIntValue("payableAmount"));
        r.put("payChannelList", payChannelList(state.shops.get(o.getLong("shopId"))));
        return r;
    }

    /** ConfirmPayInfo：支付宝/微信给支付参数，订单仍待支付 */
    Object confirmPay(ApiCall call) {
        JSONObject o = myOrder(call);
        if (o.getIntValue("flowStatus") != FLOW_UNPAID) {
            throw new ApiException(ApiException.BAD_STATE, "订单状态已变化");
        }
        int channel = call.integer("payChannel", PAY_ALIPAY);
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("checkCode", 0);
        r.put("hasWarning", false);
        r.put("contact", views.contact(shop));
        r.put("needCaptcha", false);
        r.put("needShareBonus", data.config.getJSONObject("shareBonus") != null);
        r.put("bonusMsg", paidCouponPrompt());
        o.put("payChannel", channel);
        JSONObject rules = data.config.getJSONObject("orderRules");
        int captchaAmount = rules == null || rules.getInteger("payCaptchaAmount") == null ? Integer.MAX_VALUE : rules.getIntValue("payCaptchaAmount");
        if (o.getJSONObject("fee").getIntValue("payableAmount") >= captchaAmount) {
            // 大额支付要先校验语音验证码（短信类型 9，发给下单手机号）
            if (!call.has("smsCaptchaToken") || !call.has("smsCaptcha")) {
                r.put("needCaptcha", true);
                r.put("checkCode", 1);
                return r;
            }
            BackendState.SmsCode sc = state.checkSms(call.str("smsCaptchaToken"), call.str("smsCaptcha"), AccountApis.SMS_CONFIRM_PAY);
            if (!sc.phone.equals(call.user.phone)) {
                throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
            }
            sc.used = true;
        }
        r.put("payInfos", payInfos(o, channel));
        return r;
    }

    /** 付款后送的券（配置 paidCoupon）的提示 CouponPromptTemp；没有配置为 null */
    JSONObject paidCouponPrompt() {
        JSONObject def = data.config.getJSONObject("paidCoupon");
        if (def == null) {
            return null;
        }
        JSONObject p = new JSONObject(true);
        p.put("title", def.getString("promptTitle"));
        p.put("content", def.getString("title") + " " + (def.getIntValue("amount") / 100.0) + "元");
        p.put("tips", def.getString("tips"));
        p.put("isFromRegSuccess", false);
        return p;
    }

    /** 记为已付款，并送买家付款券（配置 paidCoupon） */
    void paid(JSONObject o) {
        o.put("flowStatus", FLOW_PAID);
        o.put("paidAt", System.currentTimeMillis());
        node(o, "订单已支付，等待私厨接单");
        JSONObject def = data.config.getJSONObject("paidCoupon");
        if (def != null) {
            state.giveCoupon(o.getLongValue("buyerId"), def, null).put("fromOrderId", o.getString("orderId"));
        }
    }

    /** 客户端支付完成后的回报：只有支付平台已通知付款成功（payNotify）、已记为已付款的订单才算成功 */
    Object paidOrder(ApiCall call) {
        JSONObject o = myOrder(call);
        if (o.getIntValue("flowStatus") == FLOW_UNPAID) {
            throw new ApiException(ApiException.BAD_STATE, "订单尚未支付成功");
        }
        return true;
    }

    /**
     * 支付平台的付款通知（回调地址，不签名）：out_trade_no、total_fee（元）、trade_status；金额须与应付一致，
     * TRADE_SUCCESS 时把待支付订单记为已付款
     */
    Object payNotify(ApiCall call) {
        JSONObject o = state.order(call.need("out_trade_no"));
        long fee = Math.round(Double.parseDouble(call.need("total_fee")) * 100);
        if (fee != o.getJSONObject("fee").getIntValue("payableAmount")) {
            throw new ApiException(ApiException.BIZ_ERROR, "金额与订单不符");
        }
        if (o.getIntValue("flowStatus") != FLOW_UNPAID || o.getBooleanValue("cancelled")) {
            throw new ApiException(ApiException.BAD_STATE, "订单状态已变化");
        }
        if ("TRADE_SUCCESS".equals(call.need("trade_status"))) {
            paid(o);
        }
        return "success";
    }

    /** 转账付款的 PaymentInfo：应付金额、付款码（订单号后 6 位，转账时备注）与私厨的收款账户（店铺 payAccounts） */
    JSONObject transferInfo(JSONObject o, JSONObject pay) {
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        String orderId = o.getString("orderId");
        pay.put("orderId", orderId);
        pay.put("payableAmount", o.getJSONObject("fee").getIntValue("payableAmount"));
        pay.put("paidAmount", o.getJSONObject("fee").getIntValue("payableAmount"));
        pay.put("paymentType", PAY_TYPE_TRANSFER);
        pay.put("accountName", shop.getString("chefName"));
        pay.put("payCode", orderId.substring(Math.max(0, orderId.length() - 6)));
        pay.put("accountBOs", shop.getJSONArray("payAccounts") == null ? new JSONArray() : shop.getJSONArray("payAccounts"));
        return pay;
    }

    // ---------------- 买家订单 ----------------

    static String statusName(JSONObject o) {
        if (o.getBooleanValue("cancelled")) {
            return "已取消";
        }
        switch (o.getIntValue("flowStatus")) {
            case FLOW_UNPAID:
                return "待支付";
            case FLOW_PAID:
                return "待接单";
            case FLOW_ACCEPTED:
                return "待发货";
            case FLOW_DELIVERING:
                return "待收货";
            case FLOW_RECEIVED:
                return "待评价";
            case FLOW_REFUNDING:
                return "退款中";
            case FLOW_OVER_WAIT_REFUND:
                return "已完成，待退款";
            default:
                return o.getBooleanValue("refunded") ? "已退款" : "已完成";
        }
    }

    /** 订单状态码（客户端 OrderStatusEnum.createWithStatus 读的名字） */
    static String statusCode(JSONObject o) {
        if (o.getBooleanValue("cancelled")) {
            return o.getString("rejectReason") != null ? "ORDER_REJECTED" : o.getBooleanValue("refunded") ? "ORDER_QUIT" : "ORDER_CANCELLED";
        }
        switch (o.getIntValue("flowStatus")) {
            case FLOW_UNPAID:
                return "WAIT_PAY";
            case FLOW_PAID:
                return "WAIT_RECEIVE_ORDER";
            case FLOW_ACCEPTED:
                return "WAIT_SEND_GOODS";
            case FLOW_DELIVERING:
                return "WAIT_AFFIRM_GOODS";
            case FLOW_REFUNDING:
                return "ANNULING_ORDER";
            case FLOW_OVER_WAIT_REFUND:
                return "WAIT_REFUNDMENT";
            default:
                return "ORDER_COMPLETED";
        }
    }

    static JSONObject action(String action, String name, String alertTitle, String alertMsg) {
        JSONObject a = new JSONObject(true);
        a.put("actionType", 1);
        a.put("actionName", name);
        a.put("action", action);
        a.put("actionTip", null);
        a.put("alertTitle", alertTitle);
        a.put("alertMsg", alertMsg);
        a.put("showArea", 0);
        return a;
    }

    /** 买家在各状态可做的操作 */
    static JSONArray buyerActions(JSONObject o) {
        JSONArray a = new JSONArray();
        if (o.getBooleanValue("cancelled")) {
            return a;
        }
        switch (o.getIntValue("flowStatus")) {
            case FLOW_UNPAID:
                if (o.getInteger("payType") != null && o.getIntValue("payType") == PAY_TYPE_TRANSFER) {
                    a.add(action("pay", "去付款", null, null));
                } else {
                    a.add(action("payOrder", "去支付", null, null));
                }
                a.add(action("cancelOrder", "取消订单", "取消订单", "确定要取消该订单吗？"));
                break;
            case FLOW_PAID:
            case FLOW_ACCEPTED:
                a.add(action("applyRefund", "申请退款", null, null));
                break;
            case FLOW_DELIVERING:
                a.add(action("affirmGoods", "确认收货", "确认收货", "确认已收到菜品吗？"));
                a.add(action("applyRefund", "申请退款", null, null));
                break;
            case FLOW_RECEIVED:
                a.add(action("eva", "评价", null, null));
                break;
            case FLOW_REFUNDING:
                a.add(action("cancelRefund", "取消退款", "取消退款", "确定要取消退款申请吗？"));
                break;
            default:
                break;
        }
        return a;
    }

    /** 卖家（店主）在各状态可做的操作（与客户端 ChefOrderList/Detail 的 action 一致） */
    static JSONArray sellerActions(JSONObject o) {
        JSONArray a = new JSONArray();
        if (o.getBooleanValue("cancelled")) {
            return a;
        }
        switch (o.getIntValue("flowStatus")) {
            case FLOW_UNPAID:
                a.add(action("changePayable", "修改价格", null, null));
                break;
            case FLOW_PAID:
                a.add(action("receiveOrder", "接单", null, null));
                JSONObject deny = action("denyOrder", "拒单", null, null);
                deny.put("actionType", 0);
                a.add(deny);
                break;
            case FLOW_ACCEPTED:
                // 快递单由发货页选公司、填单号；自提/配送确认后直接发货
                a.add(o.getIntValue("logisticsType") > 1 ? action("sendGoods", "发货", null, null)
                        : action("sendGoods", "发货", "确认发货", "确认菜品已送出或已备好待取吗？"));
                break;
            case FLOW_REFUNDING:
                a.add(action("disposeRefund", "处理退款", null, null));
                break;
            default:
                break;
        }
        return a;
    }

    /** 卖家在退款记录页可做的操作：拒绝（左）与同意（右） */
    static JSONArray sellerRefundActions(JSONObject o) {
        JSONArray a = new JSONArray();
        if (o.getIntValue("flowStatus") == FLOW_REFUNDING && !o.getBooleanValue("cancelled")) {
            JSONObject deny = action("denyAnnulOrder", "拒绝退款", null, null);
            deny.put("actionType", 0);
            a.add(deny);
            a.add(action("receiveAnnulOrder", "同意退款", "同意退款", "同意后货款将退还买家"));
        }
        return a;
    }

    /** OrderInfo */
    JSONObject orderInfo(JSONObject o, int userType) {
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject fee = o.getJSONObject("fee");
        JSONObject i = new JSONObject(true);
        i.put("actions", userType == USER_SELLER ? sellerActions(o) : buyerActions(o));
        i.put("orderId", o.getString("orderId"));
        int count = 0;
        for (Object g : o.getJSONArray("goods")) {
            count += ((JSONObject) g).getIntValue("count");
        }
        i.put("goodsCount", count);
        i.put("createTime", Views.time(o.getLongValue("createdAt")));
        i.put("shopName", shop.getString("shopName"));
        i.put("shopId", o.getLong("shopId"));
        i.put("sellerId", o.getLong("sellerId"));
        i.put("buyerId", o.getInteger("buyerId"));
        JSONObject addr = o.getJSONObject("address");
        i.put("address", addr == null ? shop.getString("shopAddress") : java.util.stream.Stream.of("city", "district", "otherPoiInfo", "poiName", "addressDesc")
                .map(addr::getString).filter(s -> s != null && !s.trim().isEmpty()).collect(java.util.stream.Collectors.joining(" ")));
        i.put("logisticsTime", o.getString("logisticsTime"));
        i.put("logisticsType", o.getInteger("logisticsType"));
        i.put("orderAmount", fee.getIntValue("goodsAmount"));
        i.put("paidAmount", o.getIntValue("flowStatus") == FLOW_UNPAID ? 0 : fee.getIntValue("payableAmount"));
        i.put("postageAmount", fee.getIntValue("logisticsAmount"));
        // 私厨改价前的应付金额（未改过价为空）
        i.put("originalPayableAmount", fee.getInteger("originalPayableAmount"));
        i.put("payableAmount", fee.getIntValue("payableAmount"));
        i.put("payStatus", o.getIntValue("flowStatus") != FLOW_UNPAID);
        i.put("logisticsStatus", o.getIntValue("flowStatus") == FLOW_DELIVERING || o.getIntValue("flowStatus") == FLOW_RECEIVED);
        i.put("refundStatus", o.getIntValue("flowStatus") == FLOW_REFUNDING ? 1 : o.getBooleanValue("refunded") ? 2 : 0);
        i.put("status", statusCode(o));
        i.put("statusName", statusName(o));
        i.put("isComplaint", o.getJSONObject("complaint") != null);
        i.put("buyerMessage", o.getString("buyerMessage"));
        BackendState.User b = state.usersById.get(o.getLong("buyerId"));
        i.put("buyerName", b == null ? null : b.nickname);
        i.put("arrivePeriod", o.getString("arrivePeriod"));
        i.put("deliveryPeriod", o.getString("deliveryPeriod"));
        i.put("iconUrl", shop.getString("chefIcon"));
        i.put("payType", o.getInteger("payChannel"));
        // 配送距离：列表显示公里（整数），费用里记的是米
        i.put("deliveryDistance", fee.getInteger("deliveryDistance") == null ? null : Math.round(fee.getIntValue("deliveryDistance") / 1000f));
        i.put("flowVersion", "2");
        i.put("productBizType", o.getInteger("productBiz"));
        i.put("remark", o.getString("remark"));
        return i;
    }

    /** flowStatus：0 全部，1 未完成，2 已完成，3 待评价，4 退款/取消 */
    static boolean inListFilter(JSONObject o, int filter) {
        int st = o.getIntValue("flowStatus");
        boolean cancelled = o.getBooleanValue("cancelled");
        switch (filter) {
            case 1:
                return !cancelled && st != FLOW_OVER && st != FLOW_RECEIVED;
            case 2:
                return !cancelled && (st == FLOW_OVER || st == FLOW_RECEIVED);
            case 3:
                return !cancelled && st == FLOW_RECEIVED;
            case 4:
                return cancelled || st == FLOW_REFUNDING || o.getBooleanValue("refunded");
            default:
                return true;
        }
    }

    Object buyerList(ApiCall call) {
        BackendState.User u = call.login();
        int filter = call.integer("flowStatus", 0);
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<JSONObject> all = new ArrayList<JSONObject>(state.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            if (o.getLongValue("buyerId") == u.id && inListFilter(o, filter)) {
                o.put("buyerRead", true);
                list.add(orderInfo(o, USER_BUYER));
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    Object simple(ApiCall call) {
        JSONObject o = myOrder(call);
        return orderInfo(o, call.integer("userType", USER_BUYER));
    }

    /** OrderDetailInfo */
    Object detail(ApiCall call) {
        JSONObject o = myOrder(call);
        int userType = call.user.id == o.getLongValue("buyerId") ? USER_BUYER : USER_SELLER;
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject info = orderInfo(o, userType);
        JSONObject d = new JSONObject(true);
        d.put("nodeDetailList", o.getJSONArray("nodes"));
        d.put("arrivePeriod", o.getString("arrivePeriod"));
        d.put("deliveryPeriod", o.getString("deliveryPeriod"));
        d.put("status", info.getString("status"));
        d.put("statusName", info.getString("statusName"));
        d.put("statusTip", o.getIntValue("flowStatus") == FLOW_UNPAID ? "请在30分钟内完成支付" : null);
        d.put("iconUrl", shop.getString("chefIcon"));
        d.put("deliveryDistance", info.getInteger("deliveryDistance"));
        d.put("shopId", shop.getLong("shopId"));
        d.put("shopName", shop.getString("shopName"));
        JSONObject quit = o.getJSONObject("quit");
        // 退款记录一栏：有退款申请时显示其最近一条进度
        JSONArray quitLogs = quit == null ? null : quit.getJSONArray("logs");
        d.put("quitStatus", quitLogs == null || quitLogs.isEmpty() ? null : quitLogs.getJSONObject(quitLogs.size() - 1).getString("quitOrderStatus"));
        d.put("productBizType", o.getInteger("productBiz"));
        d.put("isShowLogistics", o.getString("trackingNo") == null ? 0 : 1);
        d.put("quitDescription", quit == null ? null : quit.getString("description"));
        d.put("quitReason", quit == null ? null : quit.getString("reason"));
        d.put("originalPayableAmount", info.getInteger("originalPayableAmount"));
        d.put("isComplaint", info.getBoolean("isComplaint"));
        d.put("orderComplaintBO", o.getJSONObject("complaint"));
        d.put("orderId", o.getString("orderId"));
        d.put("createTime", info.getString("createTime"));
        d.put("shopPhone", shop.getString("contactPhone"));
        d.put("shopSid", shop.getString("shopSid"));
        d.put("sellerId", o.getLong("sellerId"));
        d.put("buyerId", o.getLong("buyerId"));
        BackendState.User b = state.usersById.get(o.getLong("buyerId"));
        d.put("buyerName", b == null ? null : b.nickname);
        d.put("buyerPhone", b == null ? null : b.phone);
        d.put("buyerMessage", o.getString("buyerMessage"));
        d.put("paidAmount", info.getInteger("paidAmount"));
        d.put("postageAmount", info.getInteger("postageAmount"));
        d.put("payableAmount", info.getInteger("payableAmount"));
        d.put("orderAmount", info.getInteger("orderAmount"));
        d.put("payType", o.getInteger("payChannel"));
        d.put("payStatus", String.valueOf(info.getBooleanValue("payStatus")));
        long rest = 30 * 60 * 1000L - (System.currentTimeMillis() - o.getLongValue("createdAt"));
        d.put("payRestTime", o.getIntValue("flowStatus") == FLOW_UNPAID ? Integer.valueOf((int) Math.max(0, rest / 1000)) : null);
        JSONObject pay = new JSONObject(true);
        pay.put("orderId", o.getString("orderId"));
        pay.put("buyerId", o.getInteger("buyerId"));
        pay.put("sellerId", o.getInteger("sellerId"));
        pay.put("orderAmount", info.getInteger("orderAmount"));
        pay.put("postageAmount", info.getInteger("postageAmount"));
        pay.put("payableAmount", info.getInteger("payableAmount"));
        pay.put("paidAmount", info.getInteger("paidAmount"));
        pay.put("payStatus", String.valueOf(info.getBooleanValue("payStatus")));
        pay.put("paymentType", o.getInteger("payChannel"));
        pay.put("freeAmount", o.getJSONObject("fee").getIntValue("discountAmount"));
        d.put("paymentInfo", o.getInteger("payType") != null && o.getIntValue("payType") == PAY_TYPE_TRANSFER ? transferInfo(o, pay) : pay);
        JSONObject lg = new JSONObject(true);
        lg.put("type", o.getInteger("logisticsType"));
        lg.put("trackingNo", o.getString("trackingNo"));
        JSONObject addr = o.getJSONObject("address");
        lg.put("address", addr == null ? views.addr(shop) : addr);
        lg.put("contactName", addr == null ? shop.getString("chefNickname") : addr.getString("contactName"));
        lg.put("contactPhone", addr == null ? shop.getString("contactPhone") : addr.getString("contactPhone"));
        lg.put("isInRange", true);
        lg.put("postageAmount", info.getInteger("postageAmount"));
        // 快递单：发货时选的快递公司，及按公司与单号查物流的页面
        JSONObject courier = courier(o.getInteger("courierId"));
        lg.put("logisticsName", courier != null ? courier.getString("name")
                : o.getIntValue("logisticsType") == 0 ? "自提" : o.getIntValue("logisticsType") == 1 ? "配送" : "快递");
        lg.put("queryURL", courier == null || o.getString("trackingNo") == null ? null : data.config.getString("expressQueryUrl")
                .replace("#{code}", courier.getString("code")).replace("#{trackingNo}", o.getString("trackingNo")));
        lg.put("logisticsTime", o.getString("logisticsTime"));
        lg.put("time", o.getString("deliveryPeriod"));
        d.put("orderLogistic", lg);
        d.put("goodsCount", info.getInteger("goodsCount"));
        JSONArray gl = new JSONArray();
        for (Object x : o.getJSONArray("goods")) {
            JSONObject line = (JSONObject) x;
            JSONObject g = new JSONObject(true);
            g.put("goodsId", line.getLong("goodsId"));
            g.put("amount", line.getInteger("amount"));
            g.put("count", line.getInteger("count"));
            g.put("price", line.getInteger("price"));
            g.put("name", line.getString("name"));
            g.put("subOrderId", line.getString("subOrderId"));
            g.put("goodsStatus", 1);
            gl.add(g);
        }
        d.put("goodsList", gl);
        d.put("actions", info.getJSONArray("actions"));
        d.put("contact", views.contact(shop));
        d.put("refundStatus", info.getInteger("refundStatus"));
        d.put("orderQuitApplyTime", quit == null ? null : quit.getString("createTime"));
        d.put("rejectReason", quit == null ? o.getString("rejectReason") : quit.getString("rejectReason"));
        d.put("orderQuitAmount", quit == null ? null : quit.getInteger("amount"));
        d.put("safeStatus", shop.getBooleanValue("guarantee"));
        d.put("changeIsPayable", false);
        d.put("flowVersion", "2");
        d.put("isSellerSend", o.getIntValue("logisticsType") != 0);
        d.put("originalCost", info.getInteger("payableAmount"));
        d.put("remark", o.getString("remark"));
        d.put("shareTemp", views.shareTemp(shop.getString("shopName"), "我在" + shop.getString("shopName") + "点了私房菜", shop.getString("chefIcon"),
                views.shareBase() + "/shop/" + shop.getLong("shopId")));
        return d;
    }

    /** UpdateOrderResultInfo：按订单当前可做的操作执行 action */
    Object update(ApiCall call) {
        JSONObject o = myOrder(call);
        BackendState.User u = call.user;
        int userType = o.getLongValue("buyerId") == u.id ? USER_BUYER : USER_SELLER;
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        r.put("sellerId", String.valueOf(o.getLong("sellerId")));
        r.put("userType", userType);
        // 卖家的私密备注：不带 action，只改 remark
        if (userType == USER_SELLER && !call.has("action")) {
            o.put("remark", call.str("remark"));
            r.put("success", true);
            return r;
        }
        String action = call.need("action");
        String requested = action;
        JSONArray allowed = userType == USER_BUYER ? buyerActions(o) : sellerActions(o);
        if (userType == USER_SELLER) {
            allowed.addAll(sellerRefundActions(o));
        }
        // 支付页放弃订单（annulOrder）等同于取消待支付订单
        if ("annulOrder".equals(action) && hasAction(allowed, "cancelOrder")) {
            action = "cancelOrder";
        }
        if (!hasAction(allowed, action)) {
            throw new ApiException(ApiException.BAD_STATE, "订单状态已变化，请刷新");
        }
        r.put("action", requested);
        r.put("hasWarning", false);
        r.put("success", true);
        switch (action) {
            case "payOrder":
                r.put("payInfos", payInfos(o, call.integer("channel", o.getInteger("payChannel") == null ? PAY_ALIPAY : o.getInteger("payChannel"))));
                r.put("successMsg", null);
                break;
            case "pay":
                r.put("paymentInfo", transferInfo(o, new JSONObject(true)));
                r.put("successMsg", null);
                break;
            case "cancelOrder":
                o.put("cancelled", true);
                o.put("flowStatus", FLOW_OVER);
                restore(o);
                node(o, "订单已取消");
                r.put("successMsg", "订单已取消");
                break;
            case "affirmGoods":
                o.put("flowStatus", FLOW_RECEIVED);
                node(o, "买家已确认收货");
                income(o);
                r.put("successMsg", "已确认收货");
                break;
            case "applyRefund": {
                JSONObject quit = new JSONObject(true);
                int paid = o.getJSONObject("fee").getIntValue("payableAmount");
                Integer want = call.integer("orderQuitAmount");
                if (want != null && (want < 0 || want > paid)) {
                    throw new ApiException(ApiException.BIZ_ERROR, "退款金额不能超过实付金额");
                }
                quit.put("amount", want == null ? paid : want);
                quit.put("reason", call.str("orderQuitReason"));
                quit.put("description", call.str("orderQuitReasonDescription"));
                quit.put("picIds", call.arr("picIds"));
                quit.put("createTime", Views.time(System.currentTimeMillis()));
                quit.put("statusBefore", o.getIntValue("flowStatus"));
                quit.put("logs", new JSONArray());
                o.put("quit", quit);
                quitLog(o, "买家申请退款");
                o.put("flowStatus", FLOW_REFUNDING);
                node(o, "买家申请退款");
                r.put("successMsg", "退款申请已提交");
                break;
            }
            case "cancelRefund":
                o.put("flowStatus", o.getJSONObject("quit").getIntValue("statusBefore"));
                quitLog(o, "买家取消退款申请");
                node(o, "买家取消了退款申请");
                r.put("successMsg", "已取消退款申请");
                break;
            case "receiveOrder": {
                // 买家有留言时先提醒私厨，确认后带 ignoreWarn 重发
                String message = o.getString("buyerMessage");
                if (!call.bool("ignoreWarn") && message != null && message.trim().length() > 0) {
                    r.put("success", false);
                    r.put("hasWarning", true);
                    r.put("alertTitle", "买家留言：" + message);
                    r.put("alertDetail", "请确认能按买家的要求备餐后再接单");
                    break;
                }
                o.put("flowStatus", FLOW_ACCEPTED);
                node(o, "私厨已接单");
                r.put("successMsg", "已接单");
                break;
            }
            case "denyOrder": {
                String reason = call.str("rejectReason");
                if (SellerOrderApis.denyType(call.integer("rejectType")) == null) {
                    throw new ApiException(ApiException.BIZ_ERROR, "请选择一项拒绝原因");
                }
                if (reason == null || reason.trim().length() < 10 || reason.length() > 200) {
                    throw new ApiException(ApiException.BIZ_ERROR, "更多原因说明需10-200字范围");
                }
                o.put("cancelled", true);
                o.put("refunded", true);
                o.put("flowStatus", FLOW_OVER);
                o.put("rejectType", call.integer("rejectType"));
                o.put("rejectReason", reason);
                restore(o);
                node(o, "私厨拒单，货款已退回");
                r.put("successMsg", "已拒单");
                break;
            }
            case "sendGoods":
                if (o.getIntValue("logisticsType") > 1) {
                    if (courier(call.integer("channel")) == null) {
                        throw new ApiException(ApiException.BIZ_ERROR, "请选择快递公司");
                    }
                    if (!call.has("trackingNo")) {
                        throw new ApiException(ApiException.BIZ_ERROR, "请填写快递单号");
                    }
                    o.put("trackingNo", call.str("trackingNo"));
                    o.put("courierId", call.integer("channel"));
                }
                o.put("flowStatus", FLOW_DELIVERING);
                node(o, "私厨已发货");
                r.put("successMsg", "已发货");
                break;
            case "changePayable": {
                Integer amount = call.integer("newPayableAmount");
                if (amount == null || amount <= 0) {
                    throw new ApiException(ApiException.BIZ_ERROR, "请输入金额");
                }
                JSONObject fee = o.getJSONObject("fee");
                if (fee.getInteger("originalPayableAmount") == null) {
                    fee.put("originalPayableAmount", fee.getIntValue("payableAmount"));
                }
                fee.put("payableAmount", amount);
                node(o, "私厨修改了订单金额");
                r.put("successMsg", "已修改订单金额");
                break;
            }
            case "receiveAnnulOrder":
                o.put("refunded", true);
                o.put("cancelled", true);
                o.put("flowStatus", FLOW_OVER);
                quitLog(o, "私厨同意退款");
                node(o, "退款成功");
                r.put("successMsg", "已同意退款");
                break;
            case "denyAnnulOrder": {
                String reason = call.str("rejectReason");
                if (reason == null || reason.trim().length() == 0 || reason.length() > 200) {
                    throw new ApiException(ApiException.BIZ_ERROR, "请填写200字以内的拒绝理由");
                }
                o.put("flowStatus", o.getJSONObject("quit").getIntValue("statusBefore"));
                o.getJSONObject("quit").put("rejectReason", reason);
                quitLog(o, "私厨拒绝退款");
                o.getJSONObject("quit").getJSONArray("logs").getJSONObject(o.getJSONObject("quit").getJSONArray("logs").size() - 1).put("rejectReason", reason);
                node(o, "私厨拒绝了退款申请");
                r.put("successMsg", "已拒绝退款");
                break;
            }
            default:
                throw new ApiException(ApiException.BAD_STATE, "不支持的操作");
        }
        return r;
    }

    /** 快递公司（logistics.json），id 为发货时的 channel */
    JSONObject courier(Integer id) {
        for (int i = 0; id != null && i < data.logistics.size(); i++) {
            if (data.logistics.getJSONObject(i).getIntValue("id") == id.intValue()) {
                return data.logistics.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean hasAction(JSONArray actions, String action) {
        for (Object a : actions) {
            if (action.equals(((JSONObject) a).getString("action"))) {
                return true;
            }
        }
        return false;
    }

    /** 取消/拒单时退回库存与优惠券 */
    void restore(JSONObject o) {
        for (Object x : o.getJSONArray("goods")) {
            JSONObject line = (JSONObject) x;
            JSONObject g = state.goods.get(line.getLong("goodsId"));
            if (g != null) {
                g.put("inventory", g.getIntValue("inventory") + line.getIntValue("count"));
            }
        }
        for (Object sn : o.getJSONArray("couponSnList")) {
            for (JSONObject c : state.couponsOf(o.getLongValue("buyerId"))) {
                if (String.valueOf(c.getLong("couponId")).equals(String.valueOf(sn))) {
                    c.put("status", 0);
                }
            }
        }
    }

    /** 确认收货后计入店铺收入与销量 */
    void income(JSONObject o) {
        JSONObject in = new JSONObject(true);
        in.put("orderId", o.getString("orderId"));
        in.put("amount", o.getJSONObject("fee").getIntValue("payableAmount"));
        in.put("time", Views.time(System.currentTimeMillis()));
        BackendState.listIn(state.income, o.getLongValue("shopId")).add(in);
        for (Object x : o.getJSONArray("goods")) {
            JSONObject line = (JSONObject) x;
            JSONObject g = state.goods.get(line.getLong("goodsId"));
            if (g != null) {
                g.put("soldCount", g.getIntValue("soldCount") + line.getIntValue("count"));
            }
        }
    }

    static void quitLog(JSONObject o, String status) {
        JSONObject quit = o.getJSONObject("quit");
        JSONObject l = new JSONObject(true);
        l.put("id", (long) quit.getJSONArray("logs").size() + 1);
        l.put("quitOrderStatus", status);
        l.put("createTime", Views.time(System.currentTimeMillis()));
        l.put("updateTime", Views.time(System.currentTimeMillis()));
        quit.getJSONArray("logs").add(l);
    }

    static final String[] QUIT_REASONS = {"不想要了", "私厨未按时送达", "菜品与描述不符", "菜品质量问题", "其他"};

    /** OrderQuitRecordInfo：已有退款申请时给记录，否则给申请页的初值 */
    Object quitRecord(ApiCall call) {
        JSONObject o = myOrder(call);
        JSONObject quit = o.getJSONObject("quit");
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        r.put("paidAmount", o.getJSONObject("fee").getIntValue("payableAmount"));
        r.put("reasonTypeList", QUIT_REASONS);
        BackendState.User b = state.usersById.get(o.getLong("buyerId"));
        r.put("userPhoto", b == null ? null : b.photo);
        if (quit != null) {
            r.put("amount", quit.getInteger("amount"));
            r.put("reason", quit.getString("reason"));
            r.put("description", quit.getString("description"));
            r.put("orderQuitLoglist", quit.getJSONArray("logs"));
            r.put("picList", vouchers(quit.getJSONArray("picIds")));
            r.put("createTime", quit.getString("createTime"));
            r.put("actions", o.getIntValue("flowStatus") != FLOW_REFUNDING ? new JSONArray()
                    : call.user.id == o.getLongValue("buyerId") ? buyerActions(o) : sellerRefundActions(o));
        } else {
            r.put("amount", o.getJSONObject("fee").getIntValue("payableAmount"));
            r.put("actions", new JSONArray());
        }
        return r;
    }

    /** 退款凭证（RemoteImageItem 数组）：picIds 为上传服务返回的文件 id，给出文件的地址 */
    JSONArray vouchers(JSONArray picIds) {
        JSONArray pics = new JSONArray();
        for (int i = 0; picIds != null && i < picIds.size(); i++) {
            BackendState.Attachment a = state.attachments.get(picIds.getLong(i));
            if (a != null) {
                JSONObject p = new JSONObject(true);
                p.put("id", a.id);
                p.put("url", a.url);
                p.put("thumbUrl", a.url);
                pics.add(p);
            }
        }
        return Views.picList(pics);
    }

    // ---------------- 评价 ----------------

    JSONObject scoreBo(JSONObject line, long shopId) {
        JSONObject s = new JSONObject(true);
        s.put("goodsId", line.getInteger("goodsId"));
        s.put("goodsThumbPic", line.getString("pic"));
        s.put("goodsName", line.getString("name"));
        s.put("score", null);
        s.put("desc", null);
        s.put("comment", null);
        s.put("shopId", shopId);
        return s;
    }

    static JSONArray scoreOptions(String[] descs) {
        return scoreOptions(1, descs);
    }

    static JSONArray scoreOptions(int first, String[] descs) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < descs.length; i++) {
            JSONObject s = new JSONObject(true);
            s.put("score", first + i);
            s.put("desc", descs[i]);
            a.add(s);
        }
        return a;
    }

    /** EvaScoreListBO：本单菜品与各项打分的选项 */
    Object evaInit(ApiCall call) {
        JSONObject o = myOrder(call);
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject r = new JSONObject(true);
        JSONArray gl = new JSONArray();
        for (Object x : o.getJSONArray("goods")) {
            gl.add(scoreBo((JSONObject) x, shop.getLongValue("shopId")));
        }
        r.put("goodsList", gl);
        r.put("goodsScores", scoreOptions(new String[]{"很差", "一般", "还行", "好吃", "超赞"}));
        r.put("shopScores", scoreOptions(new String[]{"很差", "一般", "还行", "满意", "非常满意"}));
        // 配送打分是四档的滑杆，客户端把第 i 档记为 i + 2 分
        r.put("logisticsScores", scoreOptions(2, new String[]{"较慢", "一般", "准时", "超快"}));
        r.put("shopName", shop.getString("shopName"));
        r.put("chefIcon", shop.getString("chefIcon"));
        return r;
    }

    /** OrderEvaInfo：待评价订单的菜品评分与配送评分，评价后订单完成 */
    Object addEva(ApiCall call) {
        JSONObject o = myOrder(call);
        BackendState.User u = call.user;
        if (o.getLongValue("buyerId") != u.id || o.getIntValue("flowStatus") != FLOW_RECEIVED) {
            throw new ApiException(ApiException.BAD_STATE, "该订单不能评价");
        }
        JSONObject logistics = call.obj("evaLogistics");
        if (logistics == null || logistics.getInteger("score") == null) {
            throw new ApiException(ApiException.BIZ_ERROR, "还没有评价物流呢");
        }
        long now = System.currentTimeMillis();
        JSONArray goodsScores = call.arr("evaGoodsList");
        for (Object x : goodsScores) {
            JSONObject s = x instanceof JSONObject ? (JSONObject) x : JSON.parseObject(String.valueOf(x));
            Integer score = s.getInteger("score");
            if (score == null || score < 1 || score > 5) {
                throw new ApiException(ApiException.BIZ_ERROR, "请给每道菜评分");
            }
            JSONObject e = new JSONObject(true);
            e.put("evaId", state.nextId());
            e.put("buyerId", u.id);
            e.put("buyerNickName", u.nickname);
            e.put("buyerPhoto", u.photo);
            e.put("comment", s.getString("comment"));
            e.put("evaTime", Views.time(now));
            e.put("score", score);
            e.put("goodsId", s.getLong("goodsId"));
            e.put("orderId", o.getString("orderId"));
            e.put("addictionalComment", null);
            e.put("isDefault", s.getString("comment") == null);
            BackendState.listIn(state.goodsEvas, s.getLongValue("goodsId")).add(e);
        }
        JSONObject le = new JSONObject(true);
        le.put("evaId", state.nextId());
        le.put("buyerId", u.id);
        le.put("buyerNickName", u.nickname);
        le.put("buyerPhoto", u.photo);
        le.put("comment", logistics.getString("comment"));
        le.put("evaTime", Views.time(now));
        le.put("score", logistics.getInteger("score"));
        le.put("orderId", o.getString("orderId"));
        le.put("shopId", o.getLong("shopId"));
        le.put("sellerId", o.getLong("sellerId"));
        le.put("logisticsType", o.getLong("logisticsType"));
        BackendState.listIn(state.logisticsEvas, o.getLongValue("shopId")).add(le);
        o.put("flowStatus", FLOW_OVER);
        o.put("evaluated", true);
        node(o, "买家已评价");
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        r.put("evaShop", logistics);
        r.put("result", true);
        r.put("sellerId", o.getLong("sellerId"));
        r.put("buyerId", u.id);
        r.put("evaGoodsList", goodsScores);
        r.put("shareTemp", views.shareTemp("我评价了" + shop.getString("shopName"), "来尝尝这家私厨", shop.getString("chefIcon"),
                views.shareBase() + "/shop/" + shop.getLong("shopId")));
        return r;
    }

    static final String[] ROASTS = {"分量足", "味道赞", "送餐准时", "包装好", "偏咸", "偏油", "送餐慢"};

    /** ShopLunchEvaInit：午餐订单的评价页初值（打分选项与吐槽标签） */
    Object lunchEvaInit(ApiCall call) {
        JSONObject o = myOrder(call);
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject r = new JSONObject(true);
        r.put("shopName", shop.getString("shopName"));
        r.put("chefIcon", shop.getString("chefIcon"));
        r.put("logisticsType", o.getInteger("logisticsType"));
        JSONArray goods = o.getJSONArray("goods");
        StringBuilder names = new StringBuilder();
        for (Object x : goods) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(((JSONObject) x).getString("name"));
        }
        r.put("goodsName", names.toString());
        r.put("orderDate", o.getString("logisticsTime") != null ? o.getString("logisticsTime") : Views.date(o.getLongValue("createdAt")));
        r.put("orderTime", o.getString("arrivePeriod"));
        r.put("orderAmount", String.valueOf(o.getJSONObject("fee").getIntValue("payableAmount") / 100.0));
        r.put("shopScores", scoreOptions(new String[]{"很差", "一般", "还行", "满意", "非常满意"}));
        JSONArray roasts = new JSONArray();
        for (int i = 0; i < ROASTS.length; i++) {
            JSONObject t = new JSONObject(true);
            t.put("evaRoastTemplateId", i + 1);
            t.put("roastTemplateId", i + 1);
            t.put("name", ROASTS[i]);
            roasts.add(t);
        }
        r.put("evaRoastTemplates", roasts);
        r.put("isOpenPic", true);
        return r;
    }

    /** EvaLunchLogisticsBO：约定送达时段与可选的实际送达时段 */
    Object arrivePeriod(ApiCall call) {
        JSONObject o = myOrder(call);
        JSONObject shop = state.shops.get(o.getLong("shopId"));
        JSONObject r = new JSONObject(true);
        r.put("arrivePeriod", o.getString("arrivePeriod"));
        JSONArray periods = new JSONArray();
        JSONArray lunch = shop.getJSONArray("lunchPeriods");
        if (lunch != null) {
            periods.addAll(lunch);
        }
        periods.add("更晚");
        r.put("realArrivePeriods", periods);
        r.put("realArrivePeriod", null);
        return r;
    }

    /** EvaLunchBO：午餐订单评价（店铺打分必填、评论不超过 140 字、送达时段、已上传的图片），评价后订单完成 */
    Object addLunchEva(ApiCall call) {
        JSONObject o = myOrder(call);
        BackendState.User u = call.user;
        if (o.getLongValue("buyerId") != u.id || o.getIntValue("flowStatus") != FLOW_RECEIVED) {
            throw new ApiException(ApiException.BAD_STATE, "该订单不能评价");
        }
        JSONObject shopScore = call.obj("evaShop");
        if (shopScore == null || shopScore.getInteger("score") == null) {
            throw new ApiException(ApiException.BIZ_ERROR, "请您给私厨打分");
        }
        String comment = shopScore.getString("comment");
        if (comment != null && comment.length() > 140) {
            throw new ApiException(ApiException.BIZ_ERROR, "评价不能超过140字");
        }
        JSONObject lg = call.obj("evaLunchLogistics");
        long now = System.currentTimeMillis();
        JSONObject le = new JSONObject(true);
        le.put("evaId", state.nextId());
        le.put("buyerId", u.id);
        le.put("buyerNickName", u.nickname);
        le.put("buyerPhoto", u.photo);
        le.put("comment", comment);
        le.put("evaTime", Views.time(now));
        le.put("score", shopScore.getInteger("score"));
        le.put("orderId", o.getString("orderId"));
        le.put("shopId", o.getLong("shopId"));
        le.put("sellerId", o.getLong("sellerId"));
        le.put("logisticsType", o.getLong("logisticsType"));
        le.put("roasts", call.arr("evaShopRoasts"));
        le.put("logisticsScore", lg == null ? null : lg.getInteger("score"));
        le.put("realArrivePeriod", lg == null ? null : lg.getString("realArrivePeriod"));
        // 评价图片：买家上传过的文件，记其地址
        JSONArray pics = new JSONArray();
        for (Object x : call.arr("picList")) {
            JSONObject p = x instanceof JSONObject ? (JSONObject) x : JSON.parseObject(String.valueOf(x));
            BackendState.Attachment a = state.attachments.get(p.getLong("id"));
            if (a == null || a.userId != u.id) {
                throw new ApiException(ApiException.BIZ_ERROR, "评价图片不存在");
            }
            pics.add(a.url);
        }
        le.put("pics", pics);
        BackendState.listIn(state.logisticsEvas, o.getLongValue("shopId")).add(le);
        for (Object x : o.getJSONArray("goods")) {
            JSONObject e = (JSONObject) JSON.parse(le.toJSONString());
            e.put("evaId", state.nextId());
            e.put("goodsId", ((JSONObject) x).getLong("goodsId"));
            BackendState.listIn(state.goodsEvas, ((JSONObject) x).getLongValue("goodsId")).add(e);
        }
        o.put("flowStatus", FLOW_OVER);
        o.put("evaluated", true);
        node(o, "买家已评价");
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        r.put("evaShop", shopScore);
        r.put("evaShopRoasts", call.arr("evaShopRoasts"));
        r.put("evaLunchLogistics", lg);
        r.put("result", true);
        r.put("unRead", false);
        return r;
    }

    /** RegetInfo：未弹过的待评价午餐订单弹一次评价框（popAction EVA），没有则下一个未弹过的弹窗推广（PushApis），都没有则无数据 */
    Object unreadPop(ApiCall call) {
        if (call.user == null) {
            return null;
        }
        for (JSONObject o : state.orders.values()) {
            if (o.getLongValue("buyerId") == call.user.id && o.getIntValue("productBiz") == BIZ_LUNCH
                    && o.getIntValue("flowStatus") == FLOW_RECEIVED && !o.getBooleanValue("evaPopped")) {
                o.put("evaPopped", true);
                JSONObject r = new JSONObject(true);
                r.put("popAction", "EVA");
                r.put("orderId", o.getString("orderId"));
                r.put("shopId", o.getInteger("shopId"));
                return r;
            }
        }
        return PushApis.nextPop(state, call.user);
    }

    // ---------------- 投诉、分享、其他 ----------------

    static final String[] COMPLAINT_TYPES = {"菜品质量问题", "配送问题", "服务态度", "虚假宣传", "其他"};

    Object complaintForm(ApiCall call) {
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        JSONArray a = new JSONArray();
        for (int i = 0; i < COMPLAINT_TYPES.length; i++) {
            JSONObject kv = new JSONObject(true);
            kv.put("key", i + 1);
            kv.put("value", COMPLAINT_TYPES[i]);
            a.add(kv);
        }
        r.put("reasonTypeList", a);
        return r;
    }

    /** 投诉状态（与客户端 OrderComplainEnum 一致）：新建、已处理、处理中、已撤销 */
    static final int COMPLAINT_NEW = 0, COMPLAINT_FINISH = 1, COMPLAINT_PROCESSING = 2, COMPLAINT_REVOKE = 3;

    static boolean complaintOpen(JSONObject c) {
        return c != null && (c.getIntValue("statusInt") == COMPLAINT_NEW || c.getIntValue("statusInt") == COMPLAINT_PROCESSING);
    }

    /** ComplaintResult：投诉记在订单上（新建，可撤销），应答客服电话（resultContent）与提示语 */
    Object addComplaint(ApiCall call) {
        JSONObject o = myOrder(call);
        if (complaintOpen(o.getJSONObject("complaint"))) {
            throw new ApiException(ApiException.BAD_STATE, "该订单已有投诉在处理中");
        }
        String content = call.need("content").trim();
        JSONObject c = new JSONObject(true);
        c.put("success", true);
        c.put("complaintId", state.nextId());
        c.put("type", call.integer("type"));
        c.put("status", "待处理");
        c.put("statusInt", COMPLAINT_NEW);
        c.put("content", content);
        c.put("updateTime", Views.time(System.currentTimeMillis()));
        c.put("orderId", o.getString("orderId"));
        o.put("complaint", c);
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("resultAlert", "投诉已提交，客服将在24小时内处理，如需帮助可拨打客服电话");
        r.put("resultContent", data.config.getJSONObject("customerInfo").getString("phone"));
        return r;
    }

    /** 撤销投诉：原因 10–200 字；撤销后投诉仍记在订单上（已撤销） */
    Object revokeComplaint(ApiCall call) {
        BackendState.User u = call.login();
        Long id = call.lng("complaintId");
        String reason = call.need("revokeReason").trim();
        if (reason.length() < 10 || reason.length() > 200) {
            throw new ApiException(ApiException.BIZ_ERROR, "撤销原因需10-200字");
        }
        for (JSONObject o : state.orders.values()) {
            JSONObject c = o.getJSONObject("complaint");
            if (c != null && id != null && c.getLongValue("complaintId") == id.longValue() && o.getLongValue("buyerId") == u.id) {
                if (!complaintOpen(c)) {
                    throw new ApiException(ApiException.BAD_STATE, "该投诉已处理或已撤销");
                }
                c.put("status", "已撤销");
                c.put("statusInt", COMPLAINT_REVOKE);
                c.put("revokeReason", reason);
                c.put("updateTime", Views.time(System.currentTimeMillis()));
                JSONObject r = new JSONObject(true);
                r.put("success", true);
                r.put("reasonTypeList", new JSONArray());
                return r;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "投诉不存在");
    }

    /** ShareBonusInfo：已支付订单可分享红包（配置 shareBonus） */
    Object shareBonus(ApiCall call) {
        JSONObject o = myOrder(call);
        JSONObject cfg = data.config.getJSONObject("shareBonus");
        boolean show = cfg != null && o.getIntValue("flowStatus") != FLOW_UNPAID && !o.getBooleanValue("cancelled");
        JSONObject r = new JSONObject(true);
        r.put("isShow", show);
        if (show) {
            String url = views.shareBase() + "/bonus/" + o.getString("orderId");
            r.put("shareTemp", views.shareTemp(cfg.getString("shareTitle"), cfg.getString("content"), cfg.getString("imageUrl"), url));
            JSONObject pop = new JSONObject(true);
            pop.put("title", cfg.getString("popTitle"));
            pop.put("desc", cfg.getString("popDesc"));
            pop.put("shareTitle", cfg.getString("shareTitle"));
            pop.put("imageUrl", cfg.getString("imageUrl"));
            r.put("popTemp", pop);
            r.put("iconUrl", cfg.getString("iconUrl"));
        }
        return r;
    }

    /** OngoingOrders：当前用户与对方之间进行中的订单（聊天横幅） */
    Object ongoing(ApiCall call) {
        BackendState.User u = call.login();
        Long other = call.lng("userId");
        JSONObject r = new JSONObject(true);
        r.put("timestamp", System.currentTimeMillis());
        JSONArray list = new JSONArray();
        for (JSONObject o : state.orders.values()) {
            int st = o.getIntValue("flowStatus");
            if (o.getBooleanValue("cancelled") || st == FLOW_OVER || st == FLOW_RECEIVED) {
                continue;
            }
            long buyer = o.getLongValue("buyerId");
            long seller = o.getLongValue("sellerId");
            if ((buyer == u.id && (other == null || seller == other)) || (seller == u.id && (other == null || buyer == other))) {
                JSONObject it = new JSONObject(true);
                it.put("orderId", o.getString("orderId"));
                it.put("briefShow", state.shops.get(o.getLong("shopId")).getString("shopName") + " " + statusName(o));
                it.put("buyerId", buyer);
                it.put("sellerId", seller);
                list.add(it);
            }
        }
        r.put("underwayOrder", list.size());
        r.put("briefShowList", list);
        return r;
    }

    /** OrderSetting：订单筛选项与未来 7 天 */
    Object listSetting(ApiCall call) {
        JSONObject r = new JSONObject(true);
        JSONArray types = new JSONArray();
        String[] names = {"全部方式", "自提", "配送", "快递"};
        for (int i = 0; i < names.length; i++) {
            JSONObject kv = new JSONObject(true);
            kv.put("key", i - 1);
            kv.put("value", names[i]);
            types.add(kv);
        }
        r.put("logisticsType", types);
        JSONArray flows = new JSONArray();
        int[] codes = {0, FLOW_PAID, FLOW_ACCEPTED, FLOW_DELIVERING, FLOW_RECEIVED, FLOW_OVER, FLOW_REFUNDING};
        String[] fn = {"全部", "待接单", "待发货", "待收货", "待评价", "已完成", "退款中"};
        for (int i = 0; i < codes.length; i++) {
            JSONObject kv = new JSONObject(true);
            kv.put("key", codes[i]);
            kv.put("value", fn[i]);
            flows.add(kv);
        }
        r.put("flowstatus", flows);
        JSONArray days = new JSONArray();
        for (Object d : schedule(new JSONObject(), null)) {
            JSONObject s = new JSONObject(true);
            s.put("date", ((JSONObject) d).getString("date"));
            s.put("strDate", ((JSONObject) d).getString("strDate"));
            s.put("week", ((JSONObject) d).getString("week"));
            days.add(s);
        }
        r.put("schedules", days);
        return r;
    }
}
