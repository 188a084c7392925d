// Stands in for the app's backend (server that the com.dorsarex.api layer calls): builds the reply objects the app's model classes read.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 把店铺、菜品、评价等状态对象转成客户端模型类（GoodsDetailInfo、ShopBo、SearchShopInfo、分页对象等）的 JSON 字段。
 */
public class Views {

    private final BackendState state;
    private final BackendData data;

    public Views(BackendState state) {
        this.state = state;
        this.data = state.data;
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** 分页：currentPage 从 1 起；返回 {resultList,totalItem,totalPage,currentPage,pageSize} */
    public static JSONObject page(List<?> all, Integer pageSize, Integer currentPage) {
        int size = pageSize == null || pageSize <= 0 ? 10 : pageSize;
        int cur = currentPage == null || currentPage <= 0 ? 1 : currentPage;
        int total = all.size();
        int from = Math.min(total, (cur - 1) * size);
        int to = Math.min(total, from + size);
        JSONObject p = new JSONObject(true);
        p.put("resultList", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        p.put("totalItem", total);
        p.put("totalPage", (total + size - 1) / size);
        p.put("currentPage", cur);
        p.put("pageSize", size);
        return p;
    }

    /** 店铺受的处罚类型（店铺的 punish），没有为 0 */
    public static int punishType(JSONObject shop) {
        return shop.getJSONObject("punish") == null ? 0 : shop.getJSONObject("punish").getIntValue("punishType");
    }

    /** 两点距离（米），坐标缺失为 -1 */
    public static double distanceMeters(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return -1;
        }
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static String distanceText(double meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format("%.1fkm", meters / 1000.0);
    }

    public String distance(JSONObject shop, ApiCall call) {
        return distanceText(distanceMeters(call.dbl("lat"), call.dbl("lng"), shop.getDouble("lat"), shop.getDouble("lng")));
    }

    // ---------------- 类目 ----------------

    public JSONObject findCategory(Integer id) {
        return id == null ? null : findCategory(data.categories, id.intValue());
    }

    private JSONObject findCategory(JSONArray list, int id) {
        if (list == null) {
            return null;
        }
        for (Object o : list) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("id") == id) {
                return c;
            }
            JSONObject sub = findCategory(c.getJSONArray("categories"), id);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /** id 及其所有下级类目的 id */
    public List<Integer> categoryAndChildren(int id) {
        List<Integer> ids = new ArrayList<Integer>();
        JSONObject c = findCategory(id);
        if (c != null) {
            collect(c, ids);
        } else {
            ids.add(id);
        }
        return ids;
    }

    private void collect(JSONObject c, List<Integer> ids) {
        ids.add(c.getIntValue("id"));
        JSONArray subs = c.getJSONArray("categories");
        if (subs != null) {
            for (Object o : subs) {
                collect((JSONObject) o, ids);
            }
        }
    }

    /** CategoryParentBO：{id,level,name,pid,parent} */
    public JSONObject categoryParent(Integer id) {
        JSONObject c = findCategory(id);
        if (c == null) {
            return null;
        }
        JSONObject bo = new JSONObject(true);
        bo.put("id", c.getInteger("id"));
        bo.put("level", c.getInteger("level"));
        bo.put("name", c.getString("name"));
        bo.put("pid", c.getInteger("pid"));
        Integer pid = c.getInteger("pid");
        bo.put("parent", pid == null || pid.intValue() == 0 ? null : categoryParent(pid));
        return bo;
    }

    // ---------------- 图片 ----------------

    public static JSONArray picList(JSONArray urls) {
        JSONArray pics = new JSONArray();
        if (urls == null) {
            return pics;
        }
        for (int i = 0; i < urls.size(); i++) {
            Object u = urls.get(i);
            JSONObject p = new JSONObject(true);
            if (u instanceof JSONObject) {
                p.putAll((JSONObject) u);
            } else {
                String url = String.valueOf(u);
                p.put("url", url);
                p.put("largeUrl", url);
                p.put("thumbUrl", url);
            }
            p.put("isMain", i == 0);
            p.put("position", i);
            pics.add(p);
        }
        return pics;
    }

    public static String firstPic(JSONObject goods) {
        JSONArray pics = goods.getJSONArray("pics");
        return pics == null || pics.isEmpty() ? null : String.valueOf(pics.get(0));
    }

    // ---------------- 店铺 ----------------

    public JSONObject addr(JSONObject shop) {
        JSONObject a = new JSONObject(true);
        a.put("province", shop.getString("province"));
        a.put("city", shop.getString("shopCity"));
        a.put("cityCode", shop.getString("cityCode"));
        a.put("district", shop.getString("district"));
        a.put("street", shop.getString("street"));
        a.put("poiName", shop.getString("poiName"));
        a.put("address", shop.getString("shopAddress"));
        a.put("lat", shop.getDouble("lat"));
        a.put("lng", shop.getDouble("lng"));
        a.put("lon", shop.getDouble("lng"));
        return a;
    }

    public JSONObject contact(JSONObject shop) {
        JSONObject c = new JSONObject(true);
        BackendState.User chef = state.usersById.get(shop.getLong("chefId"));
        JSONObject im = new JSONObject(true);
        im.put("username", chef != null ? chef.imUsername : String.valueOf(shop.getLong("chefId")));
        im.put("activated", chef == null || chef.imActivated);
        c.put("userIm", im);
        c.put("nickName", shop.getString("chefNickname"));
        c.put("userIcon", shop.getString("chefIcon"));
        c.put("phoneNumber", shop.getString("contactPhone"));
        return c;
    }

    public JSONObject shareTemp(String title, String content, String image, String url) {
        JSONObject s = new JSONObject(true);
        s.put("inBottom", false);
        s.put("shareTitle", title);
        s.put("content", content);
        s.put("imageUrl", image);
        s.put("shareUrl", url);
        return s;
    }

    public String shareBase() {
        String s = data.config.getString("shareBaseUrl");
        return s == null ? "" : s;
    }

    /** 店铺在售菜品 */
    public List<JSONObject> goodsOf(JSONObject shop) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        JSONArray gl = shop.getJSONArray("goods");
        if (gl != null) {
            for (Object o : gl) {
                JSONObject g = (JSONObject) o;
                if (g.getIntValue("status") != 2) {
                    l.add(g);
                }
            }
        }
        return l;
    }

    public int soldCount(JSONObject shop) {
        int n = 0;
        for (JSONObject g : goodsOf(shop)) {
            n += g.getIntValue("soldCount");
        }
        return n;
    }

    public double evaScore(JSONObject shop) {
        List<JSONObject> evas = BackendState.listIn(state.logisticsEvas, shop.getLongValue("shopId"));
        if (evas.isEmpty()) {
            Double d = shop.getDouble("evaScore");
            return d == null ? 5.0 : d;
        }
        double sum = 0;
        for (JSONObject e : evas) {
            sum += e.getIntValue("score");
        }
        return Math.round(sum / evas.size() * 10) / 10.0;
    }

    public JSONObject searchGoods(JSONObject g) {
        JSONObject s = new JSONObject(true);
        s.put("goodsId", g.getLong("goodsId"));
        s.put("goodsName", g.getString("name"));
        s.put("goodsImage", firstPic(g));
        s.put("price", g.getInteger("price"));
        s.put("score", String.valueOf(goodsScore(g)));
        s.put("eatNum", g.getIntValue("soldCount"));
        s.put("shopId", g.getLong("shopId"));
        JSONObject shop = state.shops.get(g.getLong("shopId"));
        s.put("shopSid", shop == null ? null : shop.getString("shopSid"));
        return s;
    }

    /** ShopBo */
    public JSONObject shopBo(JSONObject shop, ApiCall call) {
        JSONObject b = new JSONObject(true);
        b.put("shopId", shop.getLong("shopId"));
        b.put("shopSid", shop.getString("shopSid"));
        b.put("shopName", shop.getString("shopName"));
        b.put("shopImage", shop.getString("shopImage"));
        b.put("shopAddress", shop.getString("shopAddress"));
        b.put("shopCity", shop.getString("shopCity"));
        b.put("chefIcon", shop.getString("chefIcon"));
        b.put("chefId", shop.getLong("chefId"));
        b.put("chefNickname", shop.getString("chefNickname"));
        b.put("homeTown", shop.getString("homeTown"));
        b.put("chefDesc", shop.getString("chefDesc"));
        b.put("deliveryModel", shop.getString("deliveryModel"));
        b.put("distance", distance(shop, call));
        b.put("isCoupon", String.valueOf(!couponDefs(shop).isEmpty()));
        b.put("soldCount", String.valueOf(soldCount(shop)));
        b.put("evaScore", String.valueOf(evaScore(shop)));
        b.put("price", String.valueOf(minPrice(shop)));
        b.put("punishType", punishType(shop));
        JSONArray gl = new JSONArray();
        for (JSONObject g : goodsOf(shop)) {
            gl.add(searchGoods(g));
        }
        b.put("goodsList", gl);
        JSONObject tag = new JSONObject(true);
        tag.put("authedTag", shop.getBooleanValue("authed"));
        tag.put("guaranteeTag", shop.getBooleanValue("guarantee"));
        b.put("chefTagBo", tag);
        b.put("addr", addr(shop));
        b.put("picList", picList(shop.getJSONArray("pics")));
        b.put("contactPhone", shop.getString("contactPhone"));
        return b;
    }

    public int minPrice(JSONObject shop) {
        int min = 0;
        for (JSONObject g : goodsOf(shop)) {
            int p = g.getIntValue("price");
            if (min == 0 || p < min) {
                min = p;
            }
        }
        return min;
    }

    public JSONArray couponDefs(JSONObject shop) {
        JSONArray a = shop.getJSONArray("coupons");
        return a == null ? new JSONArray() : a;
    }

    /** SearchShopInfo */
    public JSONObject searchShop(JSONObject shop, ApiCall call) {
        JSONObject s = new JSONObject(true);
        s.put("shopId", shop.getLong("shopId"));
        s.put("shopSid", shop.getString("shopSid"));
        s.put("chefId", shop.getInteger("chefId"));
        s.put("shopName", shop.getString("shopName"));
        s.put("chefName", shop.getString("chefName"));
        s.put("chefNickname", shop.getString("chefNickname"));
        s.put("shopImage", shop.getString("shopImage"));
        s.put("shopSign", shop.getInteger("shopSign"));
        s.put("shopStatus", shop.getBooleanValue("closed") ? 2 : 1);
        s.put("statusDesc", shop.getBooleanValue("closed") ? "休息中" : "营业中");
        s.put("shopCity", shop.getString("shopCity"));
        s.put("deliveryModel", shop.getString("deliveryModel"));
        s.put("savorCount", String.valueOf(soldCount(shop)));
        JSONArray gl = new JSONArray();
        for (JSONObject g : goodsOf(shop)) {
            gl.add(searchGoods(g));
        }
        s.put("goodsList", gl);
        s.put("shopAddress", shop.getString("shopAddress"));
        s.put("distance", distance(shop, call));
        s.put("price", minPrice(shop));
        s.put("score", (int) Math.round(evaScore(shop)));
        s.put("evaScore", evaScore(shop));
        s.put("soldCount", soldCount(shop));
        s.put("evaCount", BackendState.listIn(state.logisticsEvas, shop.getLongValue("shopId")).size());
        s.put("shopTag", shop.getInteger("shopTag"));
        s.put("chefDesc", shop.getString("chefDesc"));
        JSONArray tags = new JSONArray();
        JSONArray tagTexts = shop.getJSONArray("tags");
        if (tagTexts != null) {
            for (int i = 0; i < tagTexts.size(); i++) {
                JSONObject t = new JSONObject(true);
                t.put("tagPosition", i + 1);
                t.put("tagText", tagTexts.getString(i));
                tags.add(t);
            }
        }
        s.put("shopTagList", tags);
        s.put("shopDesc", shop.getString("shopDesc"));
        s.put("isCoupon", !couponDefs(shop).isEmpty());
        s.put("deliveryShow", shop.getString("deliveryShow"));
        s.put("shopAuthStatus", shop.getBooleanValue("authed") ? 1 : 0);
        s.put("chefIco", shop.getString("chefIcon"));
        s.put("chefIcon", shop.getString("chefIcon"));
        return s;
    }

    // ---------------- 菜品 ----------------

    public int favoriteNum(long goodsId) {
        int n = 0;
        for (java.util.Set<Long> s : state.favorites.values()) {
            if (s.contains(goodsId)) {
                n++;
            }
        }
        JSONObject g = state.goods.get(goodsId);
        return n + (g == null ? 0 : g.getIntValue("baseFavoriteNum"));
    }

    public double goodsScore(JSONObject g) {
        List<JSONObject> evas = BackendState.listIn(state.goodsEvas, g.getLongValue("goodsId"));
        if (evas.isEmpty()) {
            return 5.0;
        }
        double sum = 0;
        for (JSONObject e : evas) {
            sum += e.getIntValue("score");
        }
        return Math.round(sum / evas.size() * 10) / 10.0;
    }

    /** LogisticsEvaListInfo：店铺的评价，新的在前，按页 */
    Object shopEvaPage(ApiCall call) {
        Long shopId = call.lng("shopId");
        state.shop(shopId);
        List<JSONObject> all = BackendState.listIn(state.logisticsEvas, shopId);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(evaInfo(all.get(i)));
        }
        return page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    public JSONObject evaInfo(JSONObject e) {
        JSONObject o = (JSONObject) JSON.parse(JSON.toJSONString(e));
        o.put("picList", picList(e.getJSONArray("pics")));
        o.remove("pics");
        return o;
    }

    /** ActivityGoodsShowInfo：菜品的活动，剩余总数与本人还能买的份数按已下的订单算；无活动为 null */
    public JSONObject activity(JSONObject g, ApiCall call) {
        JSONObject a = g.getJSONObject("activity");
        if (a == null) {
            return null;
        }
        int sold = 0;
        int mine = 0;
        for (JSONObject o : state.orders.values()) {
            JSONArray gl = o.getJSONArray("goods");
            for (int i = 0; gl != null && i < gl.size(); i++) {
                if (gl.getJSONObject(i).getLongValue("goodsId") == g.getLongValue("goodsId")) {
                    sold += gl.getJSONObject(i).getIntValue("count");
                    mine += call.user != null && o.getLongValue("buyerId") == call.user.id ? gl.getJSONObject(i).getIntValue("count") : 0;
                }
            }
        }
        JSONObject v = (JSONObject) JSON.parse(a.toJSONString());
        v.put("remainingTotal", Math.max(0, a.getIntValue("limitTotal") - sold));
        v.put("ableBuyNubmer", Math.max(0, a.getIntValue("limitEveryone") - mine));
        return v;
    }

    /** GoodsDetailInfo（含 ShopCarInfo 的 goodsId/name/price/unitComment） */
    public JSONObject goodsDetail(JSONObject g, ApiCall call) {
        JSONObject shop = state.shops.get(g.getLong("shopId"));
        JSONObject d = new JSONObject(true);
        d.put("goodsId", g.getLong("goodsId"));
        d.put("name", g.getString("name"));
        d.put("price", g.getIntValue("price"));
        d.put("unitComment", g.getString("unitComment"));
        d.put("status", g.getIntValue("status") == 0 ? 1 : g.getIntValue("status"));
        d.put("goodsStatus", g.getIntValue("status") == 0 ? 1 : g.getIntValue("status"));
        d.put("inventory", g.getInteger("inventory"));
        d.put("flavor", g.getString("flavor"));
        d.put("desc", g.getString("desc"));
        d.put("goodsSettings", g.getString("goodsSettings") != null || shop == null ? g.getString("goodsSettings") : shop.getString("deliveryModel"));
        d.put("scopeNote", g.getString("scopeNote"));
        d.put("shopId", g.getLong("shopId"));
        d.put("storagePeriod", g.getIntValue("storagePeriod"));
        d.put("storageType", g.getString("storageType"));
        d.put("soldCount", g.getIntValue("soldCount"));
        d.put("showNum", g.getIntValue("soldCount"));
        d.put("dayLimit", g.getInteger("dayLimit"));
        d.put("evaScore", (int) Math.round(goodsScore(g)));
        d.put("sellerId", shop == null ? null : shop.getLong("chefId"));
        d.put("ingredient", g.getString("ingredient"));
        d.put("speciality", g.getString("speciality"));
        d.put("preparation", g.getString("preparation"));
        d.put("tasteMethod", g.getString("tasteMethod"));
        d.put("picList", picList(g.getJSONArray("pics")));
        List<JSONObject> evas = BackendState.listIn(state.goodsEvas, g.getLongValue("goodsId"));
        JSONArray el = new JSONArray();
        for (int i = evas.size() - 1; i >= 0 && el.size() < 2; i--) {
            el.add(evaInfo(evas.get(i)));
        }
        d.put("evaGoodsList", el);
        int recommend = 0;
        for (JSONObject e : evas) {
            if (e.getIntValue("score") >= 4) {
                recommend++;
            }
        }
        d.put("evaRecommendCount", recommend);
        d.put("shareTemp", shareTemp(g.getString("name"), g.getString("desc"), firstPic(g),
                shareBase() + "/goods/" + g.getLong("goodsId")));
        d.put("goodsDeliverInfoURL", data.config.getJSONObject("h5Urls") == null ? null
                : data.config.getJSONObject("h5Urls").getString("goodsDeliverUrl"));
        d.put("deliverShow", shop == null ? null : shop.getString("deliveryShow"));
        JSONObject evaShow = new JSONObject(true);
        evaShow.put("score", (float) goodsScore(g));
        evaShow.put("evaCount", evas.size());
        evaShow.put("cssSwitch", 1);
        evaShow.put("thresholdValue", 3);
        d.put("evaShow", evaShow);
        d.put("goodsTag", g.getInteger("goodsTag"));
        d.put("category", categoryParent(g.getInteger("categoryId")));
        d.put("shop", shop == null ? null : shopBo(shop, call));
        d.put("favoriteNum", favoriteNum(g.getLongValue("goodsId")));
        d.put("safeStatus", shop != null && shop.getBooleanValue("guarantee"));
        d.put("contact", shop == null ? null : contact(shop));
        d.put("freePostage", g.getBooleanValue("freePostage"));
        d.put("activityGoodsVO", activity(g, call));
        double m = shop == null ? -1 : distanceMeters(call.dbl("lat"), call.dbl("lng"), shop.getDouble("lat"), shop.getDouble("lng"));
        d.put("inDeliveryScope", m < 0 ? Boolean.TRUE : Boolean.valueOf(m <= shop.getIntValue("nearbyRange")));
        return d;
    }
}
