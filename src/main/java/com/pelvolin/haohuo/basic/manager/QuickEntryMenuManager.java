/*
 * Connects a QuickEntryView to the shopping cart. It seeds the cart badge from ShoppingBagManager,
 * updates it on refresh_main_shopp_cart_num events and opens the shopping bag on click.
 */
package com.pelvolin.haohuo.basic.manager;

import android.view.View;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.view.QuickEntryView;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.lib.event.click.SingleClickEvent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class QuickEntryMenuManager extends SingleClickEvent {

    private QuickEntryView mQuickEntryView;

    public QuickEntryMenuManager(QuickEntryView quickEntryView) {

        mQuickEntryView = quickEntryView;
        // Registration lasts until destroy is called, so the owner must call destroy when the view
        // goes away to stop cart updates reaching it.
        EventBus.getDefault().register(this);
        mQuickEntryView.setMenuOnClickListener(this);

        mQuickEntryView.setShoppingCarNum(ShoppingBagManager.getInstance().getmJpGoodsSkuIncrease().getCart_sku());

    }

    @Override
    public void singleClick(View v) {
        if (v.getId() == R.id.shoppingCarMenu) {
            // Goes through Controller's login check; ShoppingBagActivity is in activityOnLogin, so
            // a logged-out user sees the login screen first.
            Controller.startActivity(Controller.ShoppingBagActivity);
        }
    }

    @Subscriber(tag = "refresh_main_shopp_cart_num")
    public void refreshShoppCartNum(int num) {
        mQuickEntryView.setShoppingCarNum(num);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
