/*
 * Holds one zixun row and lets it travel inside a Parcel, such as an Intent extra. writeToParcel
 * writes the six fields, and CREATOR rebuilds the object through the Parcel constructor, which
 * reads them back in the same sequence. The getters and setters only read or write a field.
 */
package com.lin.majiabao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the zixun table; icon is null when the entry has no picture.
 */
public class InfoEntity implements Parcelable {

    public long id;
    public String title;
    public String time;
    public String desc;
    public String type;
    public String icon;

    public InfoEntity() {
    }

    /**
     * Fields are read by position, not by name. A field added or moved here must be added or moved
     * at the same place in writeToParcel, or every later field reads the wrong value.
     */
    public InfoEntity(Parcel in) {
        id = in.readLong();
        title = in.readString();
        time = in.readString();
        desc = in.readString();
        type = in.readString();
        icon = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    // Written in the same order the Parcel constructor reads; writeString keeps a null icon null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(desc);
        dest.writeString(type);
        dest.writeString(icon);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the entity; newArray
     * only sizes an empty array.
     */
    public static final Parcelable.Creator<InfoEntity> CREATOR = new Parcelable.Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "InfoEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
