// Stands in for the app's backend (server that the com.dorsarex.api layer calls): the buyer's shipping addresses.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * 收货地址：列表、新增、修改、删除；按店铺与配送方式给可选地址（LogisticsInfo，自提给店铺地址）。
 * 地址对象照客户端发来的字段保存（BuyerAddress/Address），另加 addressId。
 */
public class AddressApis {

    /** 配送方式（与客户端 LogisticsEnum 一致）：0 自提，1 配送，2-4 快递 */
    static final int LOGISTICS_SELF_PICK = 0, LOGISTICS_DELIVERY = 1;

    private final BackendServer server;
    private final BackendState state;
    private final Views views;

    public AddressApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.views = new Views(state);
    }

    public void register() {
        server.on("/dorsarex.user.address.list/1.0", this::list);
        server.on("/dorsarex.user.address.add/1.0", this::add);
        server.on("/dorsarex.user.address.update/1.0", this::update);
        server.on("/dorsarex.user.address.delete/1.0", this::delete);
        server.on("/dorsarex.user.address.get/1.0", this::forShop);
    }

    static Double lngOf(JSONObject a) {
        Double d = a.getDouble("lng");
        return d != null ? d : a.getDouble("lon");
    }

    /** 地址在店铺配送范围内 */
    boolean inRange(JSONObject shop, JSONObject a) {
        double m = Views.distanceMeters(a.getDouble("lat"), lngOf(a), shop.getDouble("lat"), shop.getDouble("lng"));
        return m >= 0 && m <= shop.getIntValue("nearbyRange");
    }

    Object list(ApiCall call) {
        BackendState.User u = call.login();
        JSONArray out = new JSONArray();
        for (JSONObject a : state.addressesOf(u.id)) {
            out.add(a);
        }
        return out;
    }

    /** 地址必填项：联系人、电话（手机号）、地址 */
    private JSONObject checked(ApiCall call) {
        JSONObject a = new JSONObject(true);
        a.putAll(call.params);
        String name = a.getString("contactName");
        String phone = a.getString("contactPhone");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(ApiException.BIZ_ERROR, "请填写联系人");
        }
        if (phone == null || !AccountApis.isPhone(phone.trim())) {
            throw new ApiException(ApiException.BIZ_ERROR, "请填写正确的联系电话");
        }
        if (a.getDouble("lat") == null || lngOf(a) == null) {
            throw new ApiException(ApiException.BIZ_ERROR, "请选择地址");
        }
        return a;
    }

    /** BuyerAddressWarning */
    private JSONObject warning(JSONObject a) {
        JSONObject w = new JSONObject(true);
        boolean anyInRange = false;
        for (JSONObject s : state.shops.values()) {
            if (inRange(s, a)) {
                anyInRange = true;
            }
        }
        w.put("success", true);
        w.put("checkCode", 0);
        w.put("hasWarning", !anyInRange);
        w.put("alertDetail", anyInRange ? null : "该地址附近暂无可配送的私厨");
        w.put("addressId", a.getLong("addressId"));
        return w;
    }

    Object add(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject a = checked(call);
        a.put("addressId", state.nextId());
        a.put("userId", u.id);
        if (a.get("status") == null) {
            a.put("status", 0);
        }
        state.addressesOf(u.id).add(0, a);
        return warning(a);
    }

    Object update(ApiCall call) {
        BackendState.User u = call.login();
        Long id = call.lng("addressId");
        List<JSONObject> list = state.addressesOf(u.id);
        for (int i = 0; i < list.size(); i++) {
            if (id != null && list.get(i).getLongValue("addressId") == id.longValue()) {
                JSONObject a = checked(call);
                a.put("addressId", id);
                a.put("userId", u.id);
                list.set(i, a);
                return warning(a);
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "地址不存在");
    }

    Object delete(ApiCall call) {
        BackendState.User u = call.login();
        Long id = call.lng("addressId");
        Iterator<JSONObject> it = state.addressesOf(u.id).iterator();
        while (it.hasNext()) {
            if (id != null && it.next().getLongValue("addressId") == id.longValue()) {
                it.remove();
                return true;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "地址不存在");
    }

    /** LogisticsInfo 数组：自提给店铺地址；配送给每个收货地址并标 isInRange；快递全部可选 */
    Object forShop(ApiCall call) {
        JSONObject shop = state.shop(call.lng("shopId"));
        int type = call.integer("logisticsType", LOGISTICS_DELIVERY);
        JSONArray out = new JSONArray();
        if (type == LOGISTICS_SELF_PICK) {
            JSONObject l = base(shop, type);
            l.put("strAddr", shop.getString("shopAddress"));
            l.put("contactName", shop.getString("chefNickname"));
            l.put("contactPhone", shop.getString("contactPhone"));
            l.put("isInRange", true);
            l.put("selfPickAddr", views.addr(shop));
            out.add(l);
            return out;
        }
        if (call.user == null) {
            return out;
        }
        for (JSONObject a : state.addressesOf(call.user.id)) {
            JSONObject l = base(shop, type);
            boolean in = type != LOGISTICS_DELIVERY || inRange(shop, a);
            l.put("addrId", a.getLong("addressId"));
            l.put("strAddr", a.getString("address") != null ? a.getString("address") : a.getString("poiName"));
            l.put("contactName", a.getString("contactName"));
            l.put("contactPhone", a.getString("contactPhone"));
            l.put("isInRange", in);
            JSONObject bo = (JSONObject) JSON.parse(a.toJSONString());
            bo.put("isInRange", in);
            l.put("buyerAddrBO", bo);
            out.add(l);
        }
        return out;
    }

    private JSONObject base(JSONObject shop, int type) {
        JSONObject l = new JSONObject(true);
        l.put("type", type);
        l.put("shopId", shop.getLong("shopId"));
        l.put("cityPostage", shop.getIntValue("deliveryFee"));
        l.put("otherPostage", shop.getIntValue("deliveryFee"));
        l.put("deliveryFee", String.valueOf(type == LOGISTICS_SELF_PICK ? 0 : shop.getIntValue("deliveryFee")));
        l.put("deliveryScope", shop.getIntValue("nearbyRange") / 1000.0);
        l.put("isEmptyInfo", false);
        return l;
    }
}
