/*
 * Describes an image-sequence zone as a title and ordered frame paths, with a nested Parcelable
 * form that carries both fields through an Intent extra: writeToParcel writes them and CREATOR
 * rebuilds them.
 */
package com.brisanor.android.cmn.models.interactivity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImageSequenceVO extends ZoneVO {
    public String title;
    /**
     * Absolute paths of the frames, in order.
     */
    public ArrayList<String> frames = new ArrayList<String>();

    public static class ImageSequenceVOParcelable implements Parcelable {
        public String title;
        public ArrayList<String> frames;

        public ImageSequenceVOParcelable(ImageSequenceVO vo) {
            title = vo.title;
            // Assigns the VO's list itself, not a copy, so a change to either shows in both until
            // the object is parcelled.
            frames = vo.frames;
        }

        protected ImageSequenceVOParcelable(Parcel in) {
            // Reads the title, then the frames, in the order writeToParcel writes them; swapping
            // either side would misread the parcel.
            title = in.readString();
            frames = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeStringList(frames);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageSequenceVOParcelable> CREATOR = new Creator<ImageSequenceVOParcelable>() {
            @Override
            public ImageSequenceVOParcelable createFromParcel(Parcel in) {
                return new ImageSequenceVOParcelable(in);
            }

            @Override
            public ImageSequenceVOParcelable[] newArray(int size) {
                return new ImageSequenceVOParcelable[size];
            }
        };
    }
}
