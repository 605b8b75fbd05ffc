package com.pelvolin.haohuo.goods.bean;

import org.json.JSONObject;

/**
 * One entry of a goods item's "img_urls". No caller reads an entry's fields, so none are kept.
 */
public class ImageBean {

    public ImageBean(JSONObject json) {
    }
}
