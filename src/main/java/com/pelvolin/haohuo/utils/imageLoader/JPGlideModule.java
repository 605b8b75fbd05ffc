/*
 * Sets Glide's global options: decode to ARGB_8888 and use a disk cache in the app's internal
 * cache folder. It also registers CustomLoader.Factory, so GlideUrl loads that need an InputStream
 * go through CustomFetcher.
 */
package com.pelvolin.haohuo.utils.imageLoader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.pelvolin.haohuo.utils.JPLog;

import java.io.InputStream;

public class JPGlideModule implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// 设置缓存类型为RGB8888
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		// 设置缓存大小为100MB
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		JPLog.e("lung", "registerComponents");
		// Registering for GlideUrl to InputStream replaces the loader Glide would otherwise use
		// for URL streams with CustomLoader.
		glide.register(GlideUrl.class, InputStream.class, new CustomLoader.Factory());
	}
}
