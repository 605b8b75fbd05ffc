/*
 * Base data for one piece of a multi-image block: its type, position, size and margin switch.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

/**
 * 多图合一控件BEAN基类
 */
public class MultiBaseBean implements Serializable{
	
	public int blockType;
	public int pos;
	public float width;
	public float height;
	public int margin_enabled;//是否启用左 右 顶 外边距
	
}
