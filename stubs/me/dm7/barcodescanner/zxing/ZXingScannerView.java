// Stand-in for me.dm7 barcodescanner's ZXingScannerView (the served AAR reads frames from the device's
// camera). Its reading comes from a file instead: the system property "scanner.image" names an image
// that holds a barcode, which is decoded with ZXing core as a camera frame would be.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout {

    public static final String PROPERTY_IMAGE = "scanner.image";

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler mResultHandler;
    private Thread mCamera;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera() {
        final String path = System.getProperty(PROPERTY_IMAGE);
        if (path == null) {
            return;
        }
        mCamera = new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(path);
                if (result != null && !Thread.currentThread().isInterrupted()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mResultHandler != null) {
                                mResultHandler.handleResult(result);
                            }
                        }
                    });
                }
            }
        }, "ZXingScannerView");
        mCamera.start();
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.interrupt();
            mCamera = null;
        }
    }

    private static Result decode(String path) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame == null) {
            return null;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels))));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
