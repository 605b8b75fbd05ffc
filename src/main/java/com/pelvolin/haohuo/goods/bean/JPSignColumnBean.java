/*
 * Holds one sign-in entry read from a JSON object: type, day item, link, logo, remark and title,
 * the fred* values, remark_des, id, activity name and two tracking strings. The constructor reads
 * every field from its matching key. Some fields get both getters and setters, others getters
 * only, and server_jsonstr and x_record are public.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description：签到样式
 */
public class JPSignColumnBean implements Serializable {

	/**
	 * optString gives "" for a missing key; fredstate comes from optInt, which yields 0 when the
	 * key is missing or the value is not numeric. The fields are declared below the constructor
	 * without initializers, so the order of declaration has no effect here.
	 */
	public JPSignColumnBean(JSONObject jsonObject) {
		type = jsonObject.optString("type");
		item = jsonObject.optString("item");
		link = jsonObject.optString("link");
		logo = jsonObject.optString("logo");
		remark = jsonObject.optString("remark");
		title = jsonObject.optString("title");
		fredetime =jsonObject.optString("fredetime");
		fredstate =jsonObject.optInt("fredstate");
		fredpic = jsonObject.optString("fredpic");

		remark_des = jsonObject.optString("remark_des");
		id = jsonObject.optString("id");
		activityname = jsonObject.optString("activityname");
		server_jsonstr = jsonObject.optString("server_jsonstr");
		x_record = jsonObject.optString("x_record");
	}

	/**
	 * 类型
	 */
	private String type;
	/**
	 * 签到的日子
	 */
	private String item;
	/**
	 * 跳转链接
	 */
	private String link;
	/**
	 * 图片
	 */
	private String logo;
	/**
	 * 描述签到的话
	 */
	private String remark;
	/**
	 * 现在的打点坐标
	 */
	private String title;

    /**
     * Has only a getter, so after construction it can only change by deserialization.
     */
    private String fredpic;

	/**
	 * The one numeric field; 0 cannot be told apart from a missing "fredstate" key.
	 */
	private int fredstate;

    /**
     * Read from the "fredetime" key and exposed by getter only.
     */
    private String fredetime;

	/**
	 * remark中的图例的下标
	 */
	private String remark_des;
	private String id;

	/**
	 * Pinned stream version for Serializable.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Private with a getter only, unlike the two public fields after it.
	 */
	private String activityname;
	/**
	 * Public, so callers can write it directly even though only a getter is offered.
	 */
	public String server_jsonstr;
	public String x_record;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLogo() {
		return logo;
	}

	public String getRemark() {
		return remark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public String getFredpic() {
        return fredpic;
    }

	public int getFredstate() {
		return fredstate;
	}

    public String getFredetime() {
        return fredetime;
    }

	public String getRemark_des() {
		return remark_des;
	}

	public void setRemark_des(String remark_des) {
		this.remark_des = remark_des;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivityname() {
		return activityname;
	}

	public String getServer_jsonstr() {
		return server_jsonstr;
	}

	public String getX_record() {
		return x_record;
	}

}
