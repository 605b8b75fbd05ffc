package com.unionpay.mobile.android.model;

/**
 * One choice in a payment list (a pay channel or an item); OptionItem implements it.
 */
public interface Option {

    String getCode();

    void setHighlightText(String text);

    String getExtra();

    int getState();

    int getKind();

    String getDisplayLabel();
}
