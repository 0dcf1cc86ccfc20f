/*
 * Shows a feed item's image with Universal Image Loader. Without a url, the whole image layout is
 * hidden. Otherwise a progress view stays visible until the load listener hides it on success or
 * failure. Video items also get a tap that opens the video uri through an ACTION_VIEW intent.
 */
package com.prirero.android.helpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class FeedHelper {

    private FeedHelper() {
    }

    /**
     * Loads the image into the view, showing the progress until it is loaded. Without an image the
     * image layout is gone. The image of a video opens the video when tapped.
     */
    public static void placeImage(String imageUrl, ViewGroup imageLayout, ImageView imageView, View imageProgress,
                                  ImageLoader imageLoader, DisplayImageOptions options, boolean isVideoContent, String videoUri) {
        // TextUtils.isEmpty treats both null and "" as no image.
        if (TextUtils.isEmpty(imageUrl)) {
            imageLayout.setVisibility(View.GONE);
            return;
        }
        // The layout is set visible again because a reused view may have been hidden for an
        // earlier item without an image.
        imageLayout.setVisibility(View.VISIBLE);
        imageProgress.setVisibility(View.VISIBLE);
        imageLoader.displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap image) {
                imageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // Failure also hides the progress view, so it never stays shown after a load ends.
                imageProgress.setVisibility(View.GONE);
            }
        });
        if (isVideoContent) {
            // The intent goes to whatever activity handles the parsed uri.
            imageView.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUri))));
        }
    }
}
