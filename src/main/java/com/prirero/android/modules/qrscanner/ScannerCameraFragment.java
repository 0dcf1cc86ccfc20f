/*
 * Shows the camera preview in a SurfaceView and tries to decode each preview frame as a QR code
 * with ZXing. The camera is opened in onResume and released in onPause; while it is open, each
 * frame reaches onPreviewFrame, which asks the listener whether to scan and hands it any decoded
 * text.
 */
package com.prirero.android.modules.qrscanner;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import timber.log.Timber;

/**
 * Camera preview whose frames are decoded as QR codes.
 */
public class ScannerCameraFragment extends Fragment implements Camera.PreviewCallback {

    public interface ScannerListener {
        void onCodeScanned(String code);

        /**
         * Checked on every frame before decoding, so returning false skips the decoding work.
         */
        boolean shouldScan();
    }

    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceView preview;
    private Camera camera;
    private ScannerListener listener;

    public void setListener(ScannerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new SurfaceView(inflater.getContext());
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            Timber.e(e, "No camera preview display");
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is cleared before stopping and releasing, so no frame arrives for a
        // released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Decodes the frame (NV21, whose first plane is the luma) while the listener allows scanning.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener == null || !listener.shouldScan()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole frame from (0, 0), not mirrored; for a 640x480 preview the first 640*480
        // bytes, the luma plane, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            listener.onCodeScanned(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (ReaderException e) {
            // No QR code in this frame.
        } finally {
            // Resets the reader after each attempt, found or not, so no state carries into the
            // next frame.
            reader.reset();
        }
    }
}
