/*
 * Wraps Glide requests that load a URL's image into an ImageView as a bitmap, with a loading
 * drawable and an error drawable. display chooses between clearing the view and starting a
 * centre-cropped load, and displayCircle builds the same request with CircleTransform applied on
 * top.
 */
package net.zalneria.doc.app.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加载图片
 */
public class GlideImageLoader
{

    /**
     * 显示图片
     * @param context
     * @param iv
     * @param imageUrl
     * @param loadingResId
     * @param errorResId
     */
    public static void display(Context context, ImageView iv, String imageUrl, int loadingResId,
                               int errorResId)
    {
        if (TextUtils.isEmpty(imageUrl))
        {
            // An empty or null URL first cancels any pending Glide request for this view, so an
            // earlier load that finishes late cannot overwrite the loading drawable set next.
            GlideApp.with(context).clear(iv);
            iv.setImageResource(loadingResId);
        }
        else
        {
            loadImage(context, imageUrl, iv, loadingResId, errorResId);
        }
    }

    /**
     * 图片加载
     * @param context
     * @param url
     * @param iv
     * @param loadingResId
     * @param errorResId
     */
    private static void loadImage(Context context, String url, ImageView iv, int loadingResId,
                                  int errorResId)
    {
        // placeholder shows while the image loads, error shows if the load fails, and fallback
        // shows when the model passed to load is null.
        GlideApp.with(context).asBitmap().load(url).centerCrop().error(errorResId)
                .placeholder(loadingResId).fallback(loadingResId).into(iv);
    }

    /**
     * 圆形图片显示
     * @param context
     * @param url
     * @param iv
     * @param loadingResId
     * @param errorResId
     */
    public static void displayCircle(Context context, String url, ImageView iv, int loadingResId,
                                     int errorResId)
    {
        RequestBuilder<Bitmap> builder = GlideApp.with(context).asBitmap().load(url).error(errorResId).centerCrop()
                .placeholder(loadingResId).fallback(loadingResId);
        builder.apply(new RequestOptions().transform(new CircleTransform(context))).into(iv);
    }
}
