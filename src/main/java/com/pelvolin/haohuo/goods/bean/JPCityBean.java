package com.pelvolin.haohuo.goods.bean;

/**
 * One row of the region table: a province, city or town with its parent id.
 */
public class JPCityBean {

    public int id;
    public String name;
    public int fa_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
