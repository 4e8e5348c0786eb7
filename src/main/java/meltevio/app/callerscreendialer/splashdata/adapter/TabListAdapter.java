/*
 * Shows AppList entries in a RecyclerView in one of two forms chosen by the orientation string.
 * "1" gives rows from list_appstore2 with a star image and rating, and any other value gives rows
 * from list_appstore1 without them. The orientation set in the constructor drives
 * onCreateViewHolder, ViewHolder and onBindViewHolder alike, so all three must agree on which
 * views exist. Tapping a row's card opens that entry's URL through openAppUrl. The adapter holds
 * the caller's list object, and resetAppList refills that same object in place.
 */
package meltevio.app.callerscreendialer.splashdata.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import meltevio.app.callerscreendialer.R;
import meltevio.app.callerscreendialer.splashdata.modal.AppList;

public class TabListAdapter extends RecyclerView.Adapter<TabListAdapter.ViewHolder> {

    ArrayList<AppList> appList = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View inflatedView;
    private String orientation = "1";

    public TabListAdapter(Context context, ArrayList<AppList> mList, String orientation) {
        this.context = context;
        appList = mList;
        this.orientation = orientation;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TabListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // "1" selects the layout that has the rating views, and the ViewHolder looks those up
        // under the same test.
        if (orientation.equals("1")) {
            inflatedView = layoutInflater.inflate(R.layout.list_appstore2, parent, false);

        } else {
            inflatedView = layoutInflater.inflate(R.layout.list_appstore1, parent, false);
        }
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(TabListAdapter.ViewHolder holder, int position) {
        holder.nameText.setText(appList.get(position).getAppName());

        Glide.with(context).load(appList.get(position).getAppImage()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(holder.logoImage);

        // Only layout "1" has starImage and ratingText, so the rating is filled only for it; for
        // other layouts those fields are null.
        if (orientation.equals("1")) {
            Random rand = new Random();
            // random rating among 4.3, 4.4, ... 4.8, the ratings that have star images
            double randomNum = 4.3 + (rand.nextInt(6) / 10.0);
            // Formatting to one decimal absorbs floating-point error. For example, 4.3 + 0.1 may
            // land just below 4.4 in binary, and %.1f rounds it to "4.4". Locale.US keeps the
            // decimal separator a dot so the string matches the case labels.
            String rating = String.format(Locale.US, "%.1f", randomNum);

            // A fresh rating is drawn on every bind, so an app can show a different rating each
            // time it scrolls back into view.
            switch (rating) {
                case "4.3":
                    holder.ratingText.setText("4.3");
                    holder.starImage.setImageResource(R.drawable.fstar4_3);
                    break;
                case "4.4":
                    holder.ratingText.setText("4.4");
                    holder.starImage.setImageResource(R.drawable.fstar4_4);
                    break;
                case "4.5":
                    holder.ratingText.setText("4.5");
                    holder.starImage.setImageResource(R.drawable.fstar4_5);
                    break;
                case "4.6":
                    holder.ratingText.setText("4.6");
                    holder.starImage.setImageResource(R.drawable.fstar4_6);
                    break;
                case "4.7":
                    holder.ratingText.setText("4.7");
                    holder.starImage.setImageResource(R.drawable.fstar4_7);
                    break;
                case "4.8":
                    holder.ratingText.setText("4.8");
                    holder.starImage.setImageResource(R.drawable.fstar4_8);
                    break;
                // Not reached for the six values drawn above.
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Mutates the list object passed to the constructor, which the caller also holds. Because that
     * list is cleared before copying, passing the same object leaves the adapter empty.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void resetAppList(ArrayList<AppList> newList) {
        appList.clear();
        appList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Opens an app's store link. When no app can handle the VIEW intent for it, the catch shows a
     * toast instead of letting the exception escape.
     */
    public static void openAppUrl(Context context, String appUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inner, non-static class, so it can read the adapter's orientation, context and appList.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logoImage, starImage;
        TextView nameText, ratingText, installText;
        LinearLayout cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.imglogo);
            nameText = itemView.findViewById(R.id.txtname);

            if (orientation.equals("1")) {
                starImage = itemView.findViewById(R.id.ivStar);
                ratingText = itemView.findViewById(R.id.txtRating);
            }

            installText = itemView.findViewById(R.id.txtInstall);
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the URL follows the entry this holder currently shows.
                    openAppUrl(context, appList.get(getAdapterPosition()).getAppUrl());
                }
            });
        }
    }

}
