/*
 * Displays one goods item described by the CommandBean in the "command" intent extra: image,
 * title, current price and a struck-through original price. With no bean the activity finishes
 * straight away. Cancel just closes; show opens the bean's goods jump URL through Controller and
 * then closes. Open and close animations are disabled in onResume and finish.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.CommandBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class JPCommandActivity extends Activity implements View.OnClickListener {

	private CommandBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_command);
		init();
		setGoodsData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Zero animations here and in finish make the screen appear and disappear without a
		// transition.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void finish() {
		super.finish();
		
		overridePendingTransition(0, 0);
	}

	private void init(){
		
		RelativeLayout Ly = (RelativeLayout) findViewById(R.id.jp_command_Ly);
		TextView btnCancle = (TextView) findViewById(R.id.jp_command_cancle);
		TextView btnShow = (TextView) findViewById(R.id.jp_command_show);
		
		// Screen width minus 80.67dp, halved so the two buttons share the row equally; at 1080 px
		// and density 3 that is (1080 - about 242) / 2, about 419 px each.
		int btnWidth = (DeviceInfoUtil.getWidth(this) - Utils.dip2px(this, 80.67f))/2;
		btnCancle.setWidth(btnWidth);
		btnShow.setWidth(btnWidth);
		
		btnCancle.setOnClickListener(this);
		btnShow.setOnClickListener(this);
	}
	
	private void setGoodsData(){
		bean = (CommandBean) getIntent().getSerializableExtra("command");
		if(bean == null){
			// finish only requests closing, so the else branch is what keeps the views from being
			// filled with a null bean.
			finish();
		}else{
			ImageView goodsImg = (ImageView) findViewById(R.id.jp_command_goodsImg);
			TextView goodsTitle = (TextView) findViewById(R.id.jp_command_goodsTitle);
			TextView goodsPrice = (TextView) findViewById(R.id.jp_command_goodsPrice);
			TextView goodsOPrice = (TextView) findViewById(R.id.jp_command_goodsOPrice);
			
			// Strikes through the original price so that it reads as the crossed-out figure next
			// to the current price.
			goodsOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			goodsTitle.setText(bean.getTitle());
			goodsPrice.setText(bean.getCprice());
			goodsOPrice.setText(bean.getPrice());
			
			GlideImageManager.getInstance().displayImage(this, bean.getPic_url(), 3, goodsImg);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
        
        case R.id.jp_command_cancle:
        	finish();
        	break;
        	
        case R.id.jp_command_show:
        	// Opens the bean's jump URL, then closes this screen either way.
        	Controller.startActivityForUri(bean.getGoods_jump_url());
        	finish();
        	break;

        }
		
	}

}
