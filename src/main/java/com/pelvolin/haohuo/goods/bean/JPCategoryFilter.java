package com.pelvolin.haohuo.goods.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filter menu of a category list: a title and its items ("filter": { title, list[] }).
 * The no-arg constructor gives an empty filter.
 */
public class JPCategoryFilter {

    private String title;
    private List<JPCategoryFilterItem> filterItem = new ArrayList<JPCategoryFilterItem>();

    public JPCategoryFilter() {
    }

    /**
     * Entries of "list" that are not objects are skipped.
     */
    public JPCategoryFilter(JSONObject json) {
        title = json.optString("title");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    filterItem.add(new JPCategoryFilterItem(item));
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public List<JPCategoryFilterItem> getFilterItem() {
        return filterItem;
    }
}
