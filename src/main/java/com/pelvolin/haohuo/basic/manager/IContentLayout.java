/*
 * Contract for a view container whose layers are numbered 0 to 5; ContentCallBack switches among
 * them with setViewLayer.
 */
package com.pelvolin.haohuo.basic.manager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public interface IContentLayout {

    public final static int LAYER_LOADING = 0;
    public final static int LAYER_CONTENT = 1;
    public final static int LAYER_EMPTY = 2;
    public final static int LAYER_SERVER_ERROR = 3;
    public final static int LAYER_NETWORK_ERROR = 4;
    public final static int LAYER_NO_NETWORK = 5;

    void hideViewLayer(int layer);

    void showViewLayer(int layer);

    void setViewLayer(int layer);

    View getView(int layer);

    Context getContext();

    /**
     * May return null; ContentCallBack checks for null before setting text.
     */
    TextView getEmptyMainView();

}
