/*
 * Keeps three matrices: a fit-and-centre base set by update, a supplement holding the user's zoom
 * and pan, and their product, which is shown on the view. Touches go to the scale detector first
 * and then to the gesture detector. Every change passes through applyBounds, which corrects the
 * supplement and sets the image matrix. Scale is read from the supplement alone, so 1 means
 * fitted.
 */
package com.pelvolin.haohuo.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Gives an ImageView tap, double-tap, long-press, pinch-zoom (1x to 3x) and drag while zoomed.
 * The image is fitted and centred at scale 1; a zoomed image never leaves a gap at an edge it
 * covers. At a horizontal edge a drag is left to the parent, so a pager can turn the page.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for reading matrix values; getScale overwrites it on each call.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener onViewTapListener;
    private OnPhotoDoubleClickListener onPhotoDoubleClickListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onPhotoDoubleClickListener != null) {
                    onPhotoDoubleClickListener.onDoubleClick(imageView, e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                imageView.performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A pinch moves its focus point, so scrolling is ignored while a pinch is running.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The detector reports distances as the last position minus the current one, so
                // the negation makes the image follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = applyBounds(distanceX);
                ViewParent parent = imageView.getParent();
                if (parent != null) {
                    // The parent is held off unless the image is at a horizontal edge; at an edge
                    // it may intercept, for example to turn a page.
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The result is clamped, not the factor: at 2.8 with factor 1.2 the target is 3,
                // so the step applied is 3/2.8.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // Scaling about the focus keeps the point between the fingers fixed until the
                // bounds correction runs.
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyBounds(0);
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnPhotoDoubleClickListener(OnPhotoDoubleClickListener listener) {
        onPhotoDoubleClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // A zoomed image keeps the drag; at scale 1 the pager may take it.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the detectors see the whole gesture.
        return true;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reading only MSCALE_X holds because the supplement gets only uniform scales and
        // translations here.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms around the centre of the view; with animate the change runs over 200 ms.
     */
    public void setScale(final float scale, boolean animate) {
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        final float px = imageView.getWidth() / 2f;
        final float py = imageView.getHeight() / 2f;
        if (!animate) {
            zoomTo(target, px, py);
            return;
        }
        final float start = getScale();
        final long startTime = System.currentTimeMillis();
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Linear in wall-clock time: 100 ms into a 200 ms zoom from 1 to 3 gives scale 2.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                zoomTo(start + (target - start) * t, px, py);
                if (t < 1f) {
                    // Reposts itself on each animation frame until progress reaches 1.
                    ViewCompat.postOnAnimation(imageView, this);
                }
            }
        });
    }

    private void zoomTo(float scale, float px, float py) {
        float current = getScale();
        // Applies the ratio from the current scale to the wanted one, so repeating the same scale
        // changes nothing.
        suppMatrix.postScale(scale / current, scale / current, px, py);
        applyBounds(0);
    }

    /**
     * Recomputes the fitted base matrix for the current drawable and view size and resets the zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        // Without a drawable, an intrinsic size or a measured view, the base stays identity;
        // PhotoView's onSizeChanged calls this again once a size exists.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyBounds(0);
    }

    /**
     * Shifts the image so that it fills each side it is big enough to fill, and centres it on an
     * axis where it is smaller than the view, then shows it. Returns true when a horizontal drag by
     * distanceX has run into an edge.
     */
    private boolean applyBounds(float distanceX) {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = imageView.getDrawable();
        // With no drawable, any drag counts as at an edge, so the parent may take it.
        boolean atEdge = true;
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = fix(rect.left, rect.right, imageView.getWidth());
            float dy = fix(rect.top, rect.bottom, imageView.getHeight());
            // An edge counts when the bounds had to pull the image back, when there was no
            // horizontal move, or when the image is no wider than the view.
            atEdge = dx != 0 || distanceX == 0 || rect.width() <= imageView.getWidth();
            // The correction goes into the supplement, so the next gesture starts from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
        return atEdge;
    }

    private static float fix(float start, float end, int size) {
        // The image fits on this axis, so it is centred: a 100-wide image starting at 20 in a
        // 300-wide view shifts by 100 - 20 = 80 and starts at 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnPhotoDoubleClickListener {
        void onDoubleClick(View view, MotionEvent event);
    }
}
