// Stands in for the app's backend (server that the com.dorsarex.api layer calls): a chef's dishes (list, shelf, delete, add, edit, showcase order).
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 私厨的美食管理：店内类目、按类目与状态分页的我的美食、上下架、删除、新增与修改（含图片、预订、配送、特色与保质期）、
 * 橱窗与排序（店铺 goods 数组的次序即菜单次序，前 shopWindowNum 个为橱窗）。
 * 每日限量上限与橱窗数取自 goods_manage.json。
 */
public class GoodsManageApis {

    /** 菜品状态（与客户端 GoodsStatusEnum 一致） */
    static final int STATUS_UP = 1, STATUS_DOWN = 2;

    private final BackendServer server;
    private final BackendState state;
    private final Views views;
    private final JSONObject conf;

    public GoodsManageApis(BackendServer server) throws IOException {
        this.server = server;
        this.state = server.getState();
        this.views = new Views(state);
        File f = new File(server.getData().getDir(), "goods_manage.json");
        this.conf = f.isFile() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }

    public void register() {
        server.on("/dorsarex.shop.categories.get/1.0", this::shopCategories);
        server.on("/dorsarex.goods.my.list/1.0", this::myGoods);
        server.on("/dorsarex.goods.status.update/1.0", this::updateStatus);
        server.on("/dorsarex.goods.delete/1.0", this::delete);
        server.on("/dorsarex.goods.maxDayLimit.get/1.0", c -> conf.getIntValue("maxDayLimit"));
        server.on("/dorsarex.logistics.info.get/1.0", this::logisticsInfo);
        server.on("/dorsarex.goods.add/1.0", this::add);
        server.on("/dorsarex.goods.seller.detail.get/1.0", this::sellerDetail);
        server.on("/dorsarex.goods.update/1.0", this::update);
        server.on("/dorsarex.shop.goods.sort/1.0", this::sort);
    }

    /** 登录用户自己的店铺 */
    private JSONObject myShop(ApiCall call) {
        BackendState.User u = call.login();
        Long shopId = call.lng("shopId");
        if (u.shopId == null || (shopId != null && !u.shopId.equals(shopId))) {
            throw new ApiException(ApiException.NOT_FOUND, "店铺不存在");
        }
        return state.shop(u.shopId);
    }

    /** 自己店铺里的菜 */
    private JSONObject myGoods(ApiCall call, Long goodsId) {
        JSONObject g = state.goods(goodsId);
        if (!g.getLong("shopId").equals(myShop(call).getLong("shopId"))) {
            throw new ApiException(ApiException.NOT_FOUND, "菜品不存在");
        }
        return g;
    }

    private static int status(JSONObject g) {
        return g.getIntValue("status") == 0 ? STATUS_UP : g.getIntValue("status");
    }

    /** GoodsCategory 数组：全部，再是店内菜品所在的类目 */
    Object shopCategories(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONArray out = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("id", 0);
        all.put("name", "全部");
        out.add(all);
        List<Integer> seen = new ArrayList<Integer>();
        for (Object o : shop.getJSONArray("goods")) {
            Integer id = ((JSONObject) o).getInteger("categoryId");
            JSONObject c = views.findCategory(id);
            if (c != null && !seen.contains(id)) {
                seen.add(id);
                JSONObject gc = new JSONObject(true);
                gc.put("id", id);
                gc.put("name", c.getString("name"));
                gc.put("icon", c.getString("icon"));
                gc.put("pid", c.getInteger("pid"));
                gc.put("type", c.getInteger("type"));
                gc.put("level", c.getInteger("level"));
                out.add(gc);
            }
        }
        return out;
    }

    /** QueryGoodsListInfo：店铺次序，按类目（含下级）与状态筛，带下架数与橱窗数 */
    Object myGoods(ApiCall call) {
        JSONObject shop = myShop(call);
        int st = call.integer("status", STATUS_UP);
        Integer cat = call.integer("category");
        List<Integer> cats = cat == null || cat.intValue() == 0 ? null : views.categoryAndChildren(cat);
        List<JSONObject> list = new ArrayList<JSONObject>();
        int off = 0;
        for (Object o : shop.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            off += status(g) == STATUS_DOWN ? 1 : 0;
            if (status(g) == st && (cats == null || cats.contains(g.getInteger("categoryId")))) {
                list.add(row(g, shop));
            }
        }
        JSONObject page = Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
        page.put("countOffShelfGoods", off);
        page.put("shopWindowNum", conf.getIntValue("shopWindowNum"));
        return page;
    }

