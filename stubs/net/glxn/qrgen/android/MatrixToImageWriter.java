// Stand-in for QRGen Android's net.glxn.qrgen.android.MatrixToImageWriter: turns a ZXing BitMatrix into an ARGB Bitmap.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public final class MatrixToImageWriter {

    private MatrixToImageWriter() {
    }

    public static Bitmap toBitmap(BitMatrix matrix, MatrixToImageConfig config) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int on = config.getPixelOnColor();
        int off = config.getPixelOffColor();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                pixels[row + x] = matrix.get(x, y) ? on : off;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
