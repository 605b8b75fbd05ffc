/*
 * Shows the shopping bag as a standalone screen. The static launcher starts it from any activity,
 * and onCreate sets its layout, turns off swipe-back and puts a bag fragment created for the
 * standalone host into the content container.
 */
package com.pelvolin.haohuo.sell.shoppingbag.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;

public class HHShoppingBagActivity extends RxActivity {

    private HHShoppingBagFragment mPfShoppingBagFragment;

    public static void startShoppingAct(Activity activity) {
        Intent intent = new Intent(activity, HHShoppingBagActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_shopping_activity);
        setSwipeBackEnable(false);
        initView();
    }

    private void initView() {
        // The transaction uses replace, so the content container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                mPfShoppingBagFragment = HHShoppingBagFragment.newInstance(HHShoppingBagFragment.SHOPPINGCAR_HOST)).commit();
    }
}
