package net.zalneria.doc.app.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 把图片裁成圆形
 */
public class CircleTransform extends BitmapTransformation {
	private static final String ID = "net.zalneria.doc.app.common.imageloader.CircleTransform";

	public CircleTransform(Context context) {
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(ID.getBytes(CHARSET));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CircleTransform;
	}

	@Override
	public int hashCode() {
		return ID.hashCode();
	}
}
