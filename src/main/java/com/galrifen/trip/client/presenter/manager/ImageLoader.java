package com.galrifen.trip.client.presenter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.g;

public class ImageLoader {
    private static ImageLoader instance = new ImageLoader();

    private static Context context;

    public static void init(Context context) {
        new h_2(context).a(DecodeFormat.ALWAYS_ARGB_8888);
        ImageLoader.context = context;
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadBitmap(String url, final ImageLoadCallback callback) {
        g_2.b(context)
                .a(url)
                .j()
                .a(new g<Bitmap>() {
                    @Override
                    public void a(Bitmap bitmap, c<? super Bitmap> glideAnimation) {
                        callback.onLoaded(bitmap);
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        callback.onError();
                    }
                });
    }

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
