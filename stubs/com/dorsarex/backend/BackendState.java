// Stands in for the app's backend (server that the com.dorsarex.api layer calls): what the service keeps for one run, in memory.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 运行期状态：用户（按手机号）、会话、下发的短信与图片验证码、地址、店铺与菜品、订单、收藏、评价、优惠券、IM 账号、收入、上传的文件。
 * 所有读写都在 BackendServer 对本对象加锁后进行。
 */
public class BackendState {

    /** 短信验证码的有效期 */
    public static final long SMS_TTL_MS = 10 * 60 * 1000L;

    public static class User {
        public long id;
        public String phone;
        /** 明文密码，未设置为 null */
        public String password;
        public String nickname;
        public Integer sex;
        public String photo;
        /** 自动登录令牌 */
        public String st;
        public Long shopId;
        public int restNickNameModifyCount = 3;
        public Integer appStatus;
        public String imUsername;
        public String imPassword;
        public boolean imActivated = true;
        public boolean favRead = true;
        /** 首次登录送的券提示是否已发 */
        public boolean bonusSent;
        public long registerTime;
    }

    public static class SmsCode {
        public String token;
        public String phone;
        public String code;
        public int type;
        public long issuedAt;
        public boolean validated;
        public boolean used;
    }

    /** 上传服务收下的一个文件 */
    public static class Attachment {
        public long id;
        public long userId;
        public Integer bizType;
        public Long bizId;
        public String fileName;
        public byte[] bytes;
        /** 取回文件的地址：http://上传域名/attach/id.扩展名 */
        public String url;
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);
    final BackendData data;

    public final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    public final Map<Long, User> usersById = new LinkedHashMap<Long, User>();
    public final Map<String, Long> sessions = new HashMap<String, Long>();
    public final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    /** 验证登录密码后发的授权令牌 → 用户 id（绑定收款账户时出示） */
    public final Map<String, Long> authTokens = new HashMap<String, Long>();
    /** 图片验证码：token → 字符 */
    public final Map<String, String> imageCodes = new HashMap<String, String>();
    /** 用户 → 收货地址 */
    public final Map<Long, List<JSONObject>> addresses = new HashMap<Long, List<JSONObject>>();
    /** 用户 → 收藏的菜品（按加入顺序） */
    public final Map<Long, LinkedHashSet<Long>> favorites = new HashMap<Long, LinkedHashSet<Long>>();
    /** 店铺（含 goods 数组）按 shopId */
    public final Map<Long, JSONObject> shops = new LinkedHashMap<Long, JSONObject>();
    /** 菜品按 goodsId，值为 shops 里 goods 数组中的同一对象 */
    public final Map<Long, JSONObject> goods = new LinkedHashMap<Long, JSONObject>();
    /** 订单按 orderId（字符串） */
    public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    /** 菜品评价按 goodsId */
    public final Map<Long, List<JSONObject>> goodsEvas = new HashMap<Long, List<JSONObject>>();
    /** 配送评价按 shopId */
    public final Map<Long, List<JSONObject>> logisticsEvas = new HashMap<Long, List<JSONObject>>();
    /** 用户 → 优惠券 */
    public final Map<Long, List<JSONObject>> coupons = new HashMap<Long, List<JSONObject>>();
    /** 店铺 → 收入流水 */
    public final Map<Long, List<JSONObject>> income = new HashMap<Long, List<JSONObject>>();
    /** 店铺的活动菜品按 activityGoodsId（ActivityApis） */
    public final Map<Long, JSONObject> activityGoods = new LinkedHashMap<Long, JSONObject>();
    /** 用户 → 设备推送令牌 */
    public final Map<Long, String> pushTokens = new HashMap<Long, String>();
    public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    /** 店铺 → 认证子项（ShopOpenApis） */
    public final Map<Long, List<JSONObject>> identifications = new HashMap<Long, List<JSONObject>>();
    /** 推送设备的城市标签，按 pushToken；运营发布的弹窗推广（RegetInfo 加 popId，调用接口类另带所发券的定义 coupon）、各用户弹过的 popId、弹窗指名的接口收下的调用（PushApis） */
    public final Map<String, JSONObject> pushTags = new HashMap<String, JSONObject>();
    public final List<JSONObject> pops = new ArrayList<JSONObject>();
    public final Map<Long, List<String>> popsShown = new HashMap<Long, List<String>>();
    public final List<JSONObject> popCalls = new ArrayList<JSONObject>();
    /** 上传的文件按 id */
    public final Map<Long, Attachment> attachments = new LinkedHashMap<Long, Attachment>();

    public BackendState(BackendData data) {
        this.data = data;
        for (Object o : data.shops) {
            JSONObject shop = (JSONObject) JSON.parse(JSON.toJSONString(o));
            long shopId = shop.getLongValue("shopId");
            shops.put(shopId, shop);
            JSONArray list = shop.getJSONArray("goods");
            if (list != null) {
                for (Object g : list) {
                    JSONObject gd = (JSONObject) g;
                    gd.put("shopId", shopId);
                    goods.put(gd.getLong("goodsId"), gd);
                }
            }
            // 样例店铺的厨师账号（可用短信验证码登录，作为卖家操作订单）
            String chefPhone = shop.getString("chefPhone");
            if (chefPhone != null && !usersByPhone.containsKey(chefPhone)) {
                User chef = new User();
                chef.id = shop.getLongValue("chefId");
                chef.phone = chefPhone;
                chef.nickname = shop.getString("chefNickname");
                chef.photo = shop.getString("chefIcon");
                chef.sex = shop.getInteger("chefGender");
                chef.shopId = shopId;
                chef.registerTime = System.currentTimeMillis();
                chef.imUsername = String.valueOf(chef.id);
                chef.imPassword = token().substring(0, 12);
                chef.bonusSent = true;
                chef.password = shop.getString("chefPassword");
                usersByPhone.put(chefPhone, chef);
                usersById.put(chef.id, chef);
            }
        }
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** n 位数字验证码 */
    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** 去掉易混字符的图片验证码 */
    public String imageChars(int n) {
        String cs = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(cs.charAt(random.nextInt(cs.length())));
        }
        return sb.toString();
    }

