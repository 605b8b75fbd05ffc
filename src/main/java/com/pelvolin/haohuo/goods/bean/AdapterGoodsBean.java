/*
 * Converts one JPGoodsBean3 into the flags, strings and resource ids a goods list row needs,
 * mostly worked out once in the constructor. The constructor first checks for a tab header and
 * returns early if it finds one. Otherwise it sets the layout from block_type, then the type tag,
 * title, price or coupon text, status mask and favorites icon. getToBuyColor and
 * getCollectDrawable instead compute on each call, the latter asking FavorManager when g_type is
 * "7". A second constructor wraps any other object as a multi item, and equality follows only the
 * wrapped goods.
 */
package com.pelvolin.haohuo.goods.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.manager.FavorManager;
import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;

public class AdapterGoodsBean implements Serializable{

    private static final long serialVersionUID = 1L;

    //block_type展示方式 0、2、4左图右文 5横向滚动
    private String blockType;

    //头部 大标题
    private String headerStr;
    //商品类型文字
    private String toBuyStr;
    //红色标签
    private String stateTip;
    //券提示文字
    private String h5Str;

    //头部大标题 是否展示
    private boolean isHeader;
    //头部 按钮是否显示
    private boolean isShowBut;
    //是否是左图右文
    private boolean isShorts;
    //收藏图标是否显示
    private boolean isCollectVisiable;
    private boolean isScroll;
    private boolean isLong;

    //剩余时间是否显示
    private boolean isTimeLeftShow = true;
    //券提示是否显示
    private boolean isH5Show;
    //售价是否显示
    private boolean isPriceShow = true;
    //补货中遮罩是否显示
    private boolean isStockVisible;
    // 已起完遮罩   status=3、4、5、7，且有status_txt字段
    private boolean isBuyOver;
    //现价
    private String cpriceStr = "";
    //原价
    private String opriceStr = "";
    //标题
    private String titleStr;

    private boolean delViewVisiable;
    //收藏夹图标
    private int collectDrawable;
    //售卖图标 颜色
    private int toBuyColor;
    //红色标签的颜色
    private int stateColor;

    //原数据bean
    private JPGoodsBean3 goods;


    public AdapterGoodsBean getRightBean() {
        return rightBean;
    }

    public void setRightBean(AdapterGoodsBean rightBean) {
        this.rightBean = rightBean;
    }

    /**
     * Second bean attached through setRightBean; neither constructor sets it.
     */
    private AdapterGoodsBean rightBean;

