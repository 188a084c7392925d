// Stands in for the app's backend (server that the com.dorsarex.api layer calls): opening a shop and the chef's authentication.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 开店与认证：开店引导（shop_open.json 的 guide）、店铺名校验、新增店铺（存入 BackendState.shops，并记到用户的 shopId）；
 * 认证总览、认证子项的读取/提交/删除、生产者（合作方）列表。认证子项存在 BackendState.identifications（按 shopId），
 * 店铺第一次读认证时建好三项基础认证（真实性 2、场所 3、食品安全承诺函 4）；生产者由 subItem.get(-1) 建草稿，提交后进入列表。
 * 提交的图片须是本人上传过的文件（UploadApis），提交后状态为审核中（1），审核中不能再改。
 */
public class ShopOpenApis {

    static final int TYPE_REAL_NAME = 2, TYPE_PLACE = 3, TYPE_COMMITMENT = 4;
    static final int STATUS_NONE = 0, STATUS_REVIEW = 1, STATUS_PASSED = 2, STATUS_REJECTED = 3, STATUS_NOT_SIGNED = 4,
            STATUS_SIGNED = 5;

    private final BackendServer server;
    private final BackendState state;
    /** shop_open.json：guide 与 identification（名称、状态名、示例地址、厨房类型、场所照片项） */
    private final JSONObject config;

