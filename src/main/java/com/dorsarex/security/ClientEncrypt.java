/*
 * Loads an RSA public key from an app asset once, when the object is built, and uses that one key
 * for both directions. encrypt turns text into UTF-8 bytes, passes them with the key to
 * RSAEncryptUtil, and returns the result as a hex string. decrypt does the reverse: hex to bytes,
 * then the returned bytes back to UTF-8 text. Every checked failure, including a null result from
 * RSAEncryptUtil, surfaces as SecurityEncryptException.
 */
package com.dorsarex.security;

import android.content.Context;

import com.dorsarex.security.exception.SecurityEncryptException;
import com.dorsarex.security.util.HexUtil;
import com.dorsarex.security.util.rsa.RSAEncryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.interfaces.RSAPublicKey;

/**
 * 客户端加密处理类
 *
 */
public class ClientEncrypt {
    /**
     * RSA公钥对象
     */
    private RSAPublicKey publicKey;

    /**
     * 构造函数
     */
    public ClientEncrypt(Context context, String fileName) throws SecurityEncryptException {
        // The constructor throws if loading fails, so a constructed instance has had publicKey
        // assigned from RSAEncryptUtil.loadPublicKey.
        loadPublicKey(context, fileName);
    }

    /**
     * 加载公钥
     *
     * @param context 上下文
     */
    private void loadPublicKey(Context context, String fileName) throws SecurityEncryptException {
        if (context == null) {
            throw new SecurityEncryptException("Loading public key failed. Context is null.");
        }
        InputStream inputStream = null;
        try {
            // fileName is resolved inside the app's assets; a missing asset raises IOException,
            // which is wrapped below.
            inputStream = context.getAssets().open(fileName);
            if (inputStream == null) {
                throw new SecurityEncryptException("Loading public key failed." + fileName);
            }
            this.publicKey = RSAEncryptUtil.loadPublicKey(inputStream);
        } catch (IOException e) {
            throw new SecurityEncryptException("Loading public key failed.", e);
        } catch (NullPointerException e) {
            throw new SecurityEncryptException("Loading public key failed.", e);
        } finally {
            // Runs whether parsing succeeded or threw, so the asset stream is handed back for
            // closing on every path.
            RSAEncryptUtil.closeStreamQuietly(inputStream);
        }
    }

    /**
     * 数据解密
     *
     * @param hexEncrypted 十六进制字符串密文
     * @return 明文数据
     * @throws SecurityEncryptException 解密异常
     */
    public String decrypt(String hexEncrypted) throws SecurityEncryptException {
        if (hexEncrypted == null) {
            throw new SecurityEncryptException("输入参数：十六进制字符串密文为空");
        }
        // The hex text is turned back into raw bytes first; encrypt produces its output in this
        // same hex form.
        byte[] data = RSAEncryptUtil.decrypt(this.publicKey, HexUtil.hexStr2Bytes(hexEncrypted));
        if (data == null) {
            throw new SecurityEncryptException("解密失败！");
        }
        String plainText;
        try {
            plainText = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new SecurityEncryptException("解密失败！", e);
        }
        return plainText;
    }

    /**
     * 数据加密
     *
     * @param plainText 明文数据
     * @return 十六进制字符串密文
     * @throws SecurityEncryptException 加密异常
     */
    public String encrypt(String plainText) throws SecurityEncryptException {
        byte[] data;
        try {
            // A null plainText throws NullPointerException here, which is not caught and so is not
            // wrapped.
            data = RSAEncryptUtil.encrypt(this.publicKey, plainText.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new SecurityEncryptException("加密失败！", e);
        }
        if (data == null) {
            throw new SecurityEncryptException("加密失败！");
        }
        return HexUtil.byte2HexStr(data);
    }
}