    public AdapterGoodsBean() {
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isShorts() {
        return isShorts;
    }

    public boolean isLong() {
        return isLong;
    }

    public boolean isScroll() {
        return isScroll;
    }


    public boolean isTimeLeftShow() {
        return isTimeLeftShow;
    }

    public boolean isShowBut() {
        return isShowBut;
    }

    public boolean isCollectVisiable() {
        return isCollectVisiable;
    }

    public boolean getDelViewVisiable() {
        return delViewVisiable;
    }

    public boolean isStockVisible() {
        return isStockVisible;
    }

    public void setStockVisible(boolean stockVisible) {
        isStockVisible = stockVisible;
    }

    public boolean isBuyOver() {
        return isBuyOver;
    }

    public void setBuyOver(boolean isBuyOver) {
        this.isBuyOver = isBuyOver;
    }

    public boolean isH5Show() {
        return isH5Show;
    }

    public boolean isPriceShow() {
        return isPriceShow;
    }

    private int buyOverBg;

    public int getBuyOverBg() {
        return buyOverBg;
    }

    public String getStateTip() {
        return stateTip;
    }

    public String getH5Str() {
        return h5Str;
    }

    public JPGoodsBean3 getGoods() {
        return goods;
    }

    public void setGoods(JPGoodsBean3 goods) {
        this.goods = goods;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getCpriceStr() {
        return cpriceStr;
    }

    public String getOpriceStr() {
        return opriceStr;
    }

    public String getToBuyStr() {
        return toBuyStr;
    }

    public AdapterGoodsBean(JPGoodsBean3 goods) {

        // A null goods is replaced with an empty JPGoodsBean3, so goods is never null after this
        // constructor.
        if (null == goods) {
            goods = new JPGoodsBean3();
        }

        this.goods = goods;

        blockType = this.goods.getBlock_type();

        //头部大标题
        if (!TextUtils.isEmpty(goods.getTabname())) {
            // A non-empty tabname makes this a header row. blockType is cleared to "" and the
            // method returns, so prices, status and favorite flags keep their defaults.
            isHeader = true;

            blockType = "";
            headerStr = goods.getTabname();
            // Tabtype "1" turns the header title off and the button on instead.
            if ("1".equals(goods.getTabtype())){
                isShowBut = true;
                isHeader = false;
            }
            return;
        }

        //展示方式
        if ("0".equals(blockType) || "2".equals(blockType) || "4".equals(blockType)){
            // Block types "0", "2" and "4" set isShorts, "1" and "3" set isLong, and "5" sets
            // isScroll. Any other value, including null or "9", is rewritten to "0" and treated as
            // short.
            isShorts = true;
        } else if ("1".equals(blockType) || "3".equals(blockType)) {
            isLong = true;
        } else if ("5".equals(blockType)){
            isScroll = true;
        } else {
            blockType = "0";
            isShorts = true;
        }

        //商品类型文字
        toBuyStr = goods.getGoods_type_name();
        // A missing type name, or one that is "品牌" after trimming, becomes "", so callers never
        // get null here.
        if (TextUtils.isEmpty(toBuyStr) || "品牌".equals(toBuyStr.trim())){
            toBuyStr = "";
        }

        //标题
        titleStr = Utils.toDBC(this.goods.getTitle());

        //价格
        if (TextUtils.isEmpty(this.goods.getCoupon_tips())) {
            // Without coupon tips both prices get a "¥" prefix (cprice "19.9" gives "¥19.9") and
            // isH5Show stays false. With tips, the tip text is shown in place of the prices.
            h5Str = "占位符";
            cpriceStr = "¥" + this.goods.getCprice();
            opriceStr = "¥" + this.goods.getOprice();
        } else {
            isPriceShow = false;

            h5Str = this.goods.getCoupon_tips();

            isH5Show = true;
        }

        //红色标签
        stateColor = R.color.white;
        // Status "1" only turns the tag green. "3", "4", "5" and "7" set the sold-out mask with
        // ic_zhe_buy_over, and "6" and "8" set the restock mask, each only when status_txt is
        // non-empty. Any other status keeps the white color and no mask.
        stateTip = this.goods.getStatus_txt();
        String status = this.goods.getStatus();
        if ("1".equals(status)) {
            stateColor = R.color.common_green;
        } else if (("3".equals(status) || "4".equals(status)||"5".equals(status))
                && !TextUtils.isEmpty(stateTip)) {
            //alpha遮罩层 已起完
            isBuyOver = true;
            buyOverBg = R.drawable.ic_zhe_buy_over;
        } else if (("6".equals(status) || "8".equals(status)) && !TextUtils.isEmpty(stateTip)) {
            //alpha遮罩层 补货中
            isStockVisible = true;
        } else if ("7".equals(status) && !TextUtils.isEmpty(stateTip)){
            // alpha遮罩层
            isBuyOver = true;
            buyOverBg = R.drawable.ic_zhe_buy_over;
        }

        //收藏夹特殊显示。
        if ("6".equals(goods.getG_type())) {

            // G_type "6" fixes the collect_look icon here, while "7" leaves collectDrawable at 0
            // until getCollectDrawable fills it from FavorManager. Both types hide the remaining
            // time.
            isCollectVisiable = true;
            isTimeLeftShow = false;
            collectDrawable = R.drawable.collect_look;

        }else if ("7".equals(goods.getG_type())) {
            isCollectVisiable = true;
            isTimeLeftShow = false;
        }

        // The delete view shows only when status is "1" and is_jump is "0".
        delViewVisiable = "1".equals(status) && "0".equals(this.goods.getIs_jump());
    }

    public boolean isAd() {
        return isAd;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    private boolean isAd;

    public int getToBuyColor(Context mContext) {

        if(TextUtils.isEmpty(goods.getGoods_type_color())) {
            toBuyColor = mContext.getResources().getColor(R.color.common_grey_80);
        }else {
            // The color string is read from its third character on and prefixed with "#", so
            // "0xFF6600" becomes "#FF6600". A string shorter than two characters makes substring
            // throw, and Color.parseColor throws IllegalArgumentException for text that is not a
            // valid color.
            toBuyColor = Color.parseColor("#" + goods.getGoods_type_color().substring(2).trim());
        }
        return toBuyColor;
    }

    /**
     * Returns a color resource id (R.color.white by default, R.color.common_green for status "1"),
     * not a resolved color, so the caller resolves it against resources.
     */
    public int getStateColor() {
        return stateColor;
    }


    /**
     * For g_type "7" the icon is recomputed on every call, so it follows favorite changes made
     * after construction. Other types return the constructor's value, which is 0 unless g_type was
     * "6".
     */
    public int getCollectDrawable(Context mContext) {
        if ("7".equals(goods.getG_type())) {
            updateCollectStatue(mContext);
        }
        return collectDrawable;
    }

    @Override
    public String toString() {
        return "AdapterGoodsBean [isBuyOver=" + isBuyOver + "]";
    }

    private static final int PRIME = 31;
    private boolean isMulti;


    @Override
    public int hashCode() {
        final int prime = PRIME;
        int result = 1;
        // Hash and equality depend only on goods, so two beans over equal goods are equal whatever
        // their flags. Beans from the Object constructor have null goods, so they hash to 31 * 1 +
        // 0 = 31 and compare equal to each other.
        result = prime * result + ((goods == null) ? 0 : goods.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AdapterGoodsBean other = (AdapterGoodsBean) obj;
        if (goods == null) {
            if (other.goods != null)
                return false;
        } else if (!goods.equals(other.goods))
            return false;
        return true;
    }

    private  void updateCollectStatue(Context mContext) {
        // Picks collected or collect from FavorManager.isFavorite for this goods id and goods
        // type.
        boolean favorite = FavorManager.isFavorite(mContext, goods.getGoods_id(), goods.getGoods_type());
        collectDrawable = favorite ? R.drawable.collected : R.drawable.collect;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public Object muiltiBean;

    /**
     * Only muiltiBean and isMulti are set and goods stays null. getToBuyColor and
     * getCollectDrawable dereference goods and throw NullPointerException on such a bean, while
     * the other getters return their defaults.
     */
    public AdapterGoodsBean(Object muiltiBean) {
        this.muiltiBean = muiltiBean;
        isMulti = true;
    }
}
