/*
 * Parcelable model of one pager tab, filled by Gson from promo.json, holding the categories that
 * MainActivity's pages and exit dialog read.
 */
package meltevio.app.callerscreendialer.splashdata.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One tab of the promoted apps feed, made of categories.
 */
public class TabList implements Parcelable {

    public static final Creator<TabList> CREATOR = new Creator<TabList>() {
        @Override
        public TabList createFromParcel(Parcel in) {
            return new TabList(in);
        }

        @Override
        public TabList[] newArray(int size) {
            return new TabList[size];
        }
    };
    private ArrayList<CategoryList> categories;

    protected TabList(Parcel in) {
        // Reads the list that writeToParcel wrote with writeTypedList, rebuilding each element
        // through CategoryList.CREATOR.
        categories = in.createTypedArrayList(CategoryList.CREATOR);
    }

    /**
     * MainActivity's exit dialog takes the first element, so the list must not be empty there.
     */
    public ArrayList<CategoryList> getCategories() {
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
    }
}
