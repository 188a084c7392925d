// Stands in for the app's backend (server that the com.dorsarex.api layer calls): browse, search, goods and shop detail, evaluations, shop coupons.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 浏览与搜索：热词、搜索配置、关键字搜索（菜品/私厨/午餐）、类目浏览、店铺流；
 * 菜品详情、菜品评价与追评、店铺概要/菜单/详情、配送评价、店铺优惠券与领券。
 */
public class BrowseApis {

    private final BackendServer server;
    private final BackendState state;
    private final BackendData data;
    private final Views views;

    public BrowseApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.data = server.getData();
        this.views = new Views(state);
    }

    public void register() {
        server.on("/dorsarex.search.hotwords.list/1.0", this::hotWords);
        server.on("/dorsarex.search.config.delivery/1.0", c -> searchConfig("delivery"));
        server.on("/dorsarex.search.config.filter/1.0", c -> searchConfig("filter"));
        server.on("/dorsarex.search.config.sort/1.0", c -> searchConfig("sort"));
        server.on("/dorsarex.search.item.search/1.0", this::search);
        server.on("/dorsarex.search.item.category.search/1.0", this::categorySearch);
        server.on("/dorsarex.search.shopsflow/1.0", this::shopsFlow);
        server.on("/dorsarex.goods.buyer.detail.get/1.0", this::goodsDetail);
        server.on("/dorsarex.eva.goods.evaluate.list/1.0", this::goodsEvas);
        server.on("/dorsarex.eva.order.append/1.0", this::appendEva);
        server.on("/dorsarex.shop.summary.get/1.0", this::shopSummary);
        server.on("/dorsarex.goods.menu.list/1.0", this::menu);
        server.on("/dorsarex.shop.detailShow.get/1.0", this::shopDetail);
        server.on("/dorsarex.eva.shop.logistics.list/1.0", views::shopEvaPage);
        server.on("/dorsarex.shop.imInfo.get/1.0", this::shopIm);
        server.on("/coupon/shop/get", false, this::shopCoupons);
        server.on("/coupon/app/drawShopCoupon", false, this::drawShopCoupon);
    }

    Object hotWords(ApiCall call) {
        JSONObject words = data.search.getJSONObject("hotWords");
        JSONArray a = words == null ? null : words.getJSONArray(String.valueOf(call.integer("wordType", 1)));
        return a == null ? new JSONArray() : a;
    }

    /** SearchConfig 数组：{key,value,isSelect,type,id,childList}，第一项默认选中 */
    Object searchConfig(String kind) {
        JSONArray src = data.search.getJSONArray(kind);
        JSONArray out = new JSONArray();
        int type = "delivery".equals(kind) ? 0 : "filter".equals(kind) ? 1 : 2;
        if (src != null) {
            for (int i = 0; i < src.size(); i++) {
                JSONObject o = src.getJSONObject(i);
                JSONObject c = new JSONObject(true);
                c.put("key", o.getString("key"));
                c.put("value", o.getString("value"));
                c.put("isSelect", i == 0);
                c.put("startPrice", o.getInteger("startPrice"));
                c.put("endPrice", o.getInteger("endPrice"));
                c.put("type", type);
                c.put("id", (long) (type * 100 + i + 1));
                c.put("childList", new JSONArray());
                out.add(c);
            }
        }
        return out;
    }

    private boolean matches(JSONObject shop, JSONObject g, String kw) {
        if (kw == null || kw.trim().length() == 0) {
            return true;
        }
        kw = kw.trim();
        if (g != null) {
            return contains(g.getString("name"), kw) || contains(g.getString("desc"), kw) || contains(shop.getString("shopName"), kw)
                    || contains(shop.getString("chefNickname"), kw);
        }
        if (contains(shop.getString("shopName"), kw) || contains(shop.getString("chefNickname"), kw) || contains(shop.getString("shopDesc"), kw)) {
            return true;
        }
        for (JSONObject x : views.goodsOf(shop)) {
            if (contains(x.getString("name"), kw)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String s, String kw) {
        return s != null && s.contains(kw);
    }

    /** 筛选：deliveryKey（delivery/self_pick/express）、filterKey（filter 配置键：0 不限、1 实名认证、2 食品保障、3 有优惠）、价格区间、城市（区划码或定位给的城市名） */
    private boolean passFilters(JSONObject shop, JSONObject g, ApiCall call) {
        String delivery = call.str("deliveryKey");
        if (delivery != null && !"all".equals(delivery)) {
            JSONArray types = shop.getJSONArray("deliverTypes");
            if (types == null || !types.contains(delivery)) {
                return false;
            }
        }
        String filter = call.str("filterKey");
        if ("1".equals(filter) && !shop.getBooleanValue("authed")) {
            return false;
        }
        if ("2".equals(filter) && !shop.getBooleanValue("guarantee")) {
            return false;
        }
        if ("3".equals(filter) && views.couponDefs(shop).isEmpty()) {
            return false;
        }
        if (g != null) {
            Integer from = call.integer("startPrice");
            Integer to = call.integer("endPrice");
            int price = g.getIntValue("price");
            if ((from != null && from > 0 && price < from) || (to != null && to > 0 && price > to)) {
                return false;
            }
        }
        String city = call.str("cityCode");
        String cityName = call.str("city");
        return city == null || city.equals(shop.getString("cityCode")) || (cityName != null && cityName.equals(shop.getString("shopCity")));
    }

    /** 排序：sortKey/sortType 1 距离、2 销量、3 评分、4 价格升序，其余默认（销量） */
    private void sortGoods(List<JSONObject> list, final ApiCall call) {
        final int sort = call.integer("sortKey", call.integer("sortType", 0));
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                switch (sort) {
                    case 1:
                        return Double.compare(dist(state.shops.get(a.getLong("shopId")), call), dist(state.shops.get(b.getLong("shopId")), call));
                    case 3:
                        return Double.compare(views.goodsScore(b), views.goodsScore(a));
                    case 4:
                        return a.getIntValue("price") - b.getIntValue("price");
                    default:
                        return b.getIntValue("soldCount") - a.getIntValue("soldCount");
                }
            }
        });
    }

    private void sortShops(List<JSONObject> list, final ApiCall call) {
        final int sort = call.integer("sortKey", call.integer("sortType", 0));
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                switch (sort) {
                    case 2:
                        return views.soldCount(b) - views.soldCount(a);
                    case 3:
                        return Double.compare(views.evaScore(b), views.evaScore(a));
                    case 4:
                        return views.minPrice(a) - views.minPrice(b);
                    default:
                        return Double.compare(dist(a, call), dist(b, call));
                }
            }
        });
    }

    private double dist(JSONObject shop, ApiCall call) {
        double d = shop == null ? -1 : Views.distanceMeters(call.dbl("lat"), call.dbl("lng"), shop.getDouble("lat"), shop.getDouble("lng"));
        return d < 0 ? Double.MAX_VALUE : d;
    }

    /** SearchListInfo；searchType 1 菜品（goodsFlowItem，switchType 2 时为店铺流 shopFlowItem）、2 私厨（shopItem）、3 午餐（shopFlowItem） */
    Object search(ApiCall call) {
        int type = call.integer("searchType", 1);
        String kw = call.str("keywords");
        List<JSONObject> items = new ArrayList<JSONObject>();
        if (type == 1 && call.integer("switchType", 1) == 2) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject s : state.shops.values()) {
                if (!s.getBooleanValue("isLunch") && matches(s, null, kw) && passFilters(s, null, call)) {
                    list.add(s);
                }
            }
            sortShops(list, call);
            for (JSONObject s : list) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", 1);
                it.put("shopFlowItem", shopFlow(s, call, 2));
                items.add(it);
            }
        } else if (type == 1) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject s : state.shops.values()) {
                if (s.getBooleanValue("isLunch")) {
                    continue;
                }
                for (JSONObject g : views.goodsOf(s)) {
                    if (matches(s, g, kw) && passFilters(s, g, call)) {
                        list.add(g);
                    }
                }
            }
            sortGoods(list, call);
            for (JSONObject g : list) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", 1);
                it.put("goodsFlowItem", views.goodsDetail(g, call));
                items.add(it);
            }
        } else {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject s : state.shops.values()) {
                if (s.getBooleanValue("isLunch") == (type == 3) && matches(s, null, kw) && passFilters(s, null, call)) {
                    list.add(s);
                }
            }
            sortShops(list, call);
            for (JSONObject s : list) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", type);
                if (type == 3) {
                    it.put("shopFlowItem", shopFlow(s, call, 3));
                } else {
                    it.put("shopItem", views.searchShop(s, call));
                }
                items.add(it);
            }
        }
        return Views.page(items, call.integer("pageSize"), call.integer("currentPage"));
    }

    JSONObject shopFlow(JSONObject s, ApiCall call, int itemType) {
        JSONObject f = views.searchShop(s, call);
        f.put("soldCount", String.valueOf(views.soldCount(s)));
        f.remove("shopTagList");
        f.remove("evaCount");
        f.remove("shopTag");
        f.remove("shopDesc");
        f.remove("deliveryShow");
        f.remove("shopAuthStatus");
        f.put("itemType", itemType);
        return f;
    }

    /** HomeGoodsListInfo：类目下的菜品（itemType 1，goodsFlowItem）；有菜品在结果里的专辑（itemType 3，albumItem）排在最前 */
    Object categorySearch(ApiCall call) {
        Integer cat = call.integer("categoryId");
        List<Integer> cats = cat == null ? null : views.categoryAndChildren(cat);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : state.shops.values()) {
            for (JSONObject g : views.goodsOf(s)) {
                if ((cats == null || cats.contains(g.getInteger("categoryId"))) && matches(s, g, call.str("keywords")) && passFilters(s, g, call)) {
                    list.add(g);
                }
            }
        }
        sortGoods(list, call);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : data.albums) {
            JSONObject a = (JSONObject) o;
            for (Object x : a.getJSONArray("items")) {
                if (list.contains(state.goods.get(((JSONObject) x).getLong("goodsId")))) {
                    JSONObject it = new JSONObject(true);
                    it.put("itemType", 3);
                    it.put("type", "album");
                    it.put("albumItem", server.startApis().album(a, call));
                    items.add(it);
                    break;
                }
            }
        }
        for (JSONObject g : list) {
            JSONObject it = new JSONObject(true);
            it.put("itemType", 1);
            it.put("type", "goods");
            it.put("goodsFlowItem", views.goodsDetail(g, call));
            items.add(it);
        }
        return Views.page(items, call.integer("pageSize"), call.integer("currentPage"));
    }

    /** SearchShopListInfo：类目下有菜品的店铺（SearchShopFlowInfo） */
    Object shopsFlow(ApiCall call) {
        Integer cat = call.integer("categoryId");
        List<Integer> cats = cat == null ? null : views.categoryAndChildren(cat);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : state.shops.values()) {
            boolean hit = cats == null;
            for (JSONObject g : views.goodsOf(s)) {
                if (cats != null && cats.contains(g.getInteger("categoryId"))) {
                    hit = true;
                }
            }
            if (hit && matches(s, null, call.str("keywords")) && passFilters(s, null, call)) {
                list.add(s);
            }
        }
        sortShops(list, call);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject s : list) {
            items.add(shopFlow(s, call, s.getBooleanValue("isLunch") ? 3 : 2));
        }
        return Views.page(items, call.integer("pageSize"), call.integer("currentPage"));
    }

    Object goodsDetail(ApiCall call) {
        return views.goodsDetail(state.goods(call.lng("goodsId")), call);
    }

    /** GoodsEvaListInfo；type 1 全部，2 推荐（4 分及以上） */
    Object goodsEvas(ApiCall call) {
        Long goodsId = call.lng("goodsId");
        state.goods(goodsId);
        int type = call.integer("type", 1);
        List<JSONObject> all = BackendState.listIn(state.goodsEvas, goodsId);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject e = all.get(i);
            if (type != 2 || e.getIntValue("score") >= 4) {
                list.add(views.evaInfo(e));
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    /** 给自己的菜品评价追加口味评价（每条只能追评一次） */
    Object appendEva(ApiCall call) {
        BackendState.User u = call.login();
        Long evaId = call.lng("evaId");
        String text = call.need("addictionalComment").trim();
        for (List<JSONObject> l : state.goodsEvas.values()) {
            for (JSONObject e : l) {
                if (evaId != null && e.getLongValue("evaId") == evaId.longValue()) {
                    if (e.getLongValue("buyerId") != u.id) {
                        throw new ApiException(ApiException.BIZ_ERROR, "只能追加自己的评价");
                    }
                    if (e.getString("addictionalComment") != null) {
                        throw new ApiException(ApiException.BAD_STATE, "已追加过评价");
                    }
                    e.put("addictionalComment", text);
                    return true;
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "评价不存在");
    }

    /** ShopDetailSummaryInfo */
    Object shopSummary(ApiCall call) {
        JSONObject s = state.shop(call.lng("shopId"));
        JSONObject r = new JSONObject(true);
        r.put("shopId", s.getLong("shopId"));
        r.put("sellerId", s.getInteger("chefId"));
        r.put("shopName", s.getString("shopName"));
        r.put("chefName", s.getString("chefName"));
        r.put("chefNickName", s.getString("chefNickname"));
        r.put("chefIcon", s.getString("chefIcon"));
        r.put("hometown", s.getString("homeTown"));
        r.put("contactPhone", s.getString("contactPhone"));
        r.put("shopNotice", s.getString("shopNotice"));
        r.put("nearbyRange", s.getInteger("nearbyRange"));
        r.put("minDeliverAmount", s.getInteger("minDeliverAmount"));
        r.put("distance", views.distance(s, call));
        r.put("addr", views.addr(s));
        r.put("picList", Views.picList(s.getJSONArray("pics")));
        JSONArray cats = new JSONArray();
        List<Integer> seen = new ArrayList<Integer>();
        for (JSONObject g : views.goodsOf(s)) {
            Integer cid = g.getInteger("categoryId");
            JSONObject c = views.findCategory(cid);
            if (c != null && !seen.contains(cid)) {
                seen.add(cid);
                JSONObject gc = new JSONObject(true);
                for (String k : new String[]{"id", "name", "icon", "pid", "desc", "type", "level"}) {
                    gc.put(k, c.get(k));
                }
                cats.add(gc);
            }
        }
        r.put("categories", cats);
        JSONObject tag = new JSONObject(true);
        tag.put("authedTag", s.getBooleanValue("authed"));
        tag.put("guaranteeTag", s.getBooleanValue("guarantee"));
        r.put("chefTagBo", tag);
        r.put("mainPicUrl", s.getString("shopImage"));
        r.put("flavorScore", (int) Math.round(views.evaScore(s)));
        r.put("serviceScore", (int) Math.round(views.evaScore(s)));
        r.put("punishType", Views.punishType(s));
        r.put("chefGender", s.getInteger("chefGender"));
        r.put("saleCount", views.soldCount(s));
        r.put("shareTemp", views.shareTemp(s.getString("shopName"), s.getString("shopDesc"), s.getString("shopImage"),
                views.shareBase() + "/shop/" + s.getLong("shopId")));
        r.put("safeStatus", s.getBooleanValue("guarantee"));
        r.put("punishDisplay", null);
        r.put("isOpen", !s.getBooleanValue("closed"));
        double m = Views.distanceMeters(call.dbl("lat"), call.dbl("lng"), s.getDouble("lat"), s.getDouble("lng"));
        r.put("isInRange", m < 0 || m <= s.getIntValue("nearbyRange"));
        r.put("contact", views.contact(s));
        return r;
    }

    /** GoodsListInfo：店铺菜单，可按类目筛；goodsId 指定的菜排在最前 */
    Object menu(ApiCall call) {
        JSONObject s = state.shop(call.lng("shopId"));
        Integer cat = call.integer("categoryId");
        List<Integer> cats = cat == null || cat.intValue() == 0 ? null : views.categoryAndChildren(cat);
        Long first = call.lng("goodsId");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : views.goodsOf(s)) {
            if (cats == null || cats.contains(g.getInteger("categoryId"))) {
                JSONObject d = views.goodsDetail(g, call);
                if (first != null && first.longValue() == g.getLongValue("goodsId")) {
                    list.add(0, d);
                } else {
                    list.add(d);
                }
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    /** ShopDetailInfo */
    Object shopDetail(ApiCall call) {
        JSONObject s = state.shop(call.lng("shopId"));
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
        r.put("authList", new JSONArray());
        r.put("hasHealthCert", s.getBooleanValue("authed"));
        r.put("picList", Views.picList(s.getJSONArray("pics")));
        r.put("safeStatus", s.getBooleanValue("guarantee"));
        r.put("contact", views.contact(s));
        r.put("shopTagBo", s.getJSONObject("shopTagBo"));
        JSONObject tag = new JSONObject(true);
        tag.put("authedTag", s.getBooleanValue("authed"));
        tag.put("guaranteeTag", s.getBooleanValue("guarantee"));
        r.put("chefTagBo", tag);
        r.put("addr", views.addr(s));
        r.put("shareTemp", views.shareTemp(s.getString("shopName"), s.getString("chefDesc"), s.getString("chefIcon"),
                views.shareBase() + "/chef/" + s.getLong("shopId")));
        r.put("createTime", s.getString("createTime"));
        return r;
    }

    /** ShopIMController：用户（或样例店铺的厨师）的店铺、电话与昵称 */
    Object shopIm(ApiCall call) {
        Long userId = call.lng("userId");
        BackendState.User u = userId == null ? null : state.usersById.get(userId);
        JSONObject r = new JSONObject(true);
        if (u != null) {
            JSONObject shop = u.shopId == null ? null : state.shops.get(u.shopId);
            r.put("shopId", u.shopId);
            r.put("phoneNumber", u.phone);
            r.put("shopName", shop == null ? null : shop.getString("shopName"));
            r.put("nickName", u.nickname);
            return r;
        }
        for (JSONObject s : state.shops.values()) {
            if (userId != null && s.getLongValue("chefId") == userId.longValue()) {
                r.put("shopId", s.getLong("shopId"));
                r.put("phoneNumber", s.getString("contactPhone"));
                r.put("shopName", s.getString("shopName"));
                r.put("nickName", s.getString("chefNickname"));
                return r;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
    }

    /** CouponInfo 数组：店铺可领的券，已领的标 status 1 */
    Object shopCoupons(ApiCall call) {
        JSONObject s = state.shop(call.lng("shopId"));
        JSONArray out = new JSONArray();
        for (Object o : views.couponDefs(s)) {
            JSONObject d = (JSONObject) o;
            boolean drawn = false;
            if (call.user != null) {
                for (JSONObject c : state.couponsOf(call.user.id)) {
                    if (d.getLongValue("couponDefinitionId") == c.getLongValue("couponShopDefinitionId")) {
                        drawn = true;
                    }
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("status", drawn ? 1 : 0);
            c.put("title", d.getString("title"));
            c.put("type", 2);
            c.put("useCondition", d.getInteger("minAmount"));
            c.put("denomination", d.getInteger("amount"));
            c.put("useType", 2);
            c.put("couponShopDefinitionId", d.getLong("couponDefinitionId"));
            out.add(c);
        }
        return out;
    }

    /** SimpleResponse：图片验证码通过后领取店铺券，每人每券一次 */
    Object drawShopCoupon(ApiCall call) {
        BackendState.User u = call.login();
        String token = call.need("token");
        String captcha = call.need("captcha");
        String expect = state.imageCodes.get(token);
        if (expect == null || !expect.equalsIgnoreCase(captcha.trim())) {
            throw new ApiException(ApiException.WRONG_IMAGE_CODE, "图形验证码错误");
        }
        state.imageCodes.remove(token);
        JSONObject s = state.shop(call.lng("shopId"));
        Long defId = call.lng("couponDefinitionId");
        JSONObject def = null;
        for (Object o : views.couponDefs(s)) {
            if (defId != null && ((JSONObject) o).getLongValue("couponDefinitionId") == defId.longValue()) {
                def = (JSONObject) o;
            }
        }
        if (def == null) {
            throw new ApiException(ApiException.NOT_FOUND, "优惠券不存在");
        }
        JSONObject r = new JSONObject(true);
        for (JSONObject c : state.couponsOf(u.id)) {
            if (c.getLongValue("couponShopDefinitionId") == defId.longValue()) {
                r.put("success", false);
                r.put("message", "您已领取过该优惠券");
                r.put("alertTitle", "领取失败");
                r.put("alertDetail", "您已领取过该优惠券");
                r.put("checkCode", 1);
                return r;
            }
        }
        state.giveCoupon(u.id, def, s.getLong("shopId")).put("couponShopDefinitionId", defId);
        r.put("success", true);
        r.put("message", "领取成功");
        r.put("successMsg", "已领取" + def.getString("title"));
        r.put("checkCode", 0);
        return r;
    }
}
