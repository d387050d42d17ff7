/*
 * A gallery zone: a title and the image paths, with a Parcelable carrier of just those two fields
 * so they can travel in a Bundle or Intent; the zone frame is not carried.
 */
package com.brisanor.android.cmn.models.interactivity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GalleryVO extends ZoneVO {
    public String title;
    /**
     * Absolute paths of the images.
     */
    public ArrayList<String> images = new ArrayList<String>();

    public static class GalleryParcelable implements Parcelable {
        public String title;
        public ArrayList<String> images;

        /**
         * Holds the very list of the zone, not a copy, so changes to either show in both until it
         * is parceled.
         */
        public GalleryParcelable(GalleryVO vo) {
            title = vo.title;
            images = vo.images;
        }

        /**
         * Reads in the order writeToParcel writes: title, then the list.
         */
        protected GalleryParcelable(Parcel in) {
            title = in.readString();
            images = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeStringList(images);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GalleryParcelable> CREATOR = new Creator<GalleryParcelable>() {
            @Override
            public GalleryParcelable createFromParcel(Parcel in) {
                return new GalleryParcelable(in);
            }

            @Override
            public GalleryParcelable[] newArray(int size) {
                return new GalleryParcelable[size];
            }
        };
    }
}
