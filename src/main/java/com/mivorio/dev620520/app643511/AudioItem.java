/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a new, empty item
 * for each one read back, so only the item's type passes through a parcel.
 */
package com.mivorio.dev620520.app643511;

import android.os.Parcel;
import android.os.Parcelable;

/** The item that the audio broadcast carries. */
public class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
