/*
 * Parcelable model of one promoted app, filled by Gson from promo.json and carried inside
 * CategoryList parcels.
 */
package meltevio.app.callerscreendialer.splashdata.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app of the feed: its name, image address and store link.
 */
public class AppList implements Parcelable {

    /**
     * Rebuilds instances and arrays on unmarshalling; CategoryList passes it to
     * createTypedArrayList.
     */
    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            return new AppList(in);
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };
    /**
     * Gson matches these field names to the JSON keys, so renaming one breaks parsing.
     */
    private String appName;
    private String appImage;
    private String appUrl;

    /**
     * Reads in the same order writeToParcel writes, name then image then url; any change must be
     * made in both places.
     */
    protected AppList(Parcel in) {
        appName = in.readString();
        appImage = in.readString();
        appUrl = in.readString();
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(appImage);
        dest.writeString(appUrl);
    }
}