    /** QueryGoodsInfo */
    private JSONObject row(JSONObject g, JSONObject shop) {
        JSONObject r = new JSONObject(true);
        r.put("goodsId", g.getLong("goodsId"));
        r.put("name", g.getString("name"));
        r.put("desc", g.getString("desc"));
        r.put("supplyDesc", supplyDesc(g, shop));
        r.put("status", status(g));
        r.put("bgStatus", shop.getBooleanValue("closed") ? 2 : 1);
        r.put("thumbUrl", Views.firstPic(g));
        r.put("mainPic", Views.firstPic(g));
        r.put("price", g.getInteger("price"));
        r.put("unitComment", g.getString("unitComment"));
        JSONObject c = views.findCategory(g.getInteger("categoryId"));
        r.put("strCategory", c == null ? null : c.getString("name"));
        r.put("stock", g.getInteger("dayLimit"));
        r.put("isWindow", g.getBooleanValue("isWindow"));
        r.put("isModify", true);
        r.put("shopId", shop.getLong("shopId"));
        return r;
    }

    private static String supplyDesc(JSONObject g, JSONObject shop) {
        JSONArray settings = g.getJSONArray("supplySettings");
        if (settings == null || settings.isEmpty()) {
            return shop.getString("deliveryModel");
        }
        JSONObject s = settings.getJSONObject(0);
        List<String> ways = new ArrayList<String>();
        String[][] names = {{"selfPick", "自提"}, {"nearBy", "配送"}, {"cityExpress", "同城快递"}, {"countryExpress", "全国快递"}};
        for (String[] n : names) {
            if (s.getBooleanValue(n[0])) {
                ways.add(n[1]);
            }
        }
        return String.join("/", ways);
    }

    /** 上架需店铺营业中 */
    Object updateStatus(ApiCall call) {
        JSONObject g = myGoods(call, call.lng("goodsId"));
        int st = call.integer("status", 0);
        if (st != STATUS_UP && st != STATUS_DOWN) {
            throw new ApiException(ApiException.BIZPARAM_TYPE_ERROR, "状态错误");
        }
        if (st == STATUS_UP && state.shop(g.getLong("shopId")).getBooleanValue("closed")) {
            throw new ApiException(ApiException.BAD_STATE, "歇业时无法上架");
        }
        g.put("status", st);
        return true;
    }

    Object delete(ApiCall call) {
        JSONObject g = myGoods(call, call.lng("goodsId"));
        state.shop(g.getLong("shopId")).getJSONArray("goods").remove(g);
        state.goods.remove(g.getLong("goodsId"));
        return true;
    }

    /** LogisticsInfo：店铺的自提地址、配送范围与费用 */
    Object logisticsInfo(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONObject r = new JSONObject(true);
        r.put("shopId", shop.getLong("shopId"));
        r.put("strAddr", shop.getString("shopAddress"));
        r.put("contactPhone", shop.getString("contactPhone"));
        r.put("deliveryScope", shop.getIntValue("nearbyRange") / 1000.0);
        r.put("deliveryFee", shop.getString("deliveryShow"));
        r.put("cityPostage", shop.getIntValue("cityPostage"));
        r.put("otherPostage", shop.getIntValue("otherPostage"));
        JSONObject a = views.addr(shop);
        a.put("addressDesc", shop.getString("shopAddress"));
        r.put("selfPickAddr", a);
        return r;
    }

    /** GoodsCreateBean → 店铺菜品；新菜上架，排在店铺菜单最后 */
    Object add(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONObject g = new JSONObject(true);
        g.put("goodsId", state.nextId());
        g.put("shopId", shop.getLong("shopId"));
        g.put("status", STATUS_UP);
        g.put("soldCount", 0);
        fill(g, call);
        shop.getJSONArray("goods").add(g);
        state.goods.put(g.getLong("goodsId"), g);
        return g.getString("goodsId");
    }

    Object update(ApiCall call) {
        JSONObject basic = call.obj("basicInfo");
        JSONObject g = myGoods(call, basic == null ? null : basic.getLong("id"));
        fill(g, call);
        return true;
    }

