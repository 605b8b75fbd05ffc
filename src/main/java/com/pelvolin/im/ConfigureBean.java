/*
 * Holds one set of user, app and display settings as plain mutable fields with getter and setter
 * pairs, and lets that set pass between Android components through a Parcel. writeToParcel writes
 * the fields in one fixed sequence, and the protected Parcel constructor reads them back in that
 * same sequence. CREATOR is the hook the platform calls to rebuild an instance from a Parcel.
 * Booleans travel as single bytes. No field is checked, so any string may be null and any number
 * may be zero.
 */
package com.pelvolin.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigureBean implements Parcelable {

    private String uid;    //用户id
    private String username;    //用户名
    private String sign;    //认证签名
    private String avatar;   //头像
    private String packagename;     //包名
    /**
     * Kept as a raw long, and copied through the Parcel with writeLong and readLong without any
     * unit conversion.
     */
    private long deltatime;     //服务器时间差
    private boolean isShowPhone;     //是否显示电话号码
    private String jpId;
    private boolean isMaa;
    private int appClient;
    private int appPlatform;
    private boolean isOfficialVersion;		//是否官方版本
    private String jpTicks;
    private String ipPhone;  //联系电话一
    private String phoneNumber;  //联系电话二
    private String OnlineUrl;
    private String dropdownpic;  //首页下拉广告

    /**
     * The utm field is declared further down. Java allows members in any order, so this accessor
     * pair still reads and writes that field.
     */
    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    private String utm;
    private String loginSource;
    private String jpAppName;
    private String jpAppVersion;
    private String jpPlatform;
    private String jpToSwitch;
    private String jpFreshUtype;
    private String jpGoodsUtype;
    private String jpUserGroup;
    private String jpLocation;
    private String jpFeature;
    private int cartNum;
    private boolean guestSwitch;
    private long currentTime;

    public String getJpAppName() {
        return jpAppName;
    }

    public void setJpAppName(String jpAppName) {
        this.jpAppName = jpAppName;
    }

    public String getJpAppVersion() {
        return jpAppVersion;
    }

    public void setJpAppVersion(String jpAppVersion) {
        this.jpAppVersion = jpAppVersion;
    }

    public String getJpId() {
        return jpId;
    }

    public void setJpId(String jpId) {
        this.jpId = jpId;
    }

    public String getJpTicks() {
        return jpTicks;
    }

    public void setJpTicks(String jpTicks) {
        this.jpTicks = jpTicks;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public boolean isGuestSwitch() {
        return guestSwitch;
    }

    public void setGuestSwitch(boolean guestSwitch) {
        this.guestSwitch = guestSwitch;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getJpPlatform() {
        return jpPlatform;
    }

    public void setJpPlatform(String jpPlatform) {
        this.jpPlatform = jpPlatform;
    }

    public int getAppClient() {
        return appClient;
    }

    public void setAppClient(int appClient) {
        this.appClient = appClient;
    }

    public int getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(int appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getJpToSwitch() {
        return jpToSwitch;
    }

    public void setJpToSwitch(String jpToSwitch) {
        this.jpToSwitch = jpToSwitch;
    }

    public String getJpFreshUtype() {
        return jpFreshUtype;
    }

    public void setJpFreshUtype(String jpFreshUtype) {
        this.jpFreshUtype = jpFreshUtype;
    }

    public String getJpGoodsUtype() {
        return jpGoodsUtype;
    }

    public void setJpGoodsUtype(String jpGoodsUtype) {
        this.jpGoodsUtype = jpGoodsUtype;
    }

    public String getJpUserGroup() {
        return jpUserGroup;
    }

    public void setJpUserGroup(String jpUserGroup) {
        this.jpUserGroup = jpUserGroup;
    }

    public String getJpLocation() {
        return jpLocation;
    }

    public void setJpLocation(String jpLocation) {
        this.jpLocation = jpLocation;
    }

    public String getJpFeature() {
        return jpFeature;
    }

    public void setJpFeature(String jpFeature) {
        this.jpFeature = jpFeature;
    }

    public boolean isShowPhone() {
        return isShowPhone;
    }

    public void setShowPhone(boolean showPhone) {
        isShowPhone = showPhone;
    }

    public long getDeltatime() {
        return deltatime;
    }

    public void setDeltatime(long deltatime) {
        this.deltatime = deltatime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public boolean isMaa() {
        return isMaa;
    }

    public void setMaa(boolean maa) {
        isMaa = maa;
    }

    public boolean isOfficialVersion() {
        return isOfficialVersion;
    }

    public void setOfficialVersion(boolean officialVersion) {
        isOfficialVersion = officialVersion;
    }

    public String getIpPhone() {
        return ipPhone;
    }

    public void setIpPhone(String ipPhone) {
        this.ipPhone = ipPhone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOnlineUrl() {
        return OnlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        OnlineUrl = onlineUrl;
    }

    public String getDropdownpic() {
        return dropdownpic;
    }

    public void setDropdownpic(String dropdownpic) {
        this.dropdownpic = dropdownpic;
    }

    /**
     * Returning 0 tells the platform that the Parcel written below holds no special objects such
     * as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must be matched by a read of the same type at the same position in the
        // Parcel constructor. Adding, removing or moving a field on only one side shifts every
        // later value. For example, writing cartNum before jpFeature without changing the reader
        // would make readString consume the int's bytes.
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.sign);
        dest.writeString(this.avatar);
        dest.writeString(this.packagename);
        dest.writeLong(this.deltatime);
        // Booleans go out as byte 1 for true and byte 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isShowPhone ? (byte) 1 : (byte) 0);
        dest.writeString(this.jpId);
        dest.writeByte(this.isMaa ? (byte) 1 : (byte) 0);
        dest.writeInt(this.appClient);
        dest.writeInt(this.appPlatform);
        dest.writeByte(this.isOfficialVersion ? (byte) 1 : (byte) 0);
        dest.writeString(this.jpTicks);
        dest.writeString(this.ipPhone);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.OnlineUrl);
        dest.writeString(this.dropdownpic);
        dest.writeString(this.utm);
        dest.writeString(this.loginSource);
        dest.writeString(this.jpAppName);
        dest.writeString(this.jpAppVersion);
        dest.writeString(this.jpPlatform);
        dest.writeString(this.jpToSwitch);
        dest.writeString(this.jpFreshUtype);
        dest.writeString(this.jpGoodsUtype);
        dest.writeString(this.jpUserGroup);
        dest.writeString(this.jpLocation);
        dest.writeString(this.jpFeature);
        // These last three fields (int, byte, long) must stay the final reads in the constructor
        // as well, or currentTime would be taken from the wrong bytes.
        dest.writeInt(this.cartNum);
        dest.writeByte(this.guestSwitch ? (byte) 1 : (byte) 0);
        dest.writeLong(this.currentTime);
    }

    /**
     * The no-argument form leaves every string null, every number 0 and every boolean false, so
     * callers fill it through the setters.
     */
    public ConfigureBean() {
    }

    /**
     * Used only through CREATOR. It consumes the Parcel from its current position in the exact
     * order writeToParcel produced, so both methods must be edited together.
     */
    protected ConfigureBean(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
        this.sign = in.readString();
        this.avatar = in.readString();
        this.packagename = in.readString();
        this.deltatime = in.readLong();
        // `!= 0` turns the stored byte back into a boolean, so 1 gives true and 0 gives false.
        this.isShowPhone = in.readByte() != 0;
        this.jpId = in.readString();
        this.isMaa = in.readByte() != 0;
        this.appClient = in.readInt();
        this.appPlatform = in.readInt();
        this.isOfficialVersion = in.readByte() != 0;
        this.jpTicks = in.readString();
        this.ipPhone = in.readString();
        this.phoneNumber = in.readString();
        this.OnlineUrl = in.readString();
        this.dropdownpic = in.readString();
        this.utm = in.readString();
        this.loginSource = in.readString();
        this.jpAppName = in.readString();
        this.jpAppVersion = in.readString();
        this.jpPlatform = in.readString();
        this.jpToSwitch = in.readString();
        this.jpFreshUtype = in.readString();
        this.jpGoodsUtype = in.readString();
        this.jpUserGroup = in.readString();
        this.jpLocation = in.readString();
        this.jpFeature = in.readString();
        this.cartNum = in.readInt();
        this.guestSwitch = in.readByte() != 0;
        this.currentTime = in.readLong();
    }

    /**
     * Parcelable requires a public static field with exactly this name. Without it the platform
     * cannot recreate the bean from an Intent or Bundle.
     */
    public static final Parcelable.Creator<ConfigureBean> CREATOR = new Parcelable.Creator<ConfigureBean>() {
        @Override
        public ConfigureBean createFromParcel(Parcel source) {
            return new ConfigureBean(source);
        }

        @Override
        public ConfigureBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The platform fills
            // it when it unparcels arrays of this type.
            return new ConfigureBean[size];
        }
    };
}
