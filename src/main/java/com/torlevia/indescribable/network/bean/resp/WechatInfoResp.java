/*
 * Holds a WeChat id and an amount of money, and implements Parcelable so one reply can be passed
 * inside a Bundle or Intent and rebuilt on the other side.
 */
package com.torlevia.indescribable.network.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class WechatInfoResp implements Parcelable {
    private String wechat;
    private String money;

    public String getWechat() {
        return wechat;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, wechat then money, must match the read order in createFromParcel.
        // Swapping one side would swap the two values.
        dest.writeString(wechat);
        dest.writeString(money);
    }

    /**
     * Parcelable needs this field to rebuild instances. It sets the private fields directly
     * because the class has no setters.
     */
    public static final Creator<WechatInfoResp> CREATOR = new Creator<WechatInfoResp>() {
        @Override
        public WechatInfoResp createFromParcel(Parcel in) {
            WechatInfoResp resp = new WechatInfoResp();
            resp.wechat = in.readString();
            resp.money = in.readString();
            return resp;
        }

        @Override
        public WechatInfoResp[] newArray(int size) {
            return new WechatInfoResp[size];
        }
    };
}
