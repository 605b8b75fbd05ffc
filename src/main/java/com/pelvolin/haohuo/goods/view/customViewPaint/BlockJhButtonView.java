/*
 * Button block that shows the goods' tab name as a clickable title. The title carries the goods
 * object and click type 2 as tags, so a listener shared across blocks can tell what was tapped.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;

public class BlockJhButtonView extends BlockContainer {

    public BlockJhButtonView(Context context) {
        super(context);
        init();
    }


    public BlockJhButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BlockJhButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void addBlock() {
        View view = View.inflate(mContext, R.layout.block_item_button, null);
        addView(view);
    }

    private TextView tabText;
    private View.OnClickListener mBlockClick;
    /**
     * Set after the superclass constructor returns; that is enough because only setData reads it.
     */
    private int mClickType = 2;


    private void init() {
        tabText = (TextView) findViewById(R.id.jp_blocks_but_title);
    }

    /**
     * Must be called before setData, which attaches whatever listener is held at that moment.
     */
    public void setClick(View.OnClickListener blockClick) {
        mBlockClick = blockClick;
    }

    public void setData(AdapterGoodsBean bean) {
        String tabName = bean.getGoods().getTabname();
        tabText.setText(tabName);
        tabText.setTag(R.id.tag_block_good, bean.getGoods());
        tabText.setTag(R.id.tag_block_click_type, mClickType);
        tabText.setOnClickListener(mBlockClick);
    }
}
