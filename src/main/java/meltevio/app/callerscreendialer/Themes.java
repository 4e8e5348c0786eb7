/*
 * Shows three wallpapers in a three-column grid with the stored one marked, and saves a tapped one
 * both to the static wp and to preferences.
 */
package meltevio.app.callerscreendialer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lets the user choose the wallpaper of the call screens. The choice is kept in wp and stored under
 * "wp" in the app's preferences.
 */
public class Themes extends Activity implements WpAdapter.OnWpItemSelectListner {
    /**
     * Default and fallback: CallActivity uses it when "wp" has never been stored.
     */
    public static int wp = R.drawable.wp1;
    ArrayList<wallpaper> wallpapers = new ArrayList<>();
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        preferences = getSharedPreferences(MainActivity.prefName, MODE_PRIVATE);
        wp = preferences.getInt("wp", wp);
        // List order is grid order, so the pos passed to OnWpItemSelect indexes wallpapers
        // directly; a stored id not among these three leaves no wallpaper marked.
        for (int id : new int[]{R.drawable.wp1, R.drawable.wp2, R.drawable.wp3}) {
            wallpapers.add(new wallpaper(id, id == wp));
        }
        RecyclerView rvWallpapers = findViewById(R.id.rvWallpapers);
        rvWallpapers.setLayoutManager(new GridLayoutManager(this, 3));
        rvWallpapers.setAdapter(new WpAdapter(this, this, wallpapers));
    }

    @Override
    public void OnWpItemSelect(int pos) {
        // Stored with apply, so call screens opened later read it from preferences even if the
        // static is reset.
        wp = wallpapers.get(pos).getId();
        preferences.edit().putInt("wp", wp).apply();
    }
}
