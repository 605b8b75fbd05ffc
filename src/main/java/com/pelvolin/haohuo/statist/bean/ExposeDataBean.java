/*
 * Serializable holder for two string lists, gds_list and ads_list, whose getters replace a null
 * list with an empty ArrayList so callers can use the result without null checks.
 */
package com.pelvolin.haohuo.statist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExposeDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> gds_list;
    private List<String> ads_list;

    public ExposeDataBean() {}

    /**
     * Keeps the passed lists by reference; null is allowed and is replaced on the first get.
     */
    public ExposeDataBean(List<String> gds_list, List<String> ads_list) {
        this.gds_list = gds_list;
        this.ads_list = ads_list;
    }

    public List<String> getGds_list() {
        if (gds_list == null) {
            // The created list is stored in the field, so later gets return the same instance and
            // additions to it persist.
            gds_list = new ArrayList<String>();
        }

        return gds_list;
    }

    public void setGds_list(List<String> gds_list) {
        this.gds_list = gds_list;
    }

    public List<String> getAds_list() {
        if (ads_list == null) {
            ads_list = new ArrayList<String>();
        }

        return ads_list;
    }

    public void setAds_list(List<String> ads_list) {
        this.ads_list = ads_list;
    }

}
