// Stands in for the app's backend (server that the com.dorsarex.api layer calls): the "想吃" favourites of a user.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 收藏：加入（可批量）、删除、列表（isOnlyId 时只给 goodsId）。上限取配置 favoriteInfo.maxLimit。
 */
public class FavoriteApis {

    private final BackendServer server;
    private final BackendState state;
    private final BackendData data;
    private final Views views;

    public FavoriteApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.data = server.getData();
        this.views = new Views(state);
    }

    public void register() {
        server.on("/dorsarex.user.favorite.add/1.0", this::add);
        server.on("/dorsarex.user.favorite.delete/1.0", this::delete);
        server.on("/dorsarex.user.favorite.list/1.0", this::list);
    }

    private int maxLimit() {
        JSONObject f = data.config.getJSONObject("favoriteInfo");
        return f == null || f.getInteger("maxLimit") == null ? Integer.MAX_VALUE : f.getIntValue("maxLimit");
    }

    private JSONObject num(long goodsId) {
        JSONObject n = new JSONObject(true);
        n.put("favoriteNum", views.favoriteNum(goodsId));
        n.put("goodsId", goodsId);
        return n;
    }

    /** goodsList：[{goodsId}] 或 goodsId 数组；返回各菜品的 GoodsfavorNumInfo */
    Object add(ApiCall call) {
        BackendState.User u = call.login();
        Set<Long> fav = state.favoritesOf(u.id);
        JSONArray list = call.arr("goodsList");
        if (list.isEmpty() && call.has("goodsId")) {
            list.add(call.lng("goodsId"));
        }
        JSONArray out = new JSONArray();
        for (Object o : list) {
            Long goodsId = o instanceof JSONObject ? ((JSONObject) o).getLong("goodsId") : Long.valueOf(String.valueOf(o));
            state.goods(goodsId);
            if (!fav.contains(goodsId)) {
                if (fav.size() >= maxLimit()) {
                    throw new ApiException(ApiException.BIZ_ERROR, "收藏已达上限");
                }
                fav.add(goodsId);
                u.favRead = false;
            }
            out.add(num(goodsId));
        }
        return out;
    }

    Object delete(ApiCall call) {
        BackendState.User u = call.login();
        Long goodsId = call.lng("goodsId");
        if (goodsId == null) {
            call.need("goodsId");
        }
        state.favoritesOf(u.id).remove(goodsId);
        return num(goodsId);
    }

    /** GoodsListInfo：最近加入的在前 */
    Object list(ApiCall call) {
        BackendState.User u = call.login();
        u.favRead = true;
        List<Long> ids = new ArrayList<Long>(state.favoritesOf(u.id));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JSONObject g = state.goods.get(ids.get(i));
            if (g == null) {
                continue;
            }
            if (call.bool("isOnlyId")) {
                JSONObject d = new JSONObject(true);
                d.put("goodsId", g.getLong("goodsId"));
                d.put("shopId", g.getLong("shopId"));
                items.add(d);
            } else {
                items.add(views.goodsDetail(g, call));
            }
        }
        if (call.bool("isOnlyId") && !call.has("pageSize")) {
            return Views.page(items, Math.max(1, items.size()), 1);
        }
        return Views.page(items, call.integer("pageSize"), call.integer("currentPage"));
    }
}
