/*
 * Stand-in for the Nuwa hot-fix library's Hack: an empty class that classes name so that patches
 * may replace them. Nothing is patched here.
 */
package cn.jiajixin.nuwa;

public class Hack {
}
