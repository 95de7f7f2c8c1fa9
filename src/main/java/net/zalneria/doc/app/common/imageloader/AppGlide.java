package net.zalneria.doc.app.common.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 由Glide的注解处理器生成 GlideApp
 */
@GlideModule
public final class AppGlide extends AppGlideModule {
}
