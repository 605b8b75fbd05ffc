/*
 * Serializable holder of a link, a titles string, three int fields and two booleans. Each field
 * has a plain getter and setter pair that stores and returns the value with no checks or
 * conversion.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

public class WebBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
    private String link;

    /**
     * Unset int fields read as 0 and the booleans as false, so a freshly built bean has every
     * option off.
     */
    private int push_noti;
    private boolean canShowMenu;
    private int flag;
    private int close;
    private String titles;
    private boolean newTask;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public int getPush_noti() {
        return push_noti;
    }

    public void setPush_noti(int push_noti) {
        this.push_noti = push_noti;
    }

    public boolean isCanShowMenu() {
        return canShowMenu;
    }

    public void setCanShowMenu(boolean canShowMenu) {
        this.canShowMenu = canShowMenu;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public boolean isNewTask() {
        return newTask;
    }

    public void setNewTask(boolean newTask) {
        this.newTask = newTask;
    }

}
