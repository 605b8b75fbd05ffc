/*
 * Starts Glide image loads from an Activity, Context, Fragment or FragmentActivity and delivers
 * the result into an ImageView or a SimpleTarget. Most overloads either apply a numbered preset
 * from ImageOptions.getLoaderOptions or set caller-given placeholder and error drawables through
 * ImageOptions.customOptions. They then cache all variants on disk and cross-fade over fadeTime
 * milliseconds. Any exception thrown while building the request is caught and logged, so the call
 * returns without a load. The showTransformation methods return the builder instead, so the caller
 * must start the load itself.
 */
package com.pelvolin.haohuo.utils.imageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.utils.JPLog;

public class GlideImageManager {

	/**
	 * Created on the first getInstance call and reused after that; the public constructor still
	 * lets callers make separate instances.
	 */
	private static GlideImageManager manager;
	/**
	 * Cross-fade length in milliseconds, passed to crossFade on every view load that animates.
	 */
	private int fadeTime = 200;

	public GlideImageManager() {

	}

	public static GlideImageManager getInstance() {
		if (manager == null) {
			manager = new GlideImageManager();
		}
		return manager;
	}

	private static final String TAG = "GlideImageManager";

	/**
	 * The options code picks a preset in ImageOptions, for example 10 gives the SKU placeholder
	 * and error pair; an unknown code leaves the builder with Glide's defaults.
	 */
	public void displayImage(final Activity activity, String imgUrl, int options, ImageView imageView) {

		try {
			// crossFade(fadeTime) is chained after the preset's own crossFade(), so the 200 ms
			// duration is the one set last.
			ImageOptions.getLoaderOptions(options, Glide.with(activity).load(imgUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}

	/**
	 * Same steps as the Activity overload; only the object passed to Glide.with differs, and that
	 * object sets which lifecycle Glide ties the request to.
	 */
	public void displayImage(final Context mContext, String imgUrl, int options, ImageView imageView) {

		try {
			ImageOptions.getLoaderOptions(options, Glide.with(mContext).load(imgUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}

	public void displayImage(Fragment mFragment, String imgUrl, int options, ImageView imageView) {

		try {
			ImageOptions.getLoaderOptions(options, Glide.with(mFragment).load(imgUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}

	public void displayImage(final FragmentActivity fragmentActivity, String imgUrl, int options, ImageView imageView) {

		try {
			ImageOptions.getLoaderOptions(options, Glide.with(fragmentActivity).load(imgUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}

	/**
	 * Placeholder and error drawables come from the caller rather than from a preset;
	 * customOptions also applies fitCenter.
	 */
	public void displayImage(final Context mContext, String imgUrl, int loadding, int resError, ImageView imageView) {
		try {
			ImageOptions.customOptions(Glide.with(mContext).load(imgUrl), loadding, resError)
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}
	
	public void displayImage(final Activity mActivity, String imgUrl, int loadding, int resError, ImageView imageView) {
		try {
			ImageOptions.customOptions(Glide.with(mActivity).load(imgUrl), loadding, resError)
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}

	public void displayImage(Fragment fragment, String imgUrl, int loadding, int resError, ImageView imageView) {

		try {
			ImageOptions.customOptions(Glide.with(fragment).load(imgUrl), loadding, resError)
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}
	
	/**
	 * Sets no placeholder or error drawable, so the view shows nothing until the image arrives and
	 * stays that way on failure.
	 */
	public void displayImage(Fragment fragment, String imgUrl, ImageView imageView) {

		try {
			Glide.with(fragment).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime).fitCenter().into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}

	}
	
	public void displayImage(final FragmentActivity fragmentActivity,String imgUrl, int loadding, int resError,ImageView imageView) {
		try {
			ImageOptions.customOptions(Glide.with(fragmentActivity).load(imgUrl), loadding, resError).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}
	}

	/**
	 * Decodes to a Bitmap and hands it to simpleTarget instead of a view, with no cross-fade; the
	 * caller's target receives the result.
	 */
	public void loadImageAsBitmap(Context mContext, String imgUrl, final SimpleTarget<Bitmap> simpleTarget) {
		try {
			Glide.with(mContext).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(simpleTarget);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}
	}

	/**
	 * bitmapTransformation is chained after customOptions' fitCenter, and the request is started
	 * at once into imageView.
	 */
	public void showTransformationImage(final Context mContext, String imgUrl, int loadding, int resError,
			BitmapTransformation bitmapTransformation, ImageView imageView) {
		try {
			ImageOptions.customOptions(Glide.with(mContext).load(imgUrl), loadding, resError)
					.transform(new BitmapTransformation[] { bitmapTransformation })
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(fadeTime)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}
	}

	/**
	 * Returns the configured builder without calling into and without a disk cache strategy, so
	 * the caller adds both; null comes back if building throws.
	 */
	public DrawableRequestBuilder showTransformation(final Context mContext, String imgUrl, int loadding, int resError,
			BitmapTransformation bitmapTransformation) {
		try {
			DrawableRequestBuilder mDrawableRequestBuilder = ImageOptions
					.customOptions(Glide.with(mContext).load(imgUrl), loadding, resError).crossFade(fadeTime)
					.transform(new BitmapTransformation[] { bitmapTransformation });
			return mDrawableRequestBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}
		return null;
	}

	/**
	 * Loads a drawable resource ID as a Bitmap with the transformation applied, and returns the
	 * builder for the caller to start; null on exception.
	 */
	public BitmapRequestBuilder showTransformation(final Context mContext, int resId,
			BitmapTransformation bitmapTransformation) {
		try {
			BitmapRequestBuilder mBitmapRequestBuilder = Glide.with(mContext).load(resId).asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BitmapTransformation[] { bitmapTransformation });
			return mBitmapRequestBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			JPLog.e(TAG, "error = e" + e + e.getStackTrace());
		}
		return null;
	}

}
