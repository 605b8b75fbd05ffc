/*
 * Serializable holder of five public String fields with no behaviour; each starts null.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

/**
 * 子栏目
 *
 */
public class SubCategorie implements Serializable {

    public String link;
    public String pic;
    public String item;
    public String title;
    public String supCateTitle;

}
