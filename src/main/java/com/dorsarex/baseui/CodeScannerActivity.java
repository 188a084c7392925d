/*
 * Camera scanner that hands the first decoded code back to the launching activity and closes. The
 * camera starts in onResume and stops in onPause, so the scan only runs while the activity is
 * visible. The back view finishes without calling setResult, so the caller receives
 * RESULT_CANCELED.
 */
package com.dorsarex.baseui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CodeScannerActivity extends CheckFastDoubleClickActivity {
    /**
     * Intent extra key under which the decoded text is returned with RESULT_OK.
     */
    public static final String SCANNED_CODE = "scanned_code";
    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_code_scanner);
        mScannerView = (ZXingScannerView)findViewById(R.id.scan);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getActionBar returns null when the theme has no action bar, hence the check before
        // hiding it.
        ActionBar ab = getActionBar();
        if(ab != null) {
            ab.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is installed on every resume, before mScannerView.startCamera(), and finishes the
        // activity on the first result.
        mScannerView.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(Result rawResult) {
                Intent intent = new Intent();
                intent.putExtra(SCANNED_CODE, rawResult.getText());
                // setResult must come before finish for the caller's onActivityResult to receive
                // the code.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the startCamera() call in onResume; each pause and resume repeats both.
        mScannerView.stopCamera();
    }
}
