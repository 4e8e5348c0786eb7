/*
 * Supplies rows from the list_appstore_exit2 layout for a list of AppList entries. A ViewHolder
 * tag means only newly inflated rows run findViewById and get the blink animation on their install
 * text. Each getView call fills the name and loads the logo through Glide for the given position.
 */
package meltevio.app.callerscreendialer.splashdata.adapter;

import android.app.Activity;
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

public class AppList_AdapterExit2 extends BaseAdapter {

    private ArrayList<AppList> appLists;
    private Activity mActivity;

    public AppList_AdapterExit2(Activity mActivity, ArrayList<AppList> appList) {

        this.mActivity = mActivity;
        // appLists is the caller's list object itself.
        this.appLists = appList;

    }

    @Override
    public int getCount() {
        // Counts the entries in the caller's list at call time.
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position, not the AppList entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView is the only case that inflates; reused rows cast their tag back to
        // the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new ViewHolder();

            holder.logoImage = convertView.findViewById(R.id.imglogo);
            holder.nameText = convertView.findViewById(R.id.txtname);
            holder.installText = convertView.findViewById(R.id.txtInstall);
            holder.installText.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.blink));

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(appLists.get(position).getAppName());
        // The launcher icon stands in until Glide has the image, which is center-cropped into the
        // logo view.
        Glide.with(mActivity).load(appLists.get(position).getAppImage()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(holder.logoImage);
        Runtime.getRuntime().gc();

        return convertView;
    }

    static class ViewHolder {

        ImageView logoImage;
        TextView nameText;
        TextView installText;
    }
}