    public User userBySession(String sid) {
        if (sid == null) {
            return null;
        }
        Long uid = sessions.get(sid);
        return uid == null ? null : usersById.get(uid);
    }

    public String startSession(User u) {
        String sid = token();
        sessions.put(sid, u.id);
        return sid;
    }

    public void endSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    public User createUser(String phone) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.nickname = "食客" + phone.substring(Math.max(0, phone.length() - 4));
        u.sex = 0;
        u.registerTime = System.currentTimeMillis();
        u.imUsername = String.valueOf(u.id);
        u.imPassword = token().substring(0, 12);
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    public void changePhone(User u, String phone) {
        usersByPhone.remove(u.phone);
        u.phone = phone;
        usersByPhone.put(phone, u);
    }

    /** 发一条短信验证码并打印到标准输出（代替短信网关） */
    public SmsCode issueSms(String phone, int type, boolean voice) {
        SmsCode c = new SmsCode();
        c.token = token();
        c.phone = phone;
        c.code = digits(6);
        c.type = type;
        c.issuedAt = System.currentTimeMillis();
        smsCodes.put(c.token, c);
        System.out.println("[backend] " + (voice ? "语音" : "短信") + "验证码 phone=" + phone + " type=" + type + " code=" + c.code
                + " token=" + c.token);
        return c;
    }

    /** 校验验证码；成功时标为已校验 */
    public SmsCode checkSms(String token, String code, Integer type) {
        SmsCode c = token == null ? null : smsCodes.get(token);
        if (c == null || c.used) {
            throw new ApiException(ApiException.CAPTCHA_EXPIRED, "请先获取短信验证码");
        }
        if (System.currentTimeMillis() - c.issuedAt > SMS_TTL_MS) {
            throw new ApiException(ApiException.CAPTCHA_EXPIRED, "验证码已过期，请重新获取");
        }
        if (type != null && type.intValue() != c.type) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        if (code == null || !code.trim().equals(c.code)) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        c.validated = true;
        return c;
    }

    /** 取已校验过的验证码令牌（注册、找回密码等第二步） */
    public SmsCode validatedSms(String token) {
        SmsCode c = token == null ? null : smsCodes.get(token);
        if (c == null || !c.validated || c.used || System.currentTimeMillis() - c.issuedAt > SMS_TTL_MS) {
            throw new ApiException(ApiException.CAPTCHA_EXPIRED, "验证码已失效，请重新获取");
        }
        return c;
    }

    public Set<Long> favoritesOf(long userId) {
        LinkedHashSet<Long> s = favorites.get(userId);
        if (s == null) {
            s = new LinkedHashSet<Long>();
            favorites.put(userId, s);
        }
        return s;
    }

    public List<JSONObject> addressesOf(long userId) {
        List<JSONObject> l = addresses.get(userId);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            addresses.put(userId, l);
        }
        return l;
    }

    public List<JSONObject> couponsOf(long userId) {
        List<JSONObject> l = coupons.get(userId);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            coupons.put(userId, l);
        }
        return l;
    }

    /** 按券定义（title、amount、minAmount、validDays）发一张未读、可用的券给用户，返回这张券 */
    public JSONObject giveCoupon(long userId, JSONObject def, Long shopId) {
        long now = System.currentTimeMillis();
        JSONObject c = new JSONObject(true);
        c.put("couponId", nextId());
        c.put("title", def.getString("title"));
        c.put("amount", def.getIntValue("amount"));
        c.put("minAmount", def.getIntValue("minAmount"));
        c.put("shopId", shopId);
        c.put("status", 0);
        c.put("read", false);
        c.put("createTime", Views.time(now));
        c.put("expireTime", Views.time(now + def.getLongValue("validDays") * 24 * 3600 * 1000L));
        couponsOf(userId).add(c);
        return c;
    }

    public static <T> List<T> listIn(Map<Long, List<T>> m, long key) {
        List<T> l = m.get(key);
        if (l == null) {
            l = new ArrayList<T>();
            m.put(key, l);
        }
        return l;
    }

    public JSONObject shop(Long shopId) {
        JSONObject s = shopId == null ? null : shops.get(shopId);
        if (s == null) {
            throw new ApiException(ApiException.NOT_FOUND, "店铺不存在");
        }
        return s;
    }

    public JSONObject goods(Long goodsId) {
        JSONObject g = goodsId == null ? null : goods.get(goodsId);
        if (g == null) {
            throw new ApiException(ApiException.NOT_FOUND, "菜品不存在");
        }
        return g;
    }

    public JSONObject shopBySid(String shopSid) {
        for (JSONObject s : shops.values()) {
            if (shopSid != null && (shopSid.equals(s.getString("shopSid")) || shopSid.equals(s.getString("shopId")))) {
                return s;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "店铺不存在");
    }

    public JSONObject order(String orderId) {
        JSONObject o = orderId == null ? null : orders.get(orderId);
        if (o == null) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在");
        }
        return o;
    }
}
