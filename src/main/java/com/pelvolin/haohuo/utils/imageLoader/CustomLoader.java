/*
 * Gives Glide a model loader that turns a GlideUrl into an InputStream through CustomFetcher. The
 * nested Factory builds these loaders, and JPGlideModule registers that Factory for
 * GlideUrl-to-InputStream loads.
 */
package com.pelvolin.haohuo.utils.imageLoader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class CustomLoader implements ModelLoader<GlideUrl, InputStream>{

	@Override
	public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
		// Width and height are ignored, and each request gets its own new CustomFetcher for the
		// model URL.
		return new CustomFetcher(model);
	}
	
	/**
	 * Holds no state, so build returns a fresh loader each time and teardown has nothing to
	 * release.
	 */
	public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * {@inheritDoc}
         */
        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new CustomLoader();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
