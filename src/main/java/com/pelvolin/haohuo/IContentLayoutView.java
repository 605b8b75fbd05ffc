/*
 * Extends the base view contract so a view also hands out its IContentLayout.
 */
package com.pelvolin.haohuo;

import com.pelvolin.haohuo.basic.manager.IContentLayout;

public interface IContentLayoutView<T> extends IBaseView<T> {

    IContentLayout getIContentLayout();
}
