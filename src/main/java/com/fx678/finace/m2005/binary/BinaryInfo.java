package com.fx678.finace.m2005.binary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product binary options are traded on (one of ApiConstants.DEFAULT_CODES), as its quote gives
 * it: exchange, code, name, decimal count, and its direction today ("涨" up or "跌" down against
 * the last close).
 */
public class BinaryInfo implements Parcelable {
    /**
     * All five fields are strings and may be null. They travel as one string array.
     */
    private final String excode;
    private final String code;
    private final String codeName;
    private final String decimal;
    private final String direction;

    public BinaryInfo(String excode, String code, String codeName, String decimal, String direction) {
        this.excode = excode;
        this.code = code;
        this.codeName = codeName;
        this.decimal = decimal;
        this.direction = direction;
    }

    public String getExcode() {
        return excode;
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getDecimal() {
        return decimal;
    }

    public String getDirection() {
        return direction;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order is the order createFromParcel reads by index. A new field must be added
        // in both places, at the same position.
        dest.writeStringArray(new String[]{excode, code, codeName, decimal, direction});
    }

    public static final Creator<BinaryInfo> CREATOR = new Creator<BinaryInfo>() {
        public BinaryInfo createFromParcel(Parcel in) {
            String[] f = in.createStringArray();
            return new BinaryInfo(f[0], f[1], f[2], f[3], f[4]);
        }

        public BinaryInfo[] newArray(int size) {
            return new BinaryInfo[size];
        }
    };
}
