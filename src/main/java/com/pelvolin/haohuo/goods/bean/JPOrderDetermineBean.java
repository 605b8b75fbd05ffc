/*
 * Holds an order confirmation: recipient name, phone and address, the goods list, free-post flag,
 * postage and total. One constructor sets all of these; a second sets only goods, free-post flag
 * and postage.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;
import java.util.List;

public class JPOrderDetermineBean implements Serializable {

    private String name;
    private String tell;//电话
    private String addr;//地址
    private List<GoodsBean> goodslist;
    private String free_post;//包邮
    private String post;//运费
    private int addrid;//地址ID
    private float total;//总价
    private int point;//juanpi币

    /**
     * Stores each argument directly; goodslist is kept by reference. addrid and point keep their
     * default of 0.
     */
    public JPOrderDetermineBean(String name, String tell, String addr,
                                List<GoodsBean> goodslist, String free_post, String post, float total) {

        this.name = name;
        this.tell = tell;
        this.addr = addr;
        this.goodslist = goodslist;
        this.free_post = free_post;
        this.post = post;
        this.total = total;
    }

    /**
     * Name, phone and address stay null and total stays 0f, so later reads of name return null
     * until setName runs.
     */
    public JPOrderDetermineBean(List<GoodsBean> goodslist, String free_post, String post) {
        this.goodslist = goodslist;
        this.free_post = free_post;
        this.post = post;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }


}
