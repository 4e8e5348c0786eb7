/*
 * Fills a RecyclerView grid with wallpaper thumbnails, each drawn from a drawable resource id, and
 * shows a mark on the cell whose id equals Themes.wp. A thumbnail click first reports the position
 * to the listener, then clears every item's selected flag, sets the clicked one and rebinds all
 * rows. Because the listener runs before the rebind, any change it makes to Themes.wp is already
 * visible when the marks are redrawn.
 */
package meltevio.app.callerscreendialer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

class WpAdapter extends RecyclerView.Adapter<WpAdapter.MyviewHolder> {


    ArrayList<wallpaper> wallpapers;
    Context context;
    OnWpItemSelectListner listener;

    public WpAdapter(Context context, OnWpItemSelectListner listner, ArrayList<wallpaper> bgs) {
        this.context = context;
        this.wallpapers = bgs;
        this.listener = listner;
    }

    @Override
    public WpAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wp_item, parent, false);

        return new MyviewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        // The wallpaper id is used directly as a drawable resource id.
        holder.thumbnail.setImageResource(wallpapers.get(position).getId());

        // On a match this sets the item's flag but does not clear the others; only setSelected
        // does that.
        if (wallpapers.get(position).getId() == Themes.wp) {

            wallpapers.get(position).setSelect(true);

            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * Clearing every flag before setting one leaves at most one item selected.
     * notifyDataSetChanged then rebinds every visible row.
     */
    private void setSelected(int position) {
        for (int i = 0; i < wallpapers.size(); i++) {
            wallpapers.get(i).setSelect(false);
        }

        wallpapers.get(position).setSelect(true);

        notifyDataSetChanged();
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectedMark;

        public MyviewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.iv_wpitem);
            selectedMark = view.findViewById(R.id.iv_wpselected);

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnWpItemSelect(getAdapterPosition());
                    setSelected(getAdapterPosition());
                }
            });
        }
    }


    /**
     * Callback for a thumbnail tap. It receives the adapter position, not the wallpaper id.
     */
    public interface OnWpItemSelectListner {
        public void OnWpItemSelect(int pos);
    }

}
