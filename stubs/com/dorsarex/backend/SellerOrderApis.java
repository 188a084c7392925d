// Stands in for the app's backend (server that the com.dorsarex.api layer calls): a chef's shop orders, deny reasons, income, payout account and withdrawal.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 卖家订单：店铺订单列表（按状态、配送方式、交货日期筛选）、拒单原因；收入（确认收货的订单计入）、
 * 提现前检查、支付宝收款账户（先验证登录密码拿授权令牌）、提现（凭登录密码，扣可提现余额，手续费 0.5%，1–25 元）。
 * 收款账户与提现记录存在店铺上（payoutAccount、withdrawals）。
 */
public class SellerOrderApis {

    /** 拒单原因：type、desc（选项）、descStr（选中后填入说明框的文字，null 为不填） */
    static final Object[][] DENY_TYPES = {{1, "菜品已售完", "今天的菜品已经售完了，非常抱歉"}, {2, "送达时间来不及", "您要求的送达时间来不及备餐，非常抱歉"},
            {3, "超出配送范围", "您的地址超出了我的配送范围，非常抱歉"}, {4, "其他", null}};

    private final BackendServer server;
    private final BackendState state;
    private final OrderApis orders;
    private final AccountApis accounts;

    public SellerOrderApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.orders = new OrderApis(server);
        this.accounts = new AccountApis(server);
    }

    public void register() {
        server.on("/dorsarex.order.seller.list/1.0", this::sellerList);
        server.on("/dorsarex.order.operate.forwardDenyOrder/1.0", this::forwardDeny);
        server.on("/dorsarex.fund.income/1.0", this::income);
        server.on("/dorsarex.fund.draw.check/1.0", this::drawCheck);
        server.on("/dorsarex.fund.account.add/1.0", this::addAccount);
        server.on("/dorsarex.fund.draw.apply/1.0", this::drawApply);
    }

    static Object[] denyType(Integer type) {
        for (Object[] t : DENY_TYPES) {
            if (type != null && type.equals(t[0])) {
                return t;
            }
        }
        return null;
    }

    /** 当前用户的店铺 */
    JSONObject myShop(ApiCall call) {
        BackendState.User u = call.login();
        if (u.shopId == null) {
            throw new ApiException(ApiException.BAD_STATE, "你还没有开店");
        }
        return state.shop(u.shopId);
    }

    /** OrderListInfo：flowStatus 0 为全部；logisticsType、logisticsTime（交货日期）为空时不筛选 */
    Object sellerList(ApiCall call) {
        long shopId = myShop(call).getLongValue("shopId");
        int flow = call.integer("flowStatus", 0);
        Integer logistics = call.integer("logisticsType");
        String day = call.str("logisticsTime");
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<JSONObject> all = new ArrayList<JSONObject>(state.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            String time = o.getString("logisticsTime");
            if (o.getLongValue("shopId") == shopId && (flow == 0 || o.getIntValue("flowStatus") == flow && !o.getBooleanValue("cancelled"))
                    && (logistics == null || logistics.equals(o.getInteger("logisticsType")))
                    && (day == null || time != null && time.startsWith(day))) {
                list.add(orders.orderInfo(o, OrderApis.USER_SELLER));
            }
        }
        return Views.page(list, call.integer("pageSize"), call.integer("currentPage"));
    }

    /** DenyOrderInfo：可拒单的订单给出原因选项与拒单操作 */
    Object forwardDeny(ApiCall call) {
        JSONObject o = orders.myOrder(call);
        JSONObject action = null;
        for (Object a : OrderApis.sellerActions(o)) {
            if ("denyOrder".equals(((JSONObject) a).getString("action"))) {
                action = (JSONObject) a;
            }
        }
        if (action == null || call.user.id == o.getLongValue("buyerId")) {
            throw new ApiException(ApiException.BAD_STATE, "订单状态已变化，请刷新");
        }
        JSONArray types = new JSONArray();
        for (Object[] t : DENY_TYPES) {
            JSONObject type = new JSONObject(true);
            type.put("type", t[0]);
            type.put("desc", t[1]);
            type.put("descStr", t[2]);
            types.add(type);
        }
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        r.put("types", types);
        r.put("action", action);
        return r;
    }

    static int sum(List<JSONObject> list, String key, long from, long to) {
        int total = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JSONObject x : list) {
            try {
                long t = f.parse(x.getString("time")).getTime();
                if (t >= from && t < to) {
                    total += x.getIntValue(key);
                }
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return total;
    }

    static long monthStart(int back) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -back);
        return c.getTimeInMillis();
    }

    /** 可提现金额：已计入的收入减去提现过的金额 */
    int drawAmount(JSONObject shop) {
        List<JSONObject> in = BackendState.listIn(state.income, shop.getLongValue("shopId"));
        JSONArray out = shop.getJSONArray("withdrawals");
        int drawn = 0;
        for (int i = 0; out != null && i < out.size(); i++) {
            drawn += out.getJSONObject(i).getIntValue("amount");
        }
        return sum(in, "amount", 0, Long.MAX_VALUE) - drawn;
    }

    /** MyIncome：累计收入、可提现金额、近一天/七天/本月/上月收入、收款账户与户名（私厨实名） */
    Object income(ApiCall call) {
        JSONObject shop = myShop(call);
        List<JSONObject> in = BackendState.listIn(state.income, shop.getLongValue("shopId"));
        long now = System.currentTimeMillis();
        JSONObject stat = new JSONObject(true);
        stat.put("lastDayIncome", sum(in, "amount", now - 24 * 3600 * 1000L, Long.MAX_VALUE));
        stat.put("sevenDayIncome", sum(in, "amount", now - 7 * 24 * 3600 * 1000L, Long.MAX_VALUE));
        stat.put("curMthIncome", sum(in, "amount", monthStart(0), Long.MAX_VALUE));
        stat.put("lastMthIncome", sum(in, "amount", monthStart(1), monthStart(0)));
        JSONObject r = new JSONObject(true);
        r.put("totalIncome", sum(in, "amount", 0, Long.MAX_VALUE));
        r.put("drawAmount", drawAmount(shop));
        r.put("userAccount", shop.getJSONObject("payoutAccount"));
        r.put("incomeStat", stat);
        r.put("accountName", shop.getString("chefName"));
        return r;
    }

    /** CheckDrawMoney：有可提现的收入才能提现 */
    Object drawCheck(ApiCall call) {
        JSONObject shop = myShop(call);
        JSONObject r = new JSONObject(true);
        r.put("canDraw", drawAmount(shop) > 0);
        r.put("punishType", Views.punishType(shop));
        r.put("promptMsg", drawAmount(shop) > 0 ? "" : "暂无可提现的收入，买家【确认收货】后订单收入计入可提现金额");
        return r;
    }

    /** 绑定支付宝收款账户（platformType 1），须出示验证登录密码得到的令牌；户名为私厨实名 */
    Object addAccount(ApiCall call) {
        JSONObject shop = myShop(call);
        String account = call.need("account").trim();
        Long owner = state.authTokens.remove(call.need("token"));
        if (owner == null || owner.longValue() != call.user.id) {
            throw new ApiException(ApiException.BAD_STATE, "请先验证登录密码");
        }
        if (!"1".equals(call.need("platformType"))) {
            throw new ApiException(ApiException.BIZ_ERROR, "暂只支持支付宝账户");
        }
        JSONObject a = new JSONObject(true);
        a.put("accountId", state.nextId());
        a.put("account", account);
        a.put("userId", call.user.id);
        a.put("platformType", 1);
        a.put("accountName", shop.getString("chefName"));
        shop.put("payoutAccount", a);
        return true;
    }

    /** 提现到收款账户：登录密码、账户、金额（分）须大于 1 元且不超过可提现金额 */
    Object drawApply(ApiCall call) {
        JSONObject shop = myShop(call);
        String password = accounts.password(call, "password");
        if (call.user.password == null || !call.user.password.equals(password)) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "密码错误");
        }
        JSONObject account = shop.getJSONObject("payoutAccount");
        if (account == null || !account.getString("accountId").equals(call.need("accountId"))) {
            throw new ApiException(ApiException.BAD_STATE, "请先设置收款账户");
        }
        int amount = call.integer("amount", 0);
        if (amount <= 100) {
            throw new ApiException(ApiException.BIZ_ERROR, "提现金额须大于1.00元");
        }
        if (amount > drawAmount(shop)) {
            throw new ApiException(ApiException.BIZ_ERROR, "账户余额不足");
        }
        JSONObject w = new JSONObject(true);
        w.put("amount", amount);
        w.put("fee", Math.min(2500, Math.max(100, Math.round(amount * 0.005f))));
        w.put("account", account.getString("account"));
        w.put("time", Views.time(System.currentTimeMillis()));
        if (shop.getJSONArray("withdrawals") == null) {
            shop.put("withdrawals", new JSONArray());
        }
        shop.getJSONArray("withdrawals").add(w);
        return true;
    }
}