    /** 校验并写入 basicInfo、picList（主图在前）、goodsSettings */
    private void fill(JSONObject g, ApiCall call) {
        JSONObject b = call.obj("basicInfo");
        JSONArray pics = call.arr("picList");
        String name = b == null ? null : b.getString("name");
        if (name == null || name.trim().length() < 2 || b.getIntValue("price") <= 0 || pics.isEmpty()
                || views.findCategory(b.getInteger("category")) == null) {
            throw new ApiException(ApiException.BIZPARAM_TYPE_ERROR, "美食信息不完整");
        }
        JSONArray urls = new JSONArray();
        for (Object o : pics) {
            JSONObject p = (JSONObject) o;
            urls.add(p.getBooleanValue("isMain") ? 0 : urls.size(), p.getString("url"));
        }
        g.put("name", name);
        g.put("price", b.getInteger("price"));
        g.put("unitComment", b.getString("unitComment"));
        g.put("categoryId", b.getInteger("category"));
        g.put("desc", b.getString("description"));
        g.put("flavor", b.getString("flavor"));
        g.put("ingredient", b.getString("ingredient"));
        g.put("speciality", b.getString("speciality"));
        g.put("preparation", b.getString("preparation"));
        g.put("tasteMethod", b.getString("tasteMethod"));
        g.put("storageType", b.getString("storageType"));
        g.put("storagePeriod", b.getIntValue("storagePeriod"));
        g.put("dayLimit", b.getInteger("dayLimit"));
        g.put("inventory", b.getInteger("dayLimit"));
        g.put("presetTime", b.getInteger("presetTime"));
        g.put("presetTimeType", b.getInteger("presetTimeType"));
        g.put("pics", urls);
        g.put("supplySettings", call.arr("goodsSettings"));
    }

    /** GoodsCreateBean：basicInfo、picList、goodsSettings 与从一级到本级的类目链 */
    Object sellerDetail(ApiCall call) {
        JSONObject g = myGoods(call, call.lng("goodsId"));
        JSONObject shop = state.shop(g.getLong("shopId"));
        JSONObject b = new JSONObject(true);
        b.put("id", g.getLong("goodsId"));
        b.put("shop", g.getLong("shopId"));
        b.put("name", g.getString("name"));
        b.put("description", g.getString("desc"));
        b.put("category", g.getInteger("categoryId"));
        b.put("price", g.getInteger("price"));
        b.put("status", status(g));
        b.put("dayLimit", g.getInteger("dayLimit"));
        b.put("presetTime", g.getInteger("presetTime"));
        b.put("presetTimeType", g.getInteger("presetTimeType"));
        b.put("ingredient", g.getString("ingredient"));
        b.put("preparation", g.getString("preparation"));
        b.put("flavor", g.getString("flavor"));
        b.put("tasteMethod", g.getString("tasteMethod"));
        b.put("storageType", g.getString("storageType"));
        b.put("storagePeriod", g.getIntValue("storagePeriod"));
        b.put("speciality", g.getString("speciality"));
        b.put("unitComment", g.getString("unitComment"));
        JSONObject r = new JSONObject(true);
        r.put("basicInfo", b);
        JSONArray pics = Views.picList(g.getJSONArray("pics"));
        for (int i = 0; i < pics.size(); i++) {
            pics.getJSONObject(i).put("id", i + 1);
        }
        r.put("picList", pics);
        JSONArray settings = g.getJSONArray("supplySettings");
        if (settings == null || settings.isEmpty()) {
            JSONArray types = shop.getJSONArray("deliverTypes");
            JSONObject s = new JSONObject(true);
            s.put("timescope", 0);
            s.put("selfPick", types != null && types.contains("self_pick"));
            s.put("nearBy", types != null && types.contains("delivery"));
            s.put("cityExpress", types != null && types.contains("express"));
            settings = new JSONArray();
            settings.add(s);
        }
        r.put("goodsSettings", settings);
        JSONObject chain = null;
        for (Integer id = g.getInteger("categoryId"); id != null && id.intValue() != 0; ) {
            JSONObject c = (JSONObject) views.findCategory(id).clone();
            c.put("categories", chain == null ? new JSONArray() : new JSONArray().fluentAdd(chain));
            chain = c;
            id = c.getInteger("pid");
        }
        r.put("category", chain);
        return r;
    }

    /** goodsIdList 的次序排在店铺菜单最前，其前 shopWindowNum 个为橱窗 */
    Object sort(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONArray goods = shop.getJSONArray("goods");
        JSONArray sorted = new JSONArray();
        for (Object id : call.arr("goodsIdList")) {
            JSONObject g = myGoods(call, Long.valueOf(String.valueOf(id)));
            g.put("isWindow", sorted.size() < conf.getIntValue("shopWindowNum"));
            sorted.add(g);
        }
        for (Object o : goods) {
            if (!sorted.contains(o)) {
                ((JSONObject) o).put("isWindow", false);
                sorted.add(o);
            }
        }
        goods.clear();
        goods.addAll(sorted);
        return true;
    }
}
