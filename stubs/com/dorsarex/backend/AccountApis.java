// Stands in for the app's backend (server that the com.dorsarex.api layer calls): account APIs (login, SMS and image captcha, register, password, user info).
package com.dorsarex.backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * 账号：密码登录、自动登录、短信快捷登录、登出、图片验证码、短信验证码发送与校验、注册、是否注册、找回/重置/设置密码、
 * 改手机号、昵称性别、头像、IM 账号。
 * 密码参数在 needEncrypt=true 时为 RSA 密文（十六进制），用数据目录里的 rsa_private_key.pem（PKCS#8）解开。
 */
public class AccountApis {

    /** 短信类型（与客户端 SMSTokenTypeEnum 一致） */
    static final int SMS_REGISTER = 1, SMS_FIND_PASSWORD = 2, SMS_CHANGE_TEL_OLD = 3, SMS_CHANGE_TEL_NEW = 4,
            SMS_GET_COUPON = 5, SMS_REGISTER_H5 = 6, SMS_FAST_REGISTER = 7, SMS_SET_PASSWORD = 8, SMS_CONFIRM_PAY = 9;

    private final BackendServer server;
    private final BackendState state;
    private final BackendData data;
    private PrivateKey privateKey;

    public AccountApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
        this.data = server.getData();
        File pem = new File(data.getDir(), "rsa_private_key.pem");
        if (pem.isFile()) {
            try {
                String text = new String(Files.readAllBytes(pem.toPath()), StandardCharsets.US_ASCII)
                        .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
            } catch (Exception e) {
                throw new IllegalStateException("rsa_private_key.pem", e);
            }
        }
    }

    public void register() {
        server.on("/dorsarex.user.login/1.0", this::login);
        server.on("/dorsarex.user.login.autoLogin/1.0", this::autoLogin);
        server.on("/dorsarex.user.login.smsCaptcha/1.1", this::smsLogin);
        server.on("/dorsarex.user.logout/1.0", this::logout);
        server.on("/dorsarex.captcha.imagecode.get/1.0", this::imageCode);
        server.on("/dorsarex.captcha.sms.send/1.0", this::sendSms);
        server.on("/dorsarex.user.register.captcha.sms.send/1.0", this::sendRegisterSms);
        server.on("/dorsarex.captcha.sms.validate/1.0", this::validateSms);
        server.on("/dorsarex.user.register/1.0", this::registerUser);
        server.on("/dorsarex.user.register.isRegister.get/1.0", this::isRegister);
        server.on("/dorsarex.user.password.find/1.0", this::findPassword);
        server.on("/dorsarex.user.password.reset/1.0", this::resetPassword);
        server.on("/dorsarex.user.password.set/1.1", this::setPassword);
        server.on("/dorsarex.user.password.isset/1.0", this::isPasswordSet);
        server.on("/dorsarex.user.validateLoginPwd/1.0", this::validateLoginPwd);
        server.on("/dorsarex.user.newPhoneNumber/1.0", this::newPhoneNumber);
        server.on("/dorsarex.user.basicInfo.set/1.0", this::basicInfo);
        server.on("/dorsarex.user.photo.update/1.0", this::photo);
        server.on("/dorsarex.user.im.get/1.0", this::imInfo);
    }

    // ---------------- 公共 ----------------

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    static String needPhone(ApiCall call, String key) {
        String phone = call.need(key).trim();
        if (!isPhone(phone)) {
            throw new ApiException(ApiException.BIZ_ERROR, "请输入正确的手机号码");
        }
        return phone;
    }

    /** 取密码参数的明文 */
    String password(ApiCall call, String key) {
        String p = call.need(key);
        if (!"true".equalsIgnoreCase(call.str("needEncrypt"))) {
            return p;
        }
        if (privateKey == null) {
            throw new ApiException(ApiException.BIZ_ERROR, "密码解密失败");
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] raw = new byte[p.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiException(ApiException.BIZ_ERROR, "密码解密失败");
        }
    }

    static void checkNewPassword(String p) {
        if (p.length() < 6 || p.length() > 20) {
            throw new ApiException(ApiException.BIZ_ERROR, "密码长度为6-20位");
        }
    }

    BackendState.User registered(String phone) {
        BackendState.User u = state.usersByPhone.get(phone);
        if (u == null) {
            throw new ApiException(ApiException.PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        return u;
    }

    /** UserLoginResult，并开新会话 */
    JSONObject loginResult(ApiCall call, BackendState.User u, boolean firstLogin) {
        if (u.st == null) {
            u.st = state.token();
        }
        call.startSession(state.startSession(u));
        JSONObject r = new JSONObject(true);
        r.put("userId", u.id);
        r.put("shopId", u.shopId);
        r.put("phoneNumber", u.phone);
        r.put("st", u.st);
        JSONObject shop = u.shopId == null ? null : state.shops.get(u.shopId);
        r.put("shopName", shop == null ? null : shop.getString("shopName"));
        r.put("nickname", u.nickname);
        r.put("photo", u.photo);
        r.put("gender", u.sex);
        r.put("restNickNameModifyCount", u.restNickNameModifyCount);
        r.put("isLogin", true);
        r.put("hasShop", u.shopId != null);
        r.put("bonusMsg", firstLogin ? newUserBonus(u) : null);
        r.put("isTaskFinish", shop != null && shop.getBooleanValue("taskFinish"));
        JSONObject im = new JSONObject(true);
        im.put("appKey", data.config.getString("imAppKey"));
        im.put("username", u.imUsername);
        im.put("password", u.imPassword);
        r.put("userIm", im);
        return r;
    }

    /** 新用户首次登录送券（配置 newUserCoupon），返回 CouponPromptTemp */
    JSONObject newUserBonus(BackendState.User u) {
        JSONObject def = data.config.getJSONObject("newUserCoupon");
        if (def == null || u.bonusSent) {
            return null;
        }
        u.bonusSent = true;
        state.giveCoupon(u.id, def, null);
        JSONObject p = new JSONObject(true);
        p.put("title", def.getString("promptTitle"));
        p.put("content", def.getString("title") + " " + (def.getIntValue("amount") / 100.0) + "元");
        p.put("tips", def.getString("tips"));
        p.put("isFromRegSuccess", false);
        return p;
    }

    // ---------------- 登录 ----------------

    Object login(ApiCall call) {
        String phone = needPhone(call, "phoneNumber");
        String pwd = password(call, "password");
        BackendState.User u = registered(phone);
        if (u.password == null) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "您还未设置密码，请使用验证码登录");
        }
        if (!u.password.equals(pwd)) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "手机号或密码错误");
        }
        return loginResult(call, u, false);
    }

    Object autoLogin(ApiCall call) {
        String phone = call.need("phoneNumber");
        String st = call.need("st");
        BackendState.User u = state.usersByPhone.get(phone);
        if (u == null || u.st == null || !u.st.equals(st)) {
            throw new ApiException(ApiException.SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return loginResult(call, u, false);
    }

    Object smsLogin(ApiCall call) {
        String phone = needPhone(call, "phoneNumber");
        BackendState.SmsCode c = state.checkSms(call.need("smsCaptchaToken"), call.need("smsCaptcha"), null);
        if (!phone.equals(c.phone)) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        c.used = true;
        BackendState.User u = state.usersByPhone.get(phone);
        boolean first = u == null;
        if (first) {
            u = state.createUser(phone);
        }
        return loginResult(call, u, first);
    }

    Object logout(ApiCall call) {
        BackendState.User u = call.login();
        u.st = null;
        call.endSession();
        return true;
    }

    // ---------------- 验证码 ----------------

    /** ImageToken：token 沿用客户端带来的（没有则新发），code 为验证码图片的 Base64 PNG */
    Object imageCode(ApiCall call) {
        String token = call.has("token") ? call.str("token") : state.token();
        String text = state.imageChars(4);
        state.imageCodes.put(token, text);
        System.out.println("[backend] 图片验证码 token=" + token + " code=" + text);
        JSONObject r = new JSONObject(true);
        r.put("token", token);
        r.put("code", png(text));
        return r;
    }

    static String png(String text) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        Random r = new Random(text.hashCode());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(r.nextInt(150), r.nextInt(150), r.nextInt(150)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 22, 28 + r.nextInt(6) - 3);
        }
        g.dispose();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void checkImageCode(String token, String captcha) {
        String expect = token == null ? null : state.imageCodes.get(token);
        if (expect == null) {
            throw new ApiException(ApiException.WRONG_IMAGE_CODE, "图形验证码已失效，请刷新");
        }
        if (captcha == null || !expect.equalsIgnoreCase(captcha.trim())) {
            state.imageCodes.remove(token);
            throw new ApiException(ApiException.WRONG_IMAGE_CODE, "图形验证码错误");
        }
        state.imageCodes.remove(token);
    }

    static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** SmsCaptchaToken；按类型检查手机号状态，找回密码与改绑旧号还要图片验证码 */
    Object sendSms(ApiCall call) {
        String phone = needPhone(call, "phoneNumber");
        int type = call.integer("type", SMS_FAST_REGISTER);
        boolean voice = call.bool("isVoice");
        if (call.has("captcha") || type == SMS_FIND_PASSWORD || type == SMS_CHANGE_TEL_OLD) {
            checkImageCode(call.str("token"), call.str("captcha"));
        }
        boolean exists = state.usersByPhone.containsKey(phone);
        switch (type) {
            case SMS_REGISTER:
            case SMS_REGISTER_H5:
            case SMS_CHANGE_TEL_NEW:
                if (exists) {
                    throw new ApiException(ApiException.PHONE_REGISTERED, "该手机号已注册");
                }
                break;
            case SMS_FIND_PASSWORD:
            case SMS_CONFIRM_PAY:
                registered(phone);
                break;
            case SMS_CHANGE_TEL_OLD:
            case SMS_SET_PASSWORD:
                if (!phone.equals(call.login().phone)) {
                    throw new ApiException(ApiException.BIZ_ERROR, "手机号与当前账号不一致");
                }
                break;
            default:
                break;
        }
        BackendState.SmsCode c = state.issueSms(phone, type, voice);
        JSONObject r = new JSONObject(true);
        r.put("token", c.token);
        r.put("msg", (voice ? "语音验证码将拨打至" : "验证码已发送至") + masked(phone));
        return r;
    }

    Object sendRegisterSms(ApiCall call) {
        String phone = needPhone(call, "phoneNumber");
        if (state.usersByPhone.containsKey(phone)) {
            throw new ApiException(ApiException.PHONE_REGISTERED, "该手机号已注册");
        }
        BackendState.SmsCode c = state.issueSms(phone, SMS_REGISTER, false);
        JSONObject r = new JSONObject(true);
        r.put("token", c.token);
        r.put("msg", "验证码已发送至" + masked(phone));
        return r;
    }

    Object validateSms(ApiCall call) {
        BackendState.SmsCode c = state.checkSms(call.need("token"), call.need("captcha"), call.integer("type"));
        JSONObject r = new JSONObject(true);
        r.put("token", c.token);
        r.put("msg", "验证成功");
        return r;
    }

    // ---------------- 注册与密码 ----------------

    Object registerUser(ApiCall call) {
        BackendState.SmsCode c = state.validatedSms(call.need("token"));
        if (c.type != SMS_REGISTER && c.type != SMS_REGISTER_H5) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        if (state.usersByPhone.containsKey(c.phone)) {
            throw new ApiException(ApiException.PHONE_REGISTERED, "该手机号已注册");
        }
        String nickname = call.need("nickname").trim();
        if (nickname.length() < 2 || nickname.length() > 10) {
            throw new ApiException(ApiException.BIZ_ERROR, "昵称必须是2-10字");
        }
        String pwd = password(call, "password");
        checkNewPassword(pwd);
        c.used = true;
        BackendState.User u = state.createUser(c.phone);
        u.nickname = nickname;
        u.sex = call.integer("sex", 0);
        u.password = pwd;
        return loginResult(call, u, true);
    }

    Object isRegister(ApiCall call) {
        return state.usersByPhone.containsKey(call.need("phoneNumber").trim());
    }

    /** PhoneAuth */
    Object findPassword(ApiCall call) {
        String phone = needPhone(call, "phoneNumber");
        BackendState.SmsCode c = state.validatedSms(call.need("token"));
        if (c.type != SMS_FIND_PASSWORD || !phone.equals(c.phone)) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        BackendState.User u = registered(phone);
        String pwd = password(call, "password");
        checkNewPassword(pwd);
        c.used = true;
        u.password = pwd;
        u.st = null;
        JSONObject r = new JSONObject(true);
        r.put("phoneNo", phone);
        r.put("captcha", c.code);
        r.put("authToken", c.token);
        return r;
    }

    Object resetPassword(ApiCall call) {
        BackendState.User u = call.login();
        String old = password(call, "oldPassword");
        String pwd = password(call, "password");
        if (u.password == null || !u.password.equals(old)) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "原密码错误");
        }
        checkNewPassword(pwd);
        u.password = pwd;
        return true;
    }

    Object setPassword(ApiCall call) {
        BackendState.User u = call.login();
        BackendState.SmsCode c = state.checkSms(call.need("token"), call.need("captcha"), SMS_SET_PASSWORD);
        if (!u.phone.equals(c.phone)) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        String pwd = password(call, "password");
        checkNewPassword(pwd);
        c.used = true;
        u.password = pwd;
        return true;
    }

    /** 1 未设置密码，2 已设置 */
    Object isPasswordSet(ApiCall call) {
        BackendState.User u = registered(call.need("account").trim());
        return u.password == null ? 1 : 2;
    }

    /** AuthToken：校验登录密码后给一次性令牌 */
    Object validateLoginPwd(ApiCall call) {
        BackendState.User u = call.login();
        String pwd = password(call, "password");
        if (u.password == null || !u.password.equals(pwd)) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "密码错误");
        }
        JSONObject r = new JSONObject(true);
        String token = state.token();
        state.authTokens.put(token, u.id);
        r.put("authToken", token);
        return r;
    }

    /** AutoLoginToken：新号码的短信校验通过后改绑，并换新的自动登录令牌 */
    Object newPhoneNumber(ApiCall call) {
        BackendState.User u = call.login();
        String phone = needPhone(call, "phoneNumber");
        BackendState.SmsCode c = state.checkSms(call.need("token"), call.need("captcha"), SMS_CHANGE_TEL_NEW);
        if (!phone.equals(c.phone)) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        if (state.usersByPhone.containsKey(phone)) {
            throw new ApiException(ApiException.PHONE_REGISTERED, "该手机号已注册");
        }
        c.used = true;
        state.changePhone(u, phone);
        u.st = state.token();
        JSONObject r = new JSONObject(true);
        r.put("st", u.st);
        return r;
    }

    Object basicInfo(ApiCall call) {
        BackendState.User u = call.login();
        if (call.has("nickname")) {
            String nickname = call.str("nickname").trim();
            if (nickname.length() < 2 || nickname.length() > 10) {
                throw new ApiException(ApiException.BIZ_ERROR, "昵称必须是2-10字");
            }
            if (u.restNickNameModifyCount <= 0) {
                throw new ApiException(ApiException.BIZ_ERROR, "昵称修改次数已用完");
            }
            u.nickname = nickname;
            u.restNickNameModifyCount--;
        }
        if (call.has("sex")) {
            u.sex = call.integer("sex");
        }
        return null;
    }

    /** 头像：id 为上传服务返回的文件 id（该用户上传的），头像记为文件的地址 */
    Object photo(ApiCall call) {
        BackendState.User u = call.login();
        call.need("id");
        BackendState.Attachment a = state.attachments.get(call.lng("id"));
        if (a == null || a.userId != u.id) {
            throw new ApiException(ApiException.NOT_FOUND, "图片不存在");
        }
        u.photo = a.url;
        return null;
    }

    /** UserImInfo */
    Object imInfo(ApiCall call) {
        BackendState.User u = call.login();
        JSONObject r = new JSONObject(true);
        r.put("username", u.imUsername);
        r.put("password", u.imPassword);
        r.put("nickname", u.nickname);
        r.put("pushEnable", true);
        r.put("activated", u.imActivated);
        return r;
    }
}
