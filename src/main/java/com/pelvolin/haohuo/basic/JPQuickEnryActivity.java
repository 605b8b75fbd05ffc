/*
 * Base activity that puts a full-screen quick-entry menu layer over a layout chosen by the
 * subclass and drives that layer through QuickEntryMenuManager.
 */
package com.pelvolin.haohuo.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.QuickEntryMenuManager;
import com.pelvolin.haohuo.basic.view.QuickEntryView;

public abstract class JPQuickEnryActivity extends BaseActivity {
    private QuickEntryMenuManager quickEntryMenuManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before the overlay, so addContentView layers the menu above the
        // subclass layout.
        setContentView(getConentViewLayoutId());
        initQuickEntryMenu();
    }

    /**
     * 子类实现，返回 布局资源Id
     */
    public abstract int getConentViewLayoutId();

    private void initQuickEntryMenu() {
        View quickenyrGroupLayout = LayoutInflater.from(this).inflate(R.layout.quick_entry_view_group_layout, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(quickenyrGroupLayout, param);
        // The manager created here is released in onDestroy.
        quickEntryMenuManager = new QuickEntryMenuManager((QuickEntryView) quickenyrGroupLayout.findViewById(R.id.quickEntryView));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; the manager exists whenever onCreate has completed.
        quickEntryMenuManager.destroy();
    }
}
