/*
 * Builds a multi-child block from a JSON object. It reads block_type, margin, width and height
 * into inherited fields and turns each "data" entry into a BlockMultiChildBean that also receives
 * the block type. getServerJsonList joins the server strings reported by every child into one
 * list.
 */
package com.pelvolin.haohuo.goods.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockMultiBean extends MultiBaseBean {


    public List<BlockMultiChildBean> childs;


    public BlockMultiBean(JSONObject json) {

        blockType = json.optInt("block_type");
        margin_enabled = json.optInt("margin_enabled");

        String w = json.optString("width");
        String h = json.optString("height");
        // Size and children are parsed in separate tries, so a missing or non-numeric width or height
        // does not skip parsing "data".
        try {
            width = Float.parseFloat(w);
            height = Float.parseFloat(h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            JSONArray jsonArray = json.optJSONArray("data");

            if (jsonArray != null) {
                // The list is created before the loop, so if one entry fails, the children parsed
                // before it stay and the rest are dropped. Without "data", childs stays null.
                childs = new ArrayList<BlockMultiChildBean>();
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject senObj = jsonArray.getJSONObject(i);
                    childs.add(new BlockMultiChildBean(senObj, blockType));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public List<String> getServerJsonList() {
        List<String> res = new ArrayList<String>();
        // An empty list comes back when childs is null.
        if (childs != null) {
            for (BlockMultiChildBean blockMultiBean: childs) {
                res.addAll(blockMultiBean.getServerJsonList());
            }
        }
        return res;
    }
}
