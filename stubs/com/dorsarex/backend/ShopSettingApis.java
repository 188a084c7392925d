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

    public ShopSettingApis(BackendServer server) throws IOException {
        this.server = server;
        this.state = server.getState();
        File f = new File(server.getData().getDir(), "chef_home.json");
        this.chefHome = f.isFile() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }

    public void register() {
        server.on("/dorsarex.shop.chef.home.get/1.0", this::home);
    }

    /** 登录用户自己的店铺；shopId 不是他的店时答错误 */
    JSONObject myShop(ApiCall call) {
        BackendState.User u = call.login();
        Long shopId = call.has("shopId") ? call.lng("shopId") : u.shopId;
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
            JSONArray list = new JSONArray();
            JSONObject real = new JSONObject(true);
            real.put("identityName", "实名认证");
            real.put("status", false);
            list.add(real);
            shopTask.put("identityStatusList", list);
            shopTask.put("identityNotice", "完成实名认证后，您的小店就正式开张啦");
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
}
