/*
 * Holds one task row: id, label, dou text, two integer icon values and a state string, all given
 * through the constructor. Unlike the other beans in this package it does not implement
 * Serializable.
 */
package com.pelvolin.haohuo.goods.bean;

public class JPTaskBean{

	private String tid;
	private String label;
	private String dou;
	private int icon;
	private int icons;
	private String states;
	
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getLabel() {
		return label;
	}
	public String getDou() {
		return dou;
	}
	public int getIcon() {
		return icon;
	}
	public String getStates() {
		return states;
	}
	public void setStates(String states) {
		this.states = states;
	}
	public int getIcons() {
		return icons;
	}
	public void setIcons(int icons) {
		this.icons = icons;
	}
	/**
	 * Stores all six arguments as given; tid, states and icons can also be changed later through
	 * setters, while label, dou and icon cannot.
	 */
	public JPTaskBean(String tid , String label, String dou, int icon, int icons, String states) {
		super();
		this.tid = tid;
		this.label = label;
		this.dou = dou;
		this.icon = icon;
		this.icons = icons;
		this.states = states;
	}
	
	
}
