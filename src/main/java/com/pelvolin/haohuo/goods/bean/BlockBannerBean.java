/*
 * Builds a banner block from a JSON object. The "data" array becomes a list of SlideBean slides,
 * and margin, switch flag, width and height go into this object and its inherited fields.
 * getServerJsonList then gathers each slide's non-empty server_jsonstr.
 */
package com.pelvolin.haohuo.goods.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockBannerBean extends MultiBaseBean {


    public int switch_enabled;

    public List<SlideBean> slides;


    public BlockBannerBean(JSONObject json) throws JSONException {


        JSONArray jsonArray = json.optJSONArray("data");

        // Without a "data" array, slides stays null. An entry that is not an object makes
        // getJSONObject throw a JSONException out of the constructor.
        if (jsonArray != null) {
            slides = new ArrayList<SlideBean>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                slides.add(new SlideBean(jsonArray.getJSONObject(i)));
            }
        }
        margin_enabled = json.optInt("margin_enabled");
        switch_enabled = json.optInt("switch_enabled");


        String w = json.optString("width");
        String h = json.optString("height");

        // optString yields "" for a missing key, so parseFloat throws and the exception is caught.
        // If only height fails, the width already parsed is kept.
        try {
            width = Float.parseFloat(w);
            height = Float.parseFloat(h);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public List<String> getServerJsonList() {
        List<String> res = new ArrayList<String>();
        // Returns an empty list, never null, when there are no slides.
        if (slides != null) {
            for (SlideBean slideBean: slides) {
                if (!TextUtils.isEmpty(slideBean.server_jsonstr)) {
                    res.add(slideBean.server_jsonstr);
                }
            }
        }
        return res;
    }
}
