/*
 * Callbacks a shopping-bag screen implements so the presenter can push bag data, coupon totals,
 * bottom-bar price and button state, and a load-finished signal into it.
 */
package com.pelvolin.haohuo.sell.shoppingbag.view;

import com.pelvolin.haohuo.sell.bean.JPShoppingBag;

public interface IShoppingBagView {
	
	void setViewData(JPShoppingBag mBag);
	
	void setCouponInfo(int selectCouponCount, String truthCouponPrice);

	void setBootmViewData(boolean showBootmView, String allPrice, String buttonString, boolean isSelectAll);

	void setTaoBaoCarState(boolean isTitleBuy);

	void setNowContentViewLayer(int contentView);

	void setAddButtonEnable(SellShoppingBagItemView sellShoppingBagItemView);
	
	void loadShoppingListDataEnd();
	
}
