/*
 * Pairs an integer jump status with a scheme string. Both fields are public and mutable and are
 * set together by the only constructor.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

/**
 * item跳转规则
 */
public class JumpRule implements Serializable {
    /**
     * Pinned stream version for Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 跳转规则  0":"intent", "1":"schema", "2":"WebView"
     */
    public int status;
    /**
     * 跳转规则schema://ds
     */
    public String scheme;


    /**
     * Stores both values as given, without checking that status is one of the listed codes or that
     * scheme is non-null.
     */
    public JumpRule(int status, String scheme) {
        this.status = status;
        this.scheme = scheme;
    }
}
