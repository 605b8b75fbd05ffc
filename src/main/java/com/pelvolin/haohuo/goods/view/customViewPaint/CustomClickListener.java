/*
 * Single-method callback that receives the clicked view.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.view.View;

/**
 * 自定义点击事件监听器
 */
public interface CustomClickListener {

    void onClick(View view);
}
