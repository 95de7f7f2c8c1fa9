/*
 * Circle crop that ignores the context argument and behaves exactly as Glide's CircleCrop.
 */
package net.zalneria.doc.app.common.imageloader;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 把图片裁成圆形(即Glide的CircleCrop)
 */
public class CircleTransform extends CircleCrop {

	public CircleTransform(Context context) {
	}
}
