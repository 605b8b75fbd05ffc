/*
 * Builds a serializable block from a JSON object: a cell string, a float width and height, and a
 * list of child entries. Each child is parsed by BlockMultiChildSubBean with the same blockType
 * passed down. getServerJsonList then reads the parsed children to gather their server_jsonstr
 * values.
 */
package com.pelvolin.haohuo.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockMultiChildBean implements Serializable{

    public String cell;
    public float width;
    public float height;
    public List<BlockMultiChildSubBean> subs;

    public BlockMultiChildBean(JSONObject json, int blockType) {
        cell = json.optString("cell");
        try {
            // A missing width gives an empty string, which parseFloat rejects; that skips height
            // only, and the child list is read in its own try.
            width = Float.parseFloat(json.optString("width"));
            height = Float.parseFloat(json.optString("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // subs stays null when there is no child array, and getServerJsonList treats that the
            // same as an empty list.
            JSONArray array = json.optJSONArray("child");
            if (array != null){
                subs = new ArrayList<BlockMultiChildSubBean>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws on a non-object element, so the loop stops there and
                    // subs keeps only the children added before it.
                    JSONObject jsonObject = array.getJSONObject(i);
                    subs.add(new BlockMultiChildSubBean(jsonObject,blockType));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取每个数据的serverJson
     */
    public List<String> getServerJsonList(){
        List<String> list = new ArrayList<>();
        if (subs == null || subs.size() == 0)
            return list;
        for (BlockMultiChildSubBean bean : subs){
            // Children whose server_jsonstr is null or empty are skipped, so three children with
            // one blank value give a list of two strings.
            if (TextUtils.isEmpty(bean.server_jsonstr))
                continue;
            list.add(bean.server_jsonstr);
        }
        return list;
    }
}
