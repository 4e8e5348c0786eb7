/*
 * Feeds a list of AppList entries to an adapter-backed list view, one row per entry built from the
 * list_appstore_exit layout. getView inflates a row only when no recycled view is given, caches
 * its child views in a ViewHolder kept as the row's tag, then sets the name and loads the logo
 * with Glide. The row count is read from the caller's list object, which the constructor keeps
 * rather than copying.
 */
package meltevio.app.callerscreendialer.splashdata.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import meltevio.app.callerscreendialer.R;
import meltevio.app.callerscreendialer.splashdata.modal.AppList;

public class AppList_AdapterExit extends BaseAdapter {

    private static LayoutInflater inflater = null;
    int screenWidth;
    ArrayList<AppList> appList = new ArrayList<>();
    private Activity activity;

    public AppList_AdapterExit(Activity activity, ArrayList<AppList> listItems) {
        this.activity = activity;
        appList = listItems;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AppList stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore_exit, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.logoImage = convertView.findViewById(R.id.imglogo);
            viewHolder.nameText = convertView.findViewById(R.id.txtname);
            viewHolder.installText = convertView.findViewById(R.id.txtInstall);
            // The blink animation is attached once, when the row is created.
            viewHolder.installText.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(appList.get(position).getAppName());

        // Glide shows the launcher icon until the image arrives and center-crops it into the logo
        // view.
        Glide.with(activity).load(appList.get(position).getAppImage()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(viewHolder.logoImage);
        Runtime.getRuntime().gc();

        return convertView;
    }


    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView installText;
    }
}
