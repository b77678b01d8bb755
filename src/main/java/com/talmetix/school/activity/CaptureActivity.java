/*
 * Opens the camera each time the screen resumes and releases it on pause, so the camera is held
 * only while the screen is in front. Every preview frame comes to onPreviewFrame, which reads its
 * bytes as grey levels and tries to decode a QR code. A frame that doesn't decode is dropped and
 * the next one is tried. A result that starts with an http or https scheme stops the callback and
 * goes to ShowWebActivity as "url". Any other text replaces the shown result, and scanning goes
 * on.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talmetix.school.R;

import java.io.IOException;

/**
 * 扫一扫: shows the camera's preview and decodes its frames as QR codes. A decoded web address
 * opens in ShowWebActivity; any other text is shown on the screen.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback {

    private Camera camera;

    private SurfaceView preview;

    private TextView result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.back_tv)).setText("扫一扫");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        preview = (SurfaceView) findViewById(R.id.capture_preview);
        result = (TextView) findViewById(R.id.capture_result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the release in onPause, so each resume opens the camera afresh.
        camera = Camera.open();
        if (camera == null) {
            showToast("无法打开相机");
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            showToast("无法打开相机");
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera. The field is set to null so a second pause does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame (offset 0,0, full width and height) and is not mirrored. The
        // source reads the first width×height bytes of the frame as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // A frame with no readable code is common and is skipped without any message.
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            // Clearing the callback first stops later frames from opening the page again before
            // finish takes effect.
            camera.setPreviewCallback(null);
            Intent intent = new Intent(this, ShowWebActivity.class);
            intent.putExtra("url", text);
            intent.putExtra("titleString", "扫描结果");
            startActivity(intent);
            finish();
        } else {
            result.setText(text);
        }
    }
}
