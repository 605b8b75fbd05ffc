/*
 * Maps integer preset codes to Glide placeholder, error and scaling settings for a
 * DrawableRequestBuilder. getLoaderOptions switches on the code and hands the builder to one
 * private helper. Each helper configures the builder in place and returns the same instance.
 * customOptions takes the placeholder and error resources from the caller instead.
 */
package com.pelvolin.haohuo.utils.imageLoader;

import com.bumptech.glide.DrawableRequestBuilder;
import com.pelvolin.haohuo.R;

public class ImageOptions {
	/**
	 * The codes are not contiguous: 6, 7 and 11 have no constant, so passing them reaches the
	 * default branch.
	 */
	public static final int LOAD_DEFULT = 0;// 默认
	public static final int LOAD_BANNER = 1;// banner页面
	public static final int LOAD_CENTERLOGO = 2;// 有logo占位图错误图加载成功
	public static final int LOAD_NULL = 3;// 加载无
	public static final int LOAD_FULL_BOLOCK = 4;// 默认:浅灰图 错误:报错图
	public static final int LOAD_PERSONALCENTER = 5;// 默认:浅灰图 错误:报错图
	public static final int LOAD_PAY_BANNER = 8;// 支付页面banner
	public static final int LOAD_BRAND_BANNER = 9;// 品牌页面banner
	public static final int LOAD_SKU = 10;// SKU
	public static final int LOAD_GOODS_LONG_BLOCK = 12;// 商品长条
	public static final int LOAD_ADVERTISEMENT = 13;// 广告位
	public static final int LOAD_MULTI_BLOCK = 14;// 多种模式通用布局

	/**
	 * Dispatches on options and returns the builder, for example LOAD_BANNER (1) gives a banner
	 * error image, the pic_default placeholder and fitCenter.
	 */
	public static DrawableRequestBuilder getLoaderOptions(int options, DrawableRequestBuilder mDrawableRequestBuilder){
		switch (options) {
		case LOAD_DEFULT:
			mDrawableRequestBuilder = ImageOptions.defultLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_BANNER:
			mDrawableRequestBuilder = ImageOptions.bannerLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_PAY_BANNER:
			mDrawableRequestBuilder = ImageOptions.payBannerLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_NULL:
			mDrawableRequestBuilder = ImageOptions.emptyLogoOptions(mDrawableRequestBuilder);
			break;
		case LOAD_FULL_BOLOCK:
			mDrawableRequestBuilder = ImageOptions.fullBolckLogoOptions(mDrawableRequestBuilder);
			break;
		case LOAD_CENTERLOGO:
			mDrawableRequestBuilder = ImageOptions.centerLogoOptions(mDrawableRequestBuilder);
			break;
		case LOAD_PERSONALCENTER:
			mDrawableRequestBuilder = ImageOptions.personalCenterOptions(mDrawableRequestBuilder);
			break;
		case LOAD_BRAND_BANNER:
			mDrawableRequestBuilder = ImageOptions.brandBannerLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_SKU:
			mDrawableRequestBuilder = ImageOptions.skuLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_GOODS_LONG_BLOCK:
			mDrawableRequestBuilder = ImageOptions.goodsLongBlockLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_ADVERTISEMENT:
			mDrawableRequestBuilder = ImageOptions.adsLoaderOptions(mDrawableRequestBuilder);
			break;
		case LOAD_MULTI_BLOCK:
			mDrawableRequestBuilder = ImageOptions.multiBlockOptions(mDrawableRequestBuilder);
			break;
		// Any code without a case, such as 6 or 11, returns the builder unchanged, so the load
		// runs with no placeholder or error image.
		default:
			break;
		}
		return mDrawableRequestBuilder;
		
	}

	private static DrawableRequestBuilder defultLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		// The chained calls' results are not reassigned; this depends on Glide's builder methods
		// returning the same builder they were called on.
		mDrawableRequestBuilder.error(R.drawable.load_failed).placeholder(R.drawable.default_pic).crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}

	private static DrawableRequestBuilder bannerLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.error(R.drawable.load_failed_banner).placeholder(R.drawable.pic_default).crossFade()
				.fitCenter();
		return mDrawableRequestBuilder;
	}

	private static DrawableRequestBuilder payBannerLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		// Differs from the plain banner preset only in using centerCrop, which fills the view and
		// crops the overflow instead of fitting the whole image.
		mDrawableRequestBuilder.error(R.drawable.load_failed_banner).placeholder(R.drawable.pic_default).crossFade()
				.centerCrop();
		return mDrawableRequestBuilder;
	}

	/**
	 * Uses the same logo drawable for the placeholder and the error image, so a failed load looks
	 * like one still in progress.
	 */
	private static DrawableRequestBuilder centerLogoOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.error(R.drawable.top_logo_icon).placeholder(R.drawable.top_logo_icon).crossFade()
				.fitCenter();
		return mDrawableRequestBuilder;
	}

	/**
	 * Only the cross-fade and fitCenter are set, matching the behaviour of LOAD_NULL.
	 */
	private static DrawableRequestBuilder emptyLogoOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}

	private static DrawableRequestBuilder fullBolckLogoOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.error(R.drawable.block_full_fail).placeholder(R.drawable.block_full_default)
				.crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}

	private static DrawableRequestBuilder personalCenterOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.error(R.drawable.default_icon_pic).placeholder(R.drawable.default_icon_pic)
				.crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}

	/**
	 * Public so GlideImageManager can apply caller-chosen drawables; note the argument order is
	 * loading first, then error.
	 */
	public static DrawableRequestBuilder customOptions(DrawableRequestBuilder mDrawableRequestBuilder, int resIdLoding,
			int resIdError) {
		mDrawableRequestBuilder.error(resIdError).placeholder(resIdLoding).crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}
	
	/**
	 * Public like customOptions, though getLoaderOptions also reaches it through code 9.
	 */
	public static DrawableRequestBuilder brandBannerLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.error(R.drawable.brand_pic_banner_failed).placeholder(R.drawable.pic_default).crossFade()
				.fitCenter();
		return mDrawableRequestBuilder;
	}
	
	private static DrawableRequestBuilder skuLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		mDrawableRequestBuilder.error(R.drawable.default_pic_sku_failed).placeholder(R.drawable.default_pic_sku).crossFade()
				.fitCenter();
		return mDrawableRequestBuilder;
	}
	
	private static DrawableRequestBuilder goodsLongBlockLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		// Shares the banner error image but uses a block-shaped loading placeholder.
		mDrawableRequestBuilder.error(R.drawable.load_failed_banner).placeholder(R.drawable.loading_block).crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}
	
	private static DrawableRequestBuilder adsLoaderOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		// Advertisement slots get their own error drawable and the general pic_default
		// placeholder.
		mDrawableRequestBuilder.error(R.drawable.load_failed_special).placeholder(R.drawable.pic_default).crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}
	
	private static DrawableRequestBuilder multiBlockOptions(DrawableRequestBuilder mDrawableRequestBuilder) {
		// One drawable serves both while loading and on failure.
		mDrawableRequestBuilder.error(R.drawable.pic_default).placeholder(R.drawable.pic_default).crossFade().fitCenter();
		return mDrawableRequestBuilder;
	}
}
