// Stands in for the app's backend (server that the com.dorsarex.api layer calls): APIs of the start screen and the main tabs.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 启动与主 Tab：配置中心（含升级）、应用前后台状态、用户统计、前台类目、流式配置、首页 Tab 与内容、专辑、OSS 临时令牌。
 */
public class StartApis {

    /** 为 true 时配置中心答强制升级（测试用），也可用 setForceUpgrade 设置 */
    public static final String FORCE_UPGRADE_PROPERTY = "dorsarex.backend.forceUpgrade";

    private final BackendServer server;
    private final BackendState state;
    private final BackendData data;
    private final Views views;
    private volatile Boolean forceUpgrade;

    public StartApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.data = server.getData();
        this.views = new Views(state);
    }

    public void register() {
        server.on("/dorsarex.configcenter.get/1.0", this::configCenter);
        server.on("/dorsarex.user.setAppStatus/1.0", this::setAppStatus);
        server.on("/dorsarex.stat.userstat.get/1.0", this::userStat);
        server.on("/dorsarex.category.foregroundCategory.list/1.0", this::foregroundCategories);
        server.on("/dorsarex.category.list/1.0", this::categoryList);
        server.on("/dorsarex.search.config.flow/1.0", this::flowMap);
        server.on("/dorsarex.home.tab.list/1.1", this::homeTabs);
        server.on("/dorsarex.home.tab.detail.get/1.2", this::homeTabDetail);
        server.on("/dorsarex.album.list/1.0", this::albumList);
        server.on("/dorsarex.album.detail/1.0", this::albumDetail);
        server.on("/dorsarex.statistic.federationtoken/1.0", this::federationToken);
        server.on("/dorsarex.configcenter.guidePage.get/1.0", this::guidePage);
        server.on("/dorsarex.shop.address.region.get/1.0", this::regions);
        server.on("/dorsarex.address.cityList.get/1.0", this::districts);
        server.on("/dorsarex.dict.logsitics.get/1.0", this::logisticsCompanies);
        server.on("/dorsarex.feedback.add/1.0", this::feedback);
        server.on("/dorsarex.app.deviceInfo.set/1.0", this::deviceInfo);
    }

    public void setForceUpgrade(Boolean force) {
        this.forceUpgrade = force;
    }

    /** 版本号按点分段比较，如 2.1.5.80 */
    static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0;
            long q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Object configCenter(ApiCall call) {
        JSONObject up = data.config.getJSONObject("upgrade");
        if (up == null) {
            up = new JSONObject();
        }
        String appVersion = call.str("appVersion");
        String latest = up.getString("latestVersion");
        String min = up.getString("minVersion");
        boolean force = forceUpgrade != null ? forceUpgrade.booleanValue() : Boolean.getBoolean(FORCE_UPGRADE_PROPERTY);
        int upgrade;
        if (force || (min != null && compareVersion(appVersion, min) < 0)) {
            upgrade = 2;
        } else if (latest != null && compareVersion(appVersion, latest) < 0) {
            upgrade = 1;
        } else {
            upgrade = 0;
        }
        JSONObject info = new JSONObject(true);
        info.put("upgrade", upgrade);
        info.put("desc", upgrade == 0 ? up.getString("newestDesc") : up.getString("desc"));
        info.put("url", upgrade == 0 ? null : up.getString("url"));
        info.put("newVersion", latest);
        info.put("evaUrl", up.getString("evaUrl"));
        // 自动检查时只有新版本才提示；手动检查总提示（最新版本时提示“已是最新版本”）
        info.put("showNotice", upgrade > 0 || !call.bool("isAutoUpgrade"));

        JSONObject c = new JSONObject(true);
        for (String key : new String[]{"postageCalcSwitch", "isOpenGuidPage", "isCompatibleLogistics", "h5Urls", "customerInfo",
                "couponInfo", "identificationInfo", "popIntervalTime", "favoriteInfo", "version"}) {
            c.put(key, data.config.get(key));
        }
        JSONObject boot = data.config.getJSONObject("bootScreenInfo");
        if (boot != null) {
            long now = System.currentTimeMillis();
            String from = boot.getString("effectieTime");
            String to = boot.getString("invalidTime");
            String nowText = Views.time(now);
            boolean on = (from == null || from.compareTo(nowText) <= 0) && (to == null || to.compareTo(nowText) > 0);
            c.put("bootScreenInfo", on ? boot : null);
        }
        c.put("upgradeInfo", info);
        c.put("isNewest", upgrade == 0);
        return c;
    }

    Object setAppStatus(ApiCall call) {
        BackendState.User u = call.login();
        u.appStatus = call.integer("appStatus");
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("userStat", stat(u));
        return r;
    }

    Object userStat(ApiCall call) {
        return stat(call.user);
    }

    /** UserStat：按订单状态计数，未登录时全为 0 */
    JSONObject stat(BackendState.User u) {
        int newOrder = 0, underway = 0, eva = 0, refund = 0, delivery = 0;
        boolean underwayRead = true;
        if (u != null) {
            for (JSONObject o : state.orders.values()) {
                if (o.getLongValue("buyerId") != u.id) {
                    continue;
                }
                int st = o.getIntValue("flowStatus");
                if (st == OrderApis.FLOW_UNPAID) {
                    newOrder++;
                } else if (st == OrderApis.FLOW_PAID || st == OrderApis.FLOW_ACCEPTED) {
                    underway++;
                    if (!o.getBooleanValue("buyerRead")) {
                        underwayRead = false;
                    }
                } else if (st == OrderApis.FLOW_DELIVERING) {
                    delivery++;
                } else if (st == OrderApis.FLOW_RECEIVED && !o.getBooleanValue("evaluated")) {
                    eva++;
                } else if (st == OrderApis.FLOW_REFUNDING) {
                    refund++;
                }
            }
        }
        JSONObject s = new JSONObject(true);
        s.put("newOrder", newOrder);
        s.put("underwayOrder", underway);
        s.put("underwayOrderRead", underwayRead);
        s.put("evaOrder", eva);
        s.put("refundOrder", refund);
        s.put("deliveryOrder", delivery);
        s.put("favRead", u == null || u.favRead);
        JSONObject coupon = new JSONObject(true);
        int usable = 0, unread = 0;
        if (u != null) {
            for (JSONObject c : state.couponsOf(u.id)) {
                if (c.getIntValue("status") == 0) {
                    usable++;
                    if (!c.getBooleanValue("read")) {
                        unread++;
                    }
                }
            }
        }
        coupon.put("display", usable > 0 ? 1 : 0);
        coupon.put("status", usable > 0 ? 1 : 0);
        coupon.put("number", usable);
        coupon.put("readStatus", unread > 0 ? 0 : 1);
        coupon.put("tip", usable > 0 ? usable + "张可用" : "");
        coupon.put("unreadNum", unread);
        s.put("couponBo", coupon);
        s.put("couponStatus", usable > 0 ? 1 : 0);
        return s;
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CategoryInfo：客户端带来的 categoryKey 与当前类目一致时不再下发列表 */
    Object foregroundCategories(ApiCall call) {
        String key = md5(data.categories.toJSONString());
        JSONObject r = new JSONObject(true);
        r.put("categoryKey", key);
        r.put("categoryBOs", key.equals(call.str("categoryKey")) ? new JSONArray() : data.categories);
        return r;
    }

    /** Category 数组：categoryId 下 step 层（-1 为全部；categoryId 0 为根） */
    Object categoryList(ApiCall call) {
        int id = call.integer("categoryId", 0);
        int step = call.integer("step", -1);
        JSONArray src;
        if (id == 0) {
            src = data.categories;
        } else {
            JSONObject c = views.findCategory(id);
            src = c == null ? new JSONArray() : c.getJSONArray("categories");
        }
        return trim(src, step);
    }

    private JSONArray trim(JSONArray src, int step) {
        JSONArray out = new JSONArray();
        if (src == null) {
            return out;
        }
        for (Object o : src) {
            JSONObject c = (JSONObject) JSON.parse(JSON.toJSONString(o));
            if (step == 1) {
                c.remove("categories");
            } else if (step > 1 || step < 0) {
                c.put("categories", trim(c.getJSONArray("categories"), step < 0 ? step : step - 1));
            }
            out.add(c);
        }
        return out;
    }

    Object flowMap(ApiCall call) {
        JSONObject flow = data.search.getJSONObject("flow");
        return flow == null ? new JSONObject() : flow;
    }

    /** HomeTabsInfo 数组，类目按 id 展开成 HomeTabCategoryInfo */
    Object homeTabs(ApiCall call) {
        String cityCode = call.str("cityCode");
        JSONArray out = new JSONArray();
        for (Object o : data.homeTabs) {
            JSONObject t = (JSONObject) o;
            JSONArray cities = t.getJSONArray("cityCodes");
            if (cities != null && cityCode != null && !cities.contains(cityCode)) {
                continue;
            }
            JSONObject tab = new JSONObject(true);
            tab.put("homeTabId", t.getLong("homeTabId"));
            tab.put("tabType", t.getInteger("tabType"));
            tab.put("tabName", t.getString("tabName"));
            tab.put("uncheckIcon", t.getString("uncheckIcon"));
            tab.put("checkIcon", t.getString("checkIcon"));
            JSONArray cats = new JSONArray();
            JSONArray ids = t.getJSONArray("categoryIds");
            if (ids != null) {
                for (Object idObj : ids) {
                    JSONObject c = views.findCategory(Integer.valueOf(String.valueOf(idObj)));
                    if (c != null) {
                        JSONObject hc = new JSONObject(true);
                        hc.put("categoryId", c.getLong("id"));
                        hc.put("categoryPid", c.getLong("pid"));
                        hc.put("categoryName", c.getString("name"));
                        hc.put("level", c.getInteger("level"));
                        hc.put("tcIcon", c.getString("icon"));
                        cats.add(hc);
                    }
                }
            }
            tab.put("categories", cats);
            out.add(tab);
        }
        return out;
    }

    private JSONObject tab(Long tabId) {
        for (Object o : data.homeTabs) {
            JSONObject t = (JSONObject) o;
            if (tabId != null && tabId.longValue() == t.getLongValue("homeTabId")) {
                return t;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "首页频道不存在");
    }

    /**
     * HomeListInfo。条目 itemType：1 轮播（bannerItem），2 一天三顿店铺（shopItem），3 按 Tab 类型显示的菜品或单顿店铺，4 提示（tips）。
     * Tab 类型：1 一天三顿、2 精选、3 一级类目、4 更多类目（无内容）、5 单顿。
     */
    Object homeTabDetail(ApiCall call) {
        Long tabId = call.lng("tabId");
        JSONObject t = tab(tabId);
        int tabType = call.integer("tabType", t.getIntValue("tabType"));
        final ApiCall c = call;
        List<JSONObject> items = new ArrayList<JSONObject>();
        if (tabType == 1 || tabType == 5) {
            List<JSONObject> lunchShops = new ArrayList<JSONObject>();
            for (JSONObject s : state.shops.values()) {
                if (s.getBooleanValue("isLunch")) {
                    lunchShops.add(s);
                }
            }
            Collections.sort(lunchShops, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(dist(a, c), dist(b, c));
                }
            });
            for (JSONObject s : lunchShops) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", tabType == 1 ? 2 : 3);
                it.put("shopItem", views.searchShop(s, call));
                items.add(it);
            }
        } else if (tabType == 2 || tabType == 3) {
            List<Integer> cats = null;
            JSONArray ids = t.getJSONArray("categoryIds");
            if (tabType == 3 && ids != null) {
                cats = new ArrayList<Integer>();
                for (Object id : ids) {
                    cats.addAll(views.categoryAndChildren(Integer.parseInt(String.valueOf(id))));
                }
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject s : state.shops.values()) {
                if (s.getBooleanValue("isLunch")) {
                    continue;
                }
                for (JSONObject g : views.goodsOf(s)) {
                    if (cats == null || cats.contains(g.getInteger("categoryId"))) {
                        list.add(g);
                    }
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("soldCount") - a.getIntValue("soldCount");
                }
            });
            for (JSONObject g : list) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", 3);
                it.put("goodsItem", views.goodsDetail(g, call));
                items.add(it);
            }
        }
        JSONObject page = Views.page(items, call.integer("pageSize"), call.integer("currentPage"));
        if (page.getIntValue("currentPage") == 1) {
            JSONArray result = page.getJSONArray("resultList");
            JSONArray banners = t.getJSONArray("banners");
            if (banners != null && !banners.isEmpty()) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", 1);
                it.put("bannerItem", banners);
                result.add(0, it);
            }
            if (items.isEmpty() && t.getString("emptyTips") != null) {
                JSONObject it = new JSONObject(true);
                it.put("itemType", 4);
                it.put("tips", t.getString("emptyTips"));
                result.add(it);
            }
        }
        return page;
    }

    private double dist(JSONObject shop, ApiCall call) {
        double d = Views.distanceMeters(call.dbl("lat"), call.dbl("lng"), shop.getDouble("lat"), shop.getDouble("lng"));
        return d < 0 ? Double.MAX_VALUE : d;
    }

    /** AlbumDetailInfo：专辑菜品按店铺分组成 AlbumShopInfo */
    JSONObject album(JSONObject a, ApiCall call) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"albumId", "type", "mainTitle", "subTitle", "template", "coverUrl", "desc", "titleIsDisplay", "templateUrl"}) {
            d.put(k, a.get(k));
        }
        JSONArray shopList = new JSONArray();
        JSONArray items = a.getJSONArray("items");
        if (items != null) {
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                JSONObject g = state.goods.get(item.getLong("goodsId"));
                if (g == null) {
                    continue;
                }
                JSONObject shop = state.shops.get(g.getLong("shopId"));
                JSONObject as = null;
                for (Object so : shopList) {
                    if (((JSONObject) so).getLongValue("shopId") == shop.getLongValue("shopId")) {
                        as = (JSONObject) so;
                    }
                }
                if (as == null) {
                    as = new JSONObject(true);
                    as.put("shopId", shop.getLong("shopId"));
                    as.put("shopName", shop.getString("shopName"));
                    as.put("chefIcon", shop.getString("chefIcon"));
                    as.put("hometown", shop.getString("homeTown"));
                    as.put("chefNickname", shop.getString("chefNickname"));
                    as.put("distance", views.distance(shop, call));
                    as.put("goodsList", new JSONArray());
                    as.put("commentContent", item.getString("shopComment"));
                    shopList.add(as);
                }
                JSONArray gl = as.getJSONArray("goodsList");
                JSONObject ag = new JSONObject(true);
                ag.put("goodsId", g.getLong("goodsId"));
                ag.put("goodsName", g.getString("name"));
                ag.put("desc", g.getString("desc"));
                ag.put("commentTitle", item.getString("commentTitle"));
                ag.put("commentContent", item.getString("commentContent"));
                ag.put("price", g.getIntValue("price"));
                ag.put("favoriteNum", views.favoriteNum(g.getLongValue("goodsId")));
                ag.put("shopId", shop.getLong("shopId"));
                ag.put("shopGoodsIndex", gl.size());
                ag.put("isShopLastGoods", false);
                ag.put("unitComment", g.getString("unitComment"));
                ag.put("picList", Views.picList(g.getJSONArray("pics")));
                gl.add(ag);
            }
        }
        for (Object so : shopList) {
            JSONArray gl = ((JSONObject) so).getJSONArray("goodsList");
            ((JSONObject) gl.get(gl.size() - 1)).put("isShopLastGoods", true);
        }
        d.put("shopList", shopList);
        d.put("shareTemp", views.shareTemp(a.getString("mainTitle"), a.getString("subTitle"), a.getString("coverUrl"),
                views.shareBase() + "/album/" + a.getLong("albumId")));
        return d;
    }

    Object albumList(ApiCall call) {
        String cityCode = call.str("cityCode");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : data.albums) {
            JSONObject a = (JSONObject) o;
            JSONArray cities = a.getJSONArray("cityCodes");
            if (cities != null && cityCode != null && !cities.contains(cityCode)) {
                continue;
            }
            list.add(album(a, call));
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    Object albumDetail(ApiCall call) {
        Long id = call.lng("albumId");
        for (Object o : data.albums) {
            JSONObject a = (JSONObject) o;
            if (id != null && a.getLongValue("albumId") == id.longValue()) {
                return album(a, call);
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "专辑不存在");
    }

    /** AliOssInfo：一小时有效的上传令牌（密钥按配置加密，无私钥时给随机串，客户端解密失败即不上传） */
    Object federationToken(ApiCall call) {
        JSONObject oss = data.config.getJSONObject("oss");
        JSONObject r = new JSONObject(true);
        boolean on = oss != null && oss.getBooleanValue("enabled");
        r.put("ret", on);
        if (on) {
            r.put("accessKeyId", state.token());
            r.put("accessKeySecret", state.token());
            r.put("securityToken", state.token());
            r.put("bucket", oss.getString("bucket"));
            String dev = call.header("p-devid");
            r.put("path", oss.getString("pathPrefix") + "/" + (dev == null ? "unknown" : dev));
            r.put("expiration", Views.time(System.currentTimeMillis() + 3600 * 1000L));
        }
        return r;
    }

    /** GuidePageInfo：配置中的引导页 */
    Object guidePage(ApiCall call) {
        JSONObject g = data.config.getJSONObject("guidePage");
        return g == null ? new JSONObject() : g;
    }

    /** Province 数组（客户端读 id、name、cityList）；isAllReagion 为 false 时只给已开通城市的省份 */
    Object regions(ApiCall call) {
        boolean all = call.bool("isAllReagion");
        JSONArray out = new JSONArray();
        for (Object o : data.regions) {
            JSONObject p = (JSONObject) JSON.parse(JSON.toJSONString(o));
            if (!all) {
                JSONArray cities = p.getJSONArray("cities");
                JSONArray open = new JSONArray();
                if (cities != null) {
                    for (Object c : cities) {
                        if (((JSONObject) c).getBooleanValue("open")) {
                            open.add(c);
                        }
                    }
                }
                if (open.isEmpty()) {
                    continue;
                }
                p.put("cities", open);
            }
            JSONArray cityList = new JSONArray();
            if (p.getJSONArray("cities") != null) {
                for (Object c : p.getJSONArray("cities")) {
                    cityList.add(region((JSONObject) c));
                }
            }
            JSONObject province = region(p);
            province.put("cityList", cityList);
            out.add(province);
        }
        return out;
    }

    /** 地区的 id（区划代码）与名称 */
    private static JSONObject region(JSONObject r) {
        JSONObject out = new JSONObject(true);
        out.put("id", r.getString("code"));
        out.put("name", r.getString("name"));
        return out;
    }

    /** 城市下的区县（与省份同一结构的数组） */
    Object districts(ApiCall call) {
        String cityCode = call.need("cityCode");
        for (Object o : data.regions) {
            JSONArray cities = ((JSONObject) o).getJSONArray("cities");
            if (cities == null) {
                continue;
            }
            for (Object c : cities) {
                JSONObject city = (JSONObject) c;
                if (cityCode.equals(city.getString("code"))) {
                    JSONArray out = new JSONArray();
                    out.add(city);
                    return out;
                }
            }
        }
        return new JSONArray();
    }

    /** LogsiticsListPager：物流公司字典分页 */
    /** 快递公司字典（Logistics）：id 为发货时的 channel */
    Object logisticsCompanies(ApiCall call) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < data.logistics.size(); i++) {
            JSONObject c = data.logistics.getJSONObject(i);
            JSONObject l = new JSONObject(true);
            l.put("id", c.getInteger("id"));
            l.put("logisticsName", c.getString("name"));
            l.put("logisticsKey", c.getString("code"));
            l.put("sort", data.logistics.size() - i);
            list.add(l);
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    Object feedback(ApiCall call) {
        String content = call.need("content");
        if (content.trim().length() < 2 || content.length() > 500) {
            throw new ApiException(ApiException.BIZ_ERROR, "反馈内容需在2-500字之间");
        }
        JSONObject f = new JSONObject(true);
        f.put("userId", call.user == null ? null : call.user.id);
        f.put("content", content);
        f.put("time", Views.time(System.currentTimeMillis()));
        state.feedbacks.add(f);
        return true;
    }

    Object deviceInfo(ApiCall call) {
        String token = call.need("pushToken");
        if (call.user != null) {
            state.pushTokens.put(call.user.id, token);
        }
        return true;
    }
}
