/*
 * Shows a cached bitmap for an avatar url, or else the default bitmap while Glide loads the url as
 * a circle. The cache is static and shared by all instances, is filled only through putBitmap, and
 * holds soft references that the garbage collector may clear.
 */
package net.zalneria.doc.app.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import net.zalneria.doc.app.R;
import net.zalneria.doc.app.common.imageloader.GlideImageLoader;

/**
 * 头像加载: 先用缓存, 否则经Glide从网络加载
 */
public class BitmapManager {
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Bitmap defaultBmp;

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadCircleBitmap(String url, ImageView imageView) {
		SoftReference<Bitmap> ref;
		// Lock the shared map only for the lookup.
		synchronized (cache) {
			ref = cache.get(url);
		}
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
		} else {
			imageView.setImageBitmap(defaultBmp);
			GlideImageLoader.displayCircle(imageView.getContext(), url, imageView, R.drawable.my_default_icon, R.drawable.my_default_icon);
		}
	}

	public void putBitmap(String url, Bitmap bitmap) {
		synchronized (cache) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		}
	}
}
