/*
 * A FrameLayout that switches among a body view, a loading view and an error view. The body comes
 * from `setBody`; otherwise the first child is taken as the body the first time a show method
 * runs. Loading and error views are inflated on demand and added as children. `showBody` removes
 * them and drops their references, while the loading and error modes only hide the other views.
 * Tapping the error view calls the `OnReloadListener`.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class SkuContentLayout extends FrameLayout implements View.OnClickListener {
    private View bodyView;
    private View errorView;
    private View loadingView;

    private static final int LAYOUT_BODY = 0;
    private static final int LAYOUT_LOADING = 1;
    private static final int LAYOUT_ERROR = 2;

    public SkuContentLayout(Context context) {
        super(context);
    }

    public SkuContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * set the layout not like addView-->something look like cache
     *
     * @param body
     */
    public void setBody(View body) {
        // Once set, `getView` no longer falls back to child 0 for the body.
        this.bodyView = body;
    }


    /**
     * load the body view contents
     */
    public void showBody() {
        View view = getView(LAYOUT_BODY);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Removing the loading and error views and nulling their fields means the next call
        // inflates fresh copies.
        removeViewBy(LAYOUT_LOADING);
        removeViewBy(LAYOUT_ERROR);

        // Re-layout is requested because children were just removed.
        this.invalidate();
        this.requestLayout();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * show the loading view
     */
    public void showLoadingView() {
        // This call captures child 0 as the body before the loading view is added. Otherwise child
        // 0 could later be the loading view.
        getView(LAYOUT_BODY);
        View view = getView(LAYOUT_LOADING);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Hiding keeps the body and error views attached and cached for reuse.
        hiddenView(LAYOUT_BODY);
        hiddenView(LAYOUT_ERROR);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * show the error view
     */
    public void showErrorView() {
        // The body is captured before the error view is added, for the same reason as in
        // `showLoadingView`.
        getView(LAYOUT_BODY);
        View view = getView(LAYOUT_ERROR);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        hiddenView(LAYOUT_BODY);
        hiddenView(LAYOUT_LOADING);
        this.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the view matching `flag` to GONE without removing it; a view that was never created is
     * skipped.
     */
    private void hiddenView(int flag) {
        switch (flag) {
            case LAYOUT_BODY:
                if (bodyView != null) {
                    bodyView.setVisibility(View.GONE);
                }
                break;
            case LAYOUT_LOADING:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case LAYOUT_ERROR:
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Hides and detaches the view matching `flag`. The loading and error fields are also cleared
     * so their getters inflate anew.
     */
    private void removeViewBy(int flag) {
        switch (flag) {
            case LAYOUT_BODY:
                if (bodyView != null) {
                    bodyView.setVisibility(View.GONE);
                    this.removeView(bodyView);
                }
                break;
            case LAYOUT_LOADING:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    this.removeView(loadingView);
                    loadingView=null;
                }
                break;
            case LAYOUT_ERROR:
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                    this.removeView(errorView);
                    errorView=null;
                }
                break;
        }

    }

    /**
     * Returns the view for `flag`, creating it when needed. For the body with no `setBody` and no
     * children, the result is null.
     */
    private View getView(int flag) {
        View result = null;
        switch (flag) {
            case LAYOUT_BODY:
                if (bodyView == null) {
                    bodyView = this.getChildAt(0);
                }
                result = bodyView;
                break;
            case LAYOUT_LOADING:
                result = getLoadingView();
                break;
            case LAYOUT_ERROR:
                result = getErrorView();
                break;
        }

        return result;
    }


    private View getErrorView() {
        if (errorView == null) {
            // Inflated with a null parent and added with default `MATCH_PARENT` FrameLayout
            // params. The whole error view is the click target.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.sku_error, null);
            errorView.setOnClickListener(this);
            TextView hint = (TextView) errorView.findViewById(R.id.sku_reload);
            String hint_s=hint.getText().toString();
            // Recolors only the last two characters of the hint, and only when the hint is longer
            // than two. For example, a hint of length 8 has the span cover indices 6 to 7.
            if(hint_s.length()>2){
                SpannableString sp = new SpannableString(hint_s);
                int foreColor= getContext().getResources().getColor(R.color.sku_reload_color);
                sp.setSpan(new ForegroundColorSpan(foreColor),hint_s.length()-2,hint_s.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                hint.setText(sp);
            }
            this.addView(errorView);
        }

        return errorView;
    }


    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.sku_loading, null);
            this.addView(loadingView);
        }
        return loadingView;
    }


    private OnReloadListener onReloadListener;

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the current error view trigger a reload, and nothing happens while no
        // listener is set.
        if (view == errorView && onReloadListener != null) {
            onReloadListener.onReload();
        }
    }

    public static interface OnReloadListener {
        public void onReload();
    }

}
