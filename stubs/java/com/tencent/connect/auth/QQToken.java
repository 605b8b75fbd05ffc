/*
 * Stand-in for the QQ open SDK's QQToken: the token of a QQ session. The Tencent stand-in never
 * signs in, so the token holds nothing.
 */
package com.tencent.connect.auth;

public class QQToken {
}
