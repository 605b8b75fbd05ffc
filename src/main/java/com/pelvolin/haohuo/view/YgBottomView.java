/*
 * Bottom bar around a single status label for an item with an upcoming sale. The label is looked
 * up after inflation, and click listeners set on the bar are attached to the label instead.
 * showUnfavor shows a reminder prompt on the app button background. showFavor picks one of two
 * favoured texts with grey on white, depending on the time FavorUtil reports.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.utils.FavorUtil;

public class YgBottomView extends RelativeLayout {
	private TextView ygStatue;
	private Context mContext;

	public YgBottomView(Context context) {
		super(context);
	}

	public YgBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YgBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Context and label are set only here, so the show methods and setOnClickListener must be
		// called after inflation.
		mContext = getContext();
		ygStatue = (TextView) findViewById(R.id.tb_yg_statue);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		ygStatue.setOnClickListener(l);
	}

	public void showUnfavor() {
		ygStatue.setText("设置开抢提醒");
		ygStatue.setTextColor(mContext.getResources().getColor(R.color.white));
		ygStatue.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_app_btn));
	}

	public void showFavor(JPGoodsBean3 goods) {
		// Above 10 * 60 the label promises a reminder before the sale; at or below it, the label
		// says the sale starts soon. Both favoured states share the same colours.
		if (FavorUtil.getDiffTime(goods, mContext) > 10 * 60) {
			ygStatue.setText("已收藏，开抢前10分钟提醒你");
			ygStatue.setTextColor(mContext.getResources().getColor(R.color.common_grey_9b));
			ygStatue.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_whitebg));
		} else {
			ygStatue.setText("已收藏，商品马上开抢");
			ygStatue.setTextColor(mContext.getResources().getColor(R.color.common_grey_9b));
			ygStatue.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_whitebg));
		}
	}

}
