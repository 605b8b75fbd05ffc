/*
 * Header block that inflates the header layout into the container and shows the goods' tab name in
 * its title.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;

public class BlockHeaderView extends BlockContainer {


    public BlockHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BlockHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private TextView tabText;

    public BlockHeaderView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void addBlock() {
        View view = View.inflate(mContext, R.layout.block_item_header, null);
        addView(view);
    }

    private void init() {
        // Runs after the superclass constructor, so the layout inflated by addBlock is already
        // attached and the title can be found.
        tabText = (TextView) findViewById(R.id.jp_blocks_header_title);
    }

    public void setData(AdapterGoodsBean bean) {
        // Reads the tab name through bean.getGoods(), so the bean and its goods must both be
        // non-null.
        tabText.setText(bean.getGoods().getTabname());
    }

}
