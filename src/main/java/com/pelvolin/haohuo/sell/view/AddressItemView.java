/*
 * Renders one delivery address row. It inflates its layout once, then setItem fills in the name,
 * the masked phone number and the joined address, shows the default label and picks the check
 * mark. The row keeps its JPDeliverInfo as its tag so a parent list can find it and read it on
 * click. Only the edit icon is handled here; it opens the address editor for this entry.
 */
package com.pelvolin.haohuo.sell.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.lib.utils.Utils;

public class AddressItemView extends FrameLayout implements View.OnClickListener {

	private ImageView selectImage, editImage;
	private LinearLayout editAddress;
	private TextView nameView, telView, areaView, defaultView,director;

	private JPDeliverInfo info;
	private String currentinfo;

	public AddressItemView(Context context) {
		super(context);
		init();
	}

	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AddressItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init(){
		// The inflated layout is added as the only child, so the lookups below search inside it.
		addView(View.inflate(getContext(),R.layout.address_item_layout,null));

		selectImage = (ImageView) findViewById(R.id.address_select);
		editAddress = (LinearLayout) findViewById(R.id.address_edit_ll);
		editImage = (ImageView) findViewById(R.id.address_edit);
		nameView = (TextView) findViewById(R.id.address_name);
		telView = (TextView) findViewById(R.id.address_tel);
		areaView = (TextView) findViewById(R.id.address_detail);
		director = (TextView) findViewById(R.id.director);
		defaultView = (TextView) findViewById(R.id.address_default);

	}

	public void setItem(JPDeliverInfo info,String currentinfo){
		this.currentinfo = currentinfo;
		this.info = info;

			editAddress.setVisibility(VISIBLE);

		nameView.setText(info.getUsername());
		telView.setText(Utils.convertHiddenText(info.getMobile()));

		// Province, city, town and street are joined with no separator, and empty parts are
		// skipped; for example, province "A", an empty city, town "C" and addr "D" give "ACD".
		String address_area = "";
		String address_detail = "";
		if(!TextUtils.isEmpty(info.getProvince())) {
			address_area += info.getProvince();
		}

		if(!TextUtils.isEmpty(info.getCity())) {
			address_area += info.getCity();
		}

		if(!TextUtils.isEmpty(info.getTown())) {
			address_area += info.getTown();
		}

		if (!TextUtils.isEmpty(info.getAddr())) {
			address_detail += info.getAddr();
		}
		areaView.setText(Utils.toDBC(address_area+address_detail));

		if("1".equals(info.getSelect())){
			defaultView.setVisibility(VISIBLE);
		}else{
			defaultView.setVisibility(GONE);
		}
		// With a current id, only the row whose id equals it is checked. With none, the entry's
		// own select flag "1" decides, the same flag that shows the default label.
		if(currentinfo!=null){
			if(currentinfo.equals(info.getId())){
				selectImage.setImageResource(R.drawable.ic_commom_select_press);
			}else{
				selectImage.setImageResource(R.drawable.ic_commom_select_nor);
			}
		}else{
			if("1".equals(info.getSelect())){
				selectImage.setImageResource(R.drawable.ic_commom_select_press);
			}else{
				selectImage.setImageResource(R.drawable.ic_commom_select_nor);
			}
		}

		// The list view finds this row by this tag and casts it back to JPDeliverInfo on row
		// clicks.
		setTag(info);
		// Edit clicks do nothing until setItem has run, because the listener is attached only
		// here.
		editImage.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.address_edit){
			// Precondition: the view's context must be an Activity, or this cast throws
			// ClassCastException.
			JPMallDeliverAddressActivity.startDeliverAddressAct((Activity) getContext(), 0, true, info, 0, -1);
		}
	}

}
