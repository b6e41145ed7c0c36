/*
 * Holds one chapter's id, title and position, and turns it into a Parcel and back so it can travel
 * inside an Intent.
 */
package com.lin.majiabao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the chapter table; passed to SectionActivity in the intent.
 */
public class ChapterEntity implements Parcelable {

    public long id;
    public String title;
    public long index;

    public ChapterEntity() {
    }

    /**
     * Reads a long, a string, then a long. Adding a field means adding it at the same position
     * here and in writeToParcel.
     */
    public ChapterEntity(Parcel in) {
        id = in.readLong();
        title = in.readString();
        index = in.readLong();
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

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    // Written in the same order the Parcel constructor reads.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(index);
    }

    /**
     * Android finds this field by its name, CREATOR, when it rebuilds the object from a Parcel, so
     * the name and the static modifier must stay.
     */
    public static final Parcelable.Creator<ChapterEntity> CREATOR = new Parcelable.Creator<ChapterEntity>() {
        @Override
        public ChapterEntity createFromParcel(Parcel in) {
            return new ChapterEntity(in);
        }

        @Override
        public ChapterEntity[] newArray(int size) {
            // The array comes back full of nulls for the caller to fill.
            return new ChapterEntity[size];
        }
    };
}
