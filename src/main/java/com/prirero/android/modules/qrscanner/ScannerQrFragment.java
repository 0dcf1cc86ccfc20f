/*
 * Builds the "my code" page in code: a white, centred vertical layout with the avatar, when its
 * URL argument is set, above a 512 by 512 pixel QR image drawn from the QR data argument. Both
 * values come from the fragment arguments under the EXTRA_ keys.
 */
package com.prirero.android.modules.qrscanner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirero.android.models.block.BlockCreator;

import timber.log.Timber;

/**
 * The "my code" page: the user's avatar and the QR image of the nav's qr string.
 */
public class ScannerQrFragment extends Fragment {

    public static final String EXTRA_QR_DATA = "ScannerQrFragment#QRData";
    public static final String EXTRA_AVATAR_URL = "ScannerQrFragment#AvatarUrl";
    private static final int QR_SIZE = 512;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);

        String avatarUrl = getArguments().getString(EXTRA_AVATAR_URL);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageView avatar = new ImageView(inflater.getContext());
            // The avatar is a quarter of the QR size, 128 by 128 pixels, and is loaded through
            // BlockCreator's static image loader.
            layout.addView(avatar, new LinearLayout.LayoutParams(QR_SIZE / 4, QR_SIZE / 4));
            BlockCreator.getImageLoader().displayImage(avatarUrl, avatar);
        }

        ImageView qrImage = new ImageView(inflater.getContext());
        qrImage.setImageBitmap(createQrBitmap(getArguments().getString(EXTRA_QR_DATA)));
        layout.addView(qrImage, new LinearLayout.LayoutParams(QR_SIZE, QR_SIZE));
        return layout;
    }

    private static Bitmap createQrBitmap(String data) {
        // Pixels are row-major: (x, y) goes to y * 512 + x, so (3, 2) lands at index 1027; set
        // modules are black, others white.
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        try {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        } catch (WriterException e) {
            // After a WriterException the array stays all zero, so the bitmap is fully transparent
            // and the white page behind it shows.
            Timber.e(e, "Cannot make the QR image");
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }
}
