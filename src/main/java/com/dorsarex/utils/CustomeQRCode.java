package com.dorsarex.utils;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import net.glxn.qrgen.android.MatrixToImageConfig;
import net.glxn.qrgen.android.MatrixToImageWriter;
import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;

/**
 * 二维码生成，可指定前景色和背景色
 */
public class CustomeQRCode extends QRCode {

    protected CustomeQRCode(String text) {
        super(text);
    }

    public static CustomeQRCode from(String text) {
        return new CustomeQRCode(text);
    }

    /**
     * 按指定的颜色配置生成二维码图片
     */
    public Bitmap bitmap(MatrixToImageConfig style) {
        try {
            return MatrixToImageWriter.toBitmap(createMatrix(text), style);
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }
}
