/*
 * Supplies the view for a multi-block list row by building a MultiBlockManager from the row's
 * MultiBlock data and keeping up to three built managers keyed by adapter position. Revisiting a
 * cached position returns that manager's existing view instead of building a new one. A row whose
 * data is null or has no blocks gets an empty BlockContainer. clearCache drops every entry, so
 * later calls build new managers.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.view.View;

import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.MultiBlock;
import com.pelvolin.haohuo.goods.manager.MultiBlockManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterMultiManager {
    private final Context mContext;
    private List<CacheMulti> cacheList;
    /**
     * Cap on cached positions: once three are stored, managers for any other position are built on
     * every call and never stored.
     */
    private final int casheSize = 3;

    public void clearCache() {
        cacheList.clear();
    }

    class CacheMulti {
        public int position;
        public MultiBlockManager manager;

        public CacheMulti(int position, MultiBlockManager manager) {
            this.position = position;
            this.manager = manager;
        }
    }

    public AdapterMultiManager(Context context) {
        this.mContext = context;
        cacheList = new ArrayList<>();
    }

    public View getMultiView(int position, AdapterGoodsBean goodsBean) {

        MultiBlockManager multiManager = null;
        for (int i = 0; i < cacheList.size(); i++) {
            CacheMulti cache = cacheList.get(i);
            if (cache.position == position) {
                multiManager = cache.manager;
            }
        }

        if (multiManager == null) {
            MultiBlock muiltiBean = (MultiBlock) goodsBean.muiltiBean;
            if (muiltiBean != null && !muiltiBean.blocks.isEmpty()) {
                multiManager = new MultiBlockManager(mContext);
                multiManager.setData(muiltiBean);
                if (cacheList.size() < casheSize)
                    cacheList.add(new CacheMulti(position, multiManager));
            }
        }

        return multiManager == null ? new BlockContainer(mContext) : multiManager.target;
    }
}
