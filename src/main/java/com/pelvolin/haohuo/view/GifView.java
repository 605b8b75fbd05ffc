/*
 * Reads a raw resource into a Movie, measures to the movie's own size within the parent's limits,
 * and on each draw picks the frame from the time elapsed since the first draw. setMovieResource
 * resets that start time and asks for layout and redraw; onDraw then keeps invalidating itself.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop, scaled to fit the view and centred.
 */
public class GifView extends View {

    private Movie movie;
    /**
     * Uptime of the first draw after a movie is set; zero means the clock has not started yet.
     */
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
                // Nothing useful to do if closing fails.
            }
        }
        movieStart = 0;
        // Movie frames are drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie that reports no duration is treated as one second long, so the modulo below
        // never divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // The smaller ratio keeps the whole frame inside: a 100x50 movie in a 300x300 view gets
        // scale 3 and is drawn 300x150, shifted down by 75.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
