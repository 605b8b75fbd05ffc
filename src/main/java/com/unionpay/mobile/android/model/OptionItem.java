/*
 * Holds one selectable option made of a code, a label, an extra string, a numeric state and a
 * kind. A nonzero state makes the displayed label switch to the highlight text wrapped in a red
 * HTML font tag, so without setHighlightText the markup wraps the text "null".
 */
package com.unionpay.mobile.android.model;

import cn.jiajixin.nuwa.Hack;

public final class OptionItem implements Option {

	private int state;
	private String code;
	private String label;
	private String highlightText;
	private String extra;
	private int kind;

	/**
	 * Defaults to state 0 and kind 2, the same values the three-string constructor passes on.
	 */
	public OptionItem() {
		state = 0;
		kind = 2;
		code = null;
		label = null;
		extra = null;
		// Reference to the hotfix Hack class
		Class<Hack> hackClass = Hack.class;
	}

	public OptionItem(int state, String code, String label, String extra,
			int kind) {
		this.state = state;
		this.kind = kind;
		this.code = code;
		this.label = label;
		this.extra = extra;
		Class<Hack> hackClass = Hack.class;
	}

	private OptionItem(String code, String label, String extra) {
		this(0, code, label, extra, 2);
		Class<Hack> hackClass = Hack.class;
	}

	/**
	 * The byte parameter is ignored and only separates this public constructor from the private
	 * three-string one.
	 */
	public OptionItem(String code, String label, String extra, byte unused) {
		this(code, label, extra);
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final String getCode() {
		return code;
	}

	@Override
	public final void setHighlightText(String text) {
		highlightText = text;
	}

	@Override
	public final String getExtra() {
		return extra;
	}

	@Override
	public final int getState() {
		return state;
	}

	@Override
	public final int getKind() {
		return kind;
	}

	@Override
	public final String getDisplayLabel() {
		if (state == 0) {
			return label;
		} else {
			return String.format("<font color=\"#FF0000\">%s</font>",
					highlightText);
		}
	}

	@Override
	public final String toString() {
		// Joins code, label and extra with commas; a null field prints as "null".
		return (new StringBuilder()).append(code).append(",").append(label)
				.append(",").append(extra).toString();
	}
}
