/*
 * Declares two distinct integer request codes, 430 and 435, as constants.
 */
package com.pelvolin.haohuo.account.util;

public class JPRequestCodeUtils {
	public static final int USER_INFO = 430;
	public static final int AVATAR_CHANGED = 435;
}
