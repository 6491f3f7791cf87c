/*
 * A pay method entry that can be passed between screens as a Parcelable. The Parcel constructor
 * and writeToParcel move the same six fields in the same order, and CREATOR rebuilds the object
 * from that. Only isSelected can change after construction.
 */
package com.umbrella.im.xxcore.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A pay method of the wallet's pay list: its NewPayTypeEnum id, name, icon, balance, state. */
public class NewPayTypeBean implements Parcelable {
    private int id;
    private String itemName;
    private String imgName;
    private String balance;
    private int isSelected;
    private int status;

    public NewPayTypeBean() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order (an int, three strings, two ints). A new
     * field must go in at the same place in both methods, or every later value shifts.
     */
    protected NewPayTypeBean(Parcel in) {
        id = in.readInt();
        itemName = in.readString();
        imgName = in.readString();
        balance = in.readString();
        isSelected = in.readInt();
        status = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getImgName() {
        return imgName;
    }

    public String getBalance() {
        return balance;
    }

    /** 1 when this method is the chosen one. */
    public int getIsSelected() {
        return isSelected;
    }

    /**
     * Takes the raw int, so callers mark the chosen method with 1 and clear the others themselves;
     * nothing here keeps just one selected.
     */
    public void setSelected(int selected) {
        isSelected = selected;
    }

    /** 0 when this method can't be used now. */
    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(itemName);
        dest.writeString(imgName);
        dest.writeString(balance);
        dest.writeInt(isSelected);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<NewPayTypeBean> CREATOR = new Creator<NewPayTypeBean>() {
        @Override
        public NewPayTypeBean createFromParcel(Parcel in) {
            return new NewPayTypeBean(in);
        }

        @Override
        public NewPayTypeBean[] newArray(int size) {
            return new NewPayTypeBean[size];
        }
    };
}
