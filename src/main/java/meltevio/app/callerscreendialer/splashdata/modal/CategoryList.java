/*
 * Parcelable model of one category: an orientation string and the apps in it, both filled by Gson
 * from the keys orientation and app_data.
 */
package meltevio.app.callerscreendialer.splashdata.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A group of promoted apps. Orientation "1" shows them as a list with ratings, any other value as
 * a grid.
 */
public class CategoryList implements Parcelable {

    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        @Override
        public CategoryList createFromParcel(Parcel in) {
            return new CategoryList(in);
        }

        @Override
        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };
    private String orientation;
    /**
     * Named like the JSON key Gson fills it from; getApp_data hands out this list itself, not a
     * copy.
     */
    private ArrayList<AppList> app_data;

    /**
     * Order matters: orientation first, then the app list read with AppList.CREATOR, mirroring
     * writeToParcel.
     */
    protected CategoryList(Parcel in) {
        orientation = in.readString();
        app_data = in.createTypedArrayList(AppList.CREATOR);
    }

    public String getOrientation() {
        return orientation;
    }

    public ArrayList<AppList> getApp_data() {
        return app_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orientation);
        dest.writeTypedList(app_data);
    }
}
