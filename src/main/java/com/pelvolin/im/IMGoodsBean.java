/*
 * Describes one product entry as strings: a title, two price strings, a picture URL, an id and a
 * page URL. The entry can be sent through a Parcel in the same way as the settings bean.
 * writeToParcel writes the six strings in a set order, and the Parcel constructor reads them back
 * in that order. CREATOR lets the platform rebuild entries and arrays of entries.
 */
package com.pelvolin.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMGoodsBean implements Parcelable{
    private String titleStr;
    /**
     * The two price strings start as empty strings rather than null, so a freshly built bean
     * returns "" from their getters. A setter can still store null, and that null then survives a
     * Parcel round trip.
     */
    private String cpriceStr="";
    private String opriceStr="";
    private String pic_url;
    private String goods_id;
    private String goods_url;
    public IMGoodsBean() {
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getCpriceStr() {
        return cpriceStr;
    }

    public void setCpriceStr(String cpriceStr) {
        this.cpriceStr = cpriceStr;
    }

    public String getOpriceStr() {
        return opriceStr;
    }

    public void setOpriceStr(String opriceStr) {
        this.opriceStr = opriceStr;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the six readString calls in the Parcel constructor. Swapping
        // two writes would silently swap those two values on the receiving side.
        dest.writeString(this.titleStr);
        dest.writeString(this.cpriceStr);
        dest.writeString(this.opriceStr);
        dest.writeString(this.pic_url);
        dest.writeString(this.goods_id);
        dest.writeString(this.goods_url);
    }

    /**
     * Overwrites the empty-string defaults with whatever was written, which may be null.
     */
    protected IMGoodsBean(Parcel in) {
        this.titleStr = in.readString();
        this.cpriceStr = in.readString();
        this.opriceStr = in.readString();
        this.pic_url = in.readString();
        this.goods_id = in.readString();
        this.goods_url = in.readString();
    }

    /**
     * Required by Parcelable under this exact name. createFromParcel delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<IMGoodsBean> CREATOR = new Parcelable.Creator<IMGoodsBean>() {
        @Override
        public IMGoodsBean createFromParcel(Parcel source) {
            return new IMGoodsBean(source);
        }

        @Override
        public IMGoodsBean[] newArray(int size) {
            return new IMGoodsBean[size];
        }
    };
}
