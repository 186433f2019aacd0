/*
 * Wraps Glide to load remote images as bitmaps and report each outcome through ImageLoadCallback.
 * init must run before any load, because it configures Glide with ARGB_8888 decoding and stores
 * the static Context that every Glide.with call uses.
 */
package com.galrifen.trip.client.presenter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoader {
    private static ImageLoader instance = new ImageLoader();

    private static Context context;

    public static void init(Context context) {
        // The isSetup check means repeated init calls skip reconfiguring Glide.
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(context).setDecodeFormat(DecodeFormat.ALWAYS_ARGB_8888));
        }
        // The context is replaced on every init call, even when Glide was already set up.
        ImageLoader.context = context;
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadBitmap(String url, final ImageLoadCallback callback) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        callback.onLoaded(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callback.onError();
                    }
                });
    }

    /**
     * Same behaviour as loadBitmap.
     */
    public void load(String url, ImageLoadCallback callback) {
        loadBitmap(url, callback);
    }

    public void display(ImageView imageView, String url) {

    }

    public interface ImageLoadCallback {
        void onLoaded(Bitmap bitmap);
        void onError();
    }
}
