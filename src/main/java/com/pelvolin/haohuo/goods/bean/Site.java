/*
 * Holds one site's jump settings, allowed app schemes, scripts, title and tip display values, and
 * an h5Pay value, all passed to the constructor.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器配置无相关站点配置信息
 */
public class Site implements Serializable {

    private static final long serialVersionUID = 1L;
    public int jumpBlock;
	public JumpRule howToJump;
	public List<String> appSchemes;
	
	public String scripts;
	public String hideTitle;
	public int tipshow;
	public String tip;
	public int h5Pay;
	
	
	public Site(int jumpBlock, JumpRule howToJump, List<String> appSchemes,	String scripts, String hideTitle, int tipshow, String tip ,int h5Pay) {
		super();
		this.jumpBlock = jumpBlock;
		this.howToJump = howToJump;
		// Keeps the caller's list reference rather than a copy, so later changes to that list show
		// here.
		this.appSchemes = appSchemes;
		this.scripts = scripts;
		this.hideTitle = hideTitle;
		this.tipshow = tipshow;
		this.tip = tip;
		this.h5Pay = h5Pay;
	}

}
