/*
 * Stand-in for the QQ open SDK's UiError: the error handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
}
