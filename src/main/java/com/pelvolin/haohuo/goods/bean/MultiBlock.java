/*
 * Holds one multi-image block's background colour and image, read from JSON, plus two lists that
 * start empty.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多图合一BlockBean
 */
public class MultiBlock implements Serializable{

	public List blocks;
	public String block_background_color;
	public String block_background_image;
	
	public List<String> serverJsonList;

	public MultiBlock(JSONObject o) {
		block_background_color = o.optString("block_background_color");
		block_background_image = o.optString("block_background_image");
		// The constructor puts nothing in either list; both are filled after construction.
		blocks = new ArrayList();
		serverJsonList = new ArrayList<String>();
	}
}
