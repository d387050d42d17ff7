/*
 * A video zone, either a file or an external link, plus a Parcelable carrier of its source,
 * external flag and title; the frame is not carried.
 */
package com.brisanor.android.cmn.models.interactivity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoVO extends ZoneVO {
    /**
     * An absolute file path, or the link as given when external.
     */
    public String src;
    public boolean external;
    public String title;

    public static class VideoVOParcelable implements Parcelable {
        public String src;
        public boolean external;
        public String title;

        public VideoVOParcelable(VideoVO vo) {
            src = vo.src;
            external = vo.external;
            title = vo.title;
        }

        /**
         * Reads in the order writeToParcel writes; the flag comes back true for any nonzero byte.
         */
        protected VideoVOParcelable(Parcel in) {
            src = in.readString();
            external = in.readByte() != 0;
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(src);
            // The flag is stored as one byte, 1 for true and 0 for false, and must stay between
            // src and title to match the reading order.
            dest.writeByte((byte) (external ? 1 : 0));
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoVOParcelable> CREATOR = new Creator<VideoVOParcelable>() {
            @Override
            public VideoVOParcelable createFromParcel(Parcel in) {
                return new VideoVOParcelable(in);
            }

            @Override
            public VideoVOParcelable[] newArray(int size) {
                return new VideoVOParcelable[size];
            }
        };
    }
}
