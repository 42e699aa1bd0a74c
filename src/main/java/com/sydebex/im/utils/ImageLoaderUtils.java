/*
 * Shows the default portrait at once, then downloads the URL on a new thread and swaps the bitmap
 * in on the UI thread; there is no cache, and any failure leaves the default in place.
 */
package com.sydebex.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sydebex.im.R;

import java.io.InputStream;
import java.net.URL;

public class ImageLoaderUtils {

    public static void displayUserPortraitImage(String url, ImageView imageView) {
        imageView.setImageResource(R.drawable.default_portrait);
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.post(() -> {
                    // The tag check drops a late bitmap when the view has since been given another
                    // URL, as a recycled row is.
                    if (bitmap != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception ignored) {
            }
        }).start();
    }
}
