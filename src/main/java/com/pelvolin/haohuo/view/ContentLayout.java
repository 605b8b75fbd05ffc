package com.pelvolin.haohuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.IContentLayout;
import com.pelvolin.lib.utils.Utils;

/**
 * Holds a screen's content (the children its layout gives it) and the loading, empty, server
 * error, network error and no-network layers over it. setViewLayer shows one layer alone;
 * showViewLayer and hideViewLayer switch one layer without touching the others. The try-again
 * button of each state view calls the OnReloadListener. The state views are built in code.
 */
public class ContentLayout extends FrameLayout implements IContentLayout {

    private View[] layers = new View[6];
    private TextView emptyTipsView;
    private OnReloadListener onReloadListener;

    private View.OnClickListener reloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onReloadListener != null) {
                onReloadListener.onReload();
            }
        }
    };

    public ContentLayout(Context context) {
        super(context);
        init();
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayout loading = new LinearLayout(getContext());
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(getContext()));
        loading.addView(makeText(getContext().getString(R.string.loading_data), 14));
        layers[LAYER_LOADING] = loading;

        LinearLayout empty = makeStateView("暂无数据", R.id.tv_main);
        emptyTipsView = makeText("", 13);
        empty.addView(emptyTipsView, 1);
        layers[LAYER_EMPTY] = empty;
        layers[LAYER_SERVER_ERROR] = makeStateView("服务器开小差了，请稍后再试", R.id.errorText);
        layers[LAYER_NETWORK_ERROR] = makeStateView(getContext().getString(R.string.network_error), 0);
        layers[LAYER_NO_NETWORK] = makeStateView(getContext().getString(R.string.net_unconnected), 0);
        for (View layer : layers) {
            if (layer != null) {
                layer.setVisibility(GONE);
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    private TextView makeText(String text, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(getResources().getColor(R.color.common_grey_9b));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, Utils.dip2px(getContext(), 8), 0, 0);
        return tv;
    }

    /**
     * A centred text (with the given id) above a try-again button with id refresh_try_again.
     */
    private LinearLayout makeStateView(String text, int textId) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(getResources().getColor(R.color.common_bgcolor));
        view.setClickable(true);
        TextView main = makeText(text, 15);
        if (textId != 0) {
            main.setId(textId);
        }
        view.addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView retry = makeText("重新加载", 15);
        retry.setId(R.id.refresh_try_again);
        retry.setTextColor(getResources().getColor(R.color.common_app));
        int pad = Utils.dip2px(getContext(), 12);
        retry.setPadding(pad * 2, pad, pad * 2, pad);
        retry.setOnClickListener(reloadClick);
        view.addView(retry);
        return view;
    }

    private boolean isLayer(View child) {
        for (View layer : layers) {
            if (layer == child) {
                return true;
            }
        }
        return false;
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isLayer(child)) {
                child.setVisibility(visibility);
            }
        }
    }

    @Override
    public void showViewLayer(int layer) {
        if (layer == LAYER_CONTENT) {
            setContentVisibility(VISIBLE);
        } else if (layers[layer] != null) {
            layers[layer].setVisibility(VISIBLE);
            // The shown layer is drawn over the content and over any other layer.
            layers[layer].bringToFront();
        }
    }

    @Override
    public void hideViewLayer(int layer) {
        if (layer == LAYER_CONTENT) {
            setContentVisibility(GONE);
        } else if (layers[layer] != null) {
            layers[layer].setVisibility(GONE);
        }
    }

    /**
     * Shows only the given layer: the content and every other layer are hidden.
     */
    @Override
    public void setViewLayer(int layer) {
        for (int i = 0; i < layers.length; i++) {
            if (i != layer) {
                hideViewLayer(i);
            }
        }
        showViewLayer(layer);
    }

    @Override
    public View getView(int layer) {
        return layers[layer];
    }

    /**
     * The TextView with id tv_main in the empty view, also in one set by setEmptyView; null when
     * that view has none.
     */
    @Override
    public TextView getEmptyMainView() {
        return (TextView) layers[LAYER_EMPTY].findViewById(R.id.tv_main);
    }

    /**
     * The smaller text under the main text of the built-in empty view.
     */
    public TextView getEmptyTipsView() {
        return emptyTipsView;
    }

    /**
     * Replaces the empty layer with the caller's view, keeping the current visibility. A view with
     * id refresh_try_again gets the reload click.
     */
    public void setEmptyView(View view) {
        View old = layers[LAYER_EMPTY];
        view.setVisibility(old.getVisibility());
        removeView(old);
        layers[LAYER_EMPTY] = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View retry = view.findViewById(R.id.refresh_try_again);
        if (retry != null) {
            retry.setOnClickListener(reloadClick);
        }
    }

    public View getEmptyView() {
        return layers[LAYER_EMPTY];
    }

    public View getLoadingView() {
        return layers[LAYER_LOADING];
    }

    public View getServerErrorView() {
        return layers[LAYER_SERVER_ERROR];
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