    public ShopOpenApis(BackendServer server) throws IOException {
        this.server = server;
        this.state = server.getState();
        File f = new File(server.getData().getDir(), "shop_open.json");
        this.config = f.isFile() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField)
                : new JSONObject(true);
    }

    public void register() {
        server.on("/dorsarex.shop.open.guide/1.0", this::guide);
        server.on("/dorsarex.shop.shopName.validate/1.0", this::validateName);
        server.on("/dorsarex.shop.add/1.0", this::addShop);
        server.on("/dorsarex.identification.get/1.0", this::brief);
        server.on("/dorsarex.identification.subItem.get/1.0", this::subItem);
        server.on("/dorsarex.identification.subItem.set/1.0", this::setSubItem);
        server.on("/dorsarex.identification.subItem.delete/1.0", this::deleteSubItem);
        server.on("/dorsarex.identification.partner.list/1.0", this::partners);
    }

    private JSONObject idConfig() {
        JSONObject c = config.getJSONObject("identification");
        return c == null ? new JSONObject() : c;
    }

    // ---------------- 开店 ----------------

    Object guide(ApiCall call) {
        return config.getJSONObject("guide");
    }

    private boolean nameTaken(String name) {
        for (JSONObject s : state.shops.values()) {
            if (name.equals(s.getString("shopName"))) {
                return true;
            }
        }
        return false;
    }

    Object validateName(ApiCall call) {
        String name = call.need("shopName").trim();
        if (nameTaken(name)) {
            throw new ApiException(ApiException.BIZ_ERROR, "店铺名“" + name + "”已被使用，请换一个");
        }
        return null;
    }

    Object addShop(ApiCall call) {
        BackendState.User u = call.login();
        if (u.shopId != null) {
            throw new ApiException(ApiException.BAD_STATE, "您已经开过店了");
        }
        String name = call.need("shopName").trim();
        if (nameTaken(name)) {
            throw new ApiException(ApiException.BIZ_ERROR, "店铺名“" + name + "”已被使用，请换一个");
        }
        JSONObject address = call.obj("address");
        JSONObject recommend = call.obj("recommend");
        if (address == null || address.getString("poiName") == null || address.getDouble("lat") == null) {
            throw new ApiException(ApiException.BIZPARAM_MISSED, "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数 - address");
        }
        if (recommend == null || recommend.getString("cookingExperience") == null) {
            throw new ApiException(ApiException.BIZPARAM_MISSED, "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数 - recommend");
        }
        long shopId = state.nextId();
        JSONObject shop = new JSONObject(true);
        shop.put("shopId", shopId);
        shop.put("shopSid", "s" + shopId);
        shop.put("shopName", name);
        shop.put("chefId", u.id);
        shop.put("chefName", call.need("chefName"));
        shop.put("chefNickname", u.nickname);
        shop.put("chefIcon", u.photo);
        shop.put("chefGender", call.integer("chefGender"));
        shop.put("homeTown", ShopSettingApis.regionName(server, call.str("chefHomeTown")));
        shop.put("province", address.getString("province"));
        shop.put("shopCity", address.getString("city"));
        shop.put("cityCode", address.getString("cityCode"));
        shop.put("district", address.getString("district"));
        shop.put("street", address.getString("street"));
        shop.put("poiName", address.getString("poiName"));
        shop.put("shopAddress", address.getString("poiName") + " " + address.getString("addressDesc"));
        shop.put("lat", address.getDouble("lat"));
        shop.put("lng", address.getDouble("lng") != null ? address.getDouble("lng") : address.getDouble("lon"));
        shop.put("contactPhone", u.phone);
        shop.put("chefPhone", u.phone);
        shop.put("recommend", recommend);
        shop.put("isLunch", false);
        shop.put("authed", false);
        shop.put("tags", new JSONArray());
        shop.put("pics", new JSONArray());
        shop.put("goods", new JSONArray());
        shop.put("createTime", Views.time(System.currentTimeMillis()));
        state.shops.put(shopId, shop);
        u.shopId = shopId;
        JSONObject r = new JSONObject(true);
        r.put("shopId", shopId);
        return r;
    }

    // ---------------- 认证 ----------------

    private JSONObject myShop(BackendState.User u) {
        if (u.shopId == null) {
            throw new ApiException(ApiException.BAD_STATE, "您还没有店铺");
        }
        return state.shop(u.shopId);
    }

    /** 店铺的认证子项；第一次读时建好三项基础认证 */
    List<JSONObject> itemsOf(long shopId) {
        List<JSONObject> items = BackendState.listIn(state.identifications, shopId);
        if (items.isEmpty()) {
            // 已认证的样例店铺各项都已通过
            boolean authed = state.shop(shopId).getBooleanValue("authed");
            for (int type : new int[]{TYPE_REAL_NAME, TYPE_PLACE, TYPE_COMMITMENT}) {
                JSONObject item = new JSONObject(true);
                item.put("shopIdentificateId", state.nextId());
                item.put("identificateType", type);
                item.put("status", type == TYPE_COMMITMENT ? (authed ? STATUS_SIGNED : STATUS_NOT_SIGNED) : (authed ? STATUS_PASSED : STATUS_NONE));
                items.add(item);
            }
        }
        return items;
    }

    /** 私厨首页任务里的基础认证：各项名称与是否已完成（已提交、已通过或已签约） */
    JSONArray identityStatus(long shopId) {
        JSONArray list = new JSONArray();
        for (JSONObject item : itemsOf(shopId)) {
            if (!item.getBooleanValue("partner")) {
                int status = item.getIntValue("status");
                JSONObject s = new JSONObject(true);
                s.put("identityName", idConfig().getJSONObject("taskNames").getString(item.getString("identificateType")));
                s.put("status", status == STATUS_REVIEW || status == STATUS_PASSED || status == STATUS_SIGNED);
                list.add(s);
            }
        }
        return list;
    }

    private JSONObject item(BackendState.User u, Long id) {
        for (JSONObject item : itemsOf(myShop(u).getLongValue("shopId"))) {
            if (id != null && id.equals(item.getLong("shopIdentificateId"))) {
                return item;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "认证项不存在");
    }

    private String statusName(int status) {
        return idConfig().getJSONObject("statusNames").getString(String.valueOf(status));
    }

    private JSONObject authBo(JSONObject item) {
        int status = item.getIntValue("status");
        boolean partner = item.getBooleanValue("partner");
        JSONObject bo = new JSONObject(true);
        bo.put("shopIdentificateId", item.getLong("shopIdentificateId"));
        bo.put("identificateStatus", status);
        bo.put("identificateType", item.getInteger("identificateType"));
        bo.put("identificateName", idConfig().getJSONObject("names").getString(partner ? "partner" : item.getString("identificateType")));
        bo.put("identificateStatusName", statusName(status));
        if (partner) {
            bo.put("name", item.getJSONObject("verifiedInfo").getString("realName"));
        }
        return bo;
    }

    Object brief(ApiCall call) {
        JSONObject shop = myShop(call.login());
        JSONArray list = new JSONArray();
        int partners = 0;
        for (JSONObject item : itemsOf(shop.getLongValue("shopId"))) {
            if (!item.getBooleanValue("partner")) {
                list.add(authBo(item));
            } else if (item.getBooleanValue("submitted")) {
                partners++;
            }
        }
        JSONObject partner = new JSONObject(true);
        partner.put("identificateStatus", partners == 0 ? STATUS_NONE : STATUS_REVIEW);
        partner.put("identificateName", idConfig().getJSONObject("names").getString("partner"));
        partner.put("identificateStatusName", partners == 0 ? statusName(STATUS_NONE) : "已添加" + partners + "位");
        JSONObject r = new JSONObject(true);
        r.put("productBiz", shop.getBooleanValue("isLunch") ? 2 : 1);
        r.put("shopId", shop.getLong("shopId"));
        r.put("partnerIdentificate", partner);
        r.put("identificateList", list);
        r.put("identifyNoticeList", idConfig().getJSONArray("notices"));
        r.put("credibleSafetyUrl", idConfig().getString("credibleSafetyUrl"));
        return r;
    }

    private static boolean canModify(JSONObject item) {
        int status = item.getIntValue("status");
        return status == STATUS_NONE || status == STATUS_REJECTED;
    }

    Object subItem(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject shop = myShop(u);
        Long id = call.lng("shopIdentificateId");
        JSONObject item;
        if (id == null || id < 0) {
            // 新的生产者：先建草稿，提交后才进入列表
            item = new JSONObject(true);
            item.put("shopIdentificateId", state.nextId());
            item.put("partner", true);
            item.put("status", STATUS_NONE);
            itemsOf(shop.getLongValue("shopId")).add(item);
        } else {
            item = item(u, id);
        }
        boolean partner = item.getBooleanValue("partner");
        int type = item.getIntValue("identificateType");
        JSONObject c = idConfig();
        JSONObject r = new JSONObject(true);
        r.put("shopIdentificateId", item.getLong("shopIdentificateId"));
        r.put("identificateType", item.getInteger("identificateType"));
        r.put("partnerType", partner ? 1 : null);
        r.put("status", item.getIntValue("status"));
        r.put("appComment", item.getString("appComment"));
        r.put("canModify", canModify(item));
        r.put("canDelete", partner && item.getBooleanValue("submitted"));
        if (partner || type == TYPE_REAL_NAME) {
            JSONObject verified = copy(item.getJSONObject("verifiedInfo"));
            if (!partner && verified.getString("realName") == null) {
                verified.put("realName", shop.getString("chefName"));
            }
            verified.put("verifiedExampleUrl", c.getString("verifiedExampleUrl"));
            r.put("verifiedInfo", verified);
            JSONObject health = copy(item.getJSONObject("healthInfo"));
            health.put("healthExampleUrl", c.getString("healthExampleUrl"));
            r.put("healthInfo", health);
        } else if (type == TYPE_PLACE) {
            JSONObject area = copy(item.getJSONObject("areaInfo"));
            if (area.getString("kitchenAddress") == null) {
                area.put("kitchenAddress", shop.getString("shopAddress"));
            }
            area.put("areaExampleUrl", c.getString("areaExampleUrl"));
            area.put("kitchenTypeList", c.getJSONArray("kitchenTypes"));
            area.put("areaPicConfigMap", c.getJSONObject("areaPics"));
            area.put("canModify", canModify(item));
            r.put("areaInfo", area);
        }
        return r;
    }

    private static JSONObject copy(JSONObject o) {
        return o == null ? new JSONObject(true) : (JSONObject) JSON.parse(o.toJSONString(), Feature.OrderedField);
    }

    /** 提交的图片：每张须是本人上传过的文件，存其 id、地址与说明（desc） */
    private JSONArray pictures(BackendState.User u, JSONObject info) {
        JSONArray out = new JSONArray();
        JSONArray list = info == null ? null : info.getJSONArray("attachmentList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject p = list.getJSONObject(i);
            BackendState.Attachment a = state.attachments.get(p.getLong("id"));
            if (a == null || a.userId != u.id) {
                throw new ApiException(ApiException.NOT_FOUND, "图片不存在，请重新上传");
            }
            JSONObject pic = new JSONObject(true);
            pic.put("id", a.id);
            pic.put("url", a.url);
            pic.put("thumbUrl", a.url);
            pic.put("desc", p.getString("desc"));
            out.add(pic);
        }
        return out;
    }

    private static void require(boolean ok, String message) {
        if (!ok) {
            throw new ApiException(ApiException.BIZ_ERROR, message);
        }
    }

    Object setSubItem(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject item = item(u, call.lng("shopIdentificateId"));
        if (!canModify(item)) {
            throw new ApiException(ApiException.BAD_STATE, "认证审核中，不能修改");
        }
        boolean partner = item.getBooleanValue("partner");
        int type = item.getIntValue("identificateType");
        if (partner || type == TYPE_REAL_NAME) {
            JSONObject verified = call.obj("verifiedInfo");
            JSONObject health = call.obj("healthInfo");
            require(verified != null && verified.getString("realName") != null && !verified.getString("realName").isEmpty(), "请填写真实姓名");
            require(verified.getString("idCard") != null && !verified.getString("idCard").isEmpty(), "请填写身份证号");
            JSONArray idPics = pictures(u, verified);
            JSONArray healthPics = pictures(u, health);
            require(idPics.size() == 3, "请添加3张身份证照片");
            require(healthPics.size() == 3 || (!partner && healthPics.isEmpty()), "请添加3张健康证照片");
            String checkTime = health == null ? null : health.getString("checkTime");
            require(healthPics.isEmpty() || (checkTime != null && !checkTime.isEmpty()), "请选择体检时间");
            JSONObject v = new JSONObject(true);
            v.put("verifyId", state.nextId());
            v.put("realName", verified.getString("realName"));
            v.put("idCard", verified.getString("idCard"));
            v.put("attachmentList", idPics);
            item.put("verifiedInfo", v);
            JSONObject h = new JSONObject(true);
            h.put("verifyId", state.nextId());
            h.put("checkTime", healthPics.isEmpty() ? null : checkTime);
            h.put("attachmentList", healthPics);
            item.put("healthInfo", h);
        } else if (type == TYPE_PLACE) {
            JSONObject area = call.obj("areaInfo");
            require(area != null && area.getInteger("kitchenType") != null, "请选择厨房类型");
            boolean known = false;
            for (Object k : idConfig().getJSONArray("kitchenTypes")) {
                known |= area.getIntValue("kitchenType") == ((JSONObject) k).getIntValue("key");
            }
            require(known, "请选择厨房类型");
            JSONArray pics = pictures(u, area);
            List<String> descs = new ArrayList<String>();
            for (Object p : pics) {
                descs.add(((JSONObject) p).getString("desc"));
            }
            for (int k = 1; k <= 8; k++) {
                require(descs.contains(String.valueOf(k)), "前八张场所照片必须上传，请补充完整。");
            }
            JSONObject a = new JSONObject(true);
            a.put("verifyId", state.nextId());
            a.put("kitchenType", area.getInteger("kitchenType"));
            a.put("comment", area.getString("comment"));
            a.put("kitchenAddress", area.getString("kitchenAddress"));
            a.put("spaceArea", area.getString("spaceArea"));
            a.put("attachmentList", pics);
            item.put("areaInfo", a);
        } else {
            throw new ApiException(ApiException.BAD_STATE, "食品安全承诺函请在网页中签署");
        }
        item.put("status", STATUS_REVIEW);
        item.put("submitted", true);
        item.put("submitTime", Views.time(System.currentTimeMillis()));
        return null;
    }

    Object deleteSubItem(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject item = item(u, call.lng("shopIdentificateId"));
        if (!item.getBooleanValue("partner")) {
            throw new ApiException(ApiException.BAD_STATE, "基础认证不能删除");
        }
        itemsOf(myShop(u).getLongValue("shopId")).remove(item);
        return null;
    }

    Object partners(ApiCall call) {
        BackendState.User u = call.login();
        JSONArray out = new JSONArray();
        for (JSONObject item : itemsOf(myShop(u).getLongValue("shopId"))) {
            if (item.getBooleanValue("partner") && item.getBooleanValue("submitted")) {
                out.add(authBo(item));
            }
        }
        return out;
    }
}
