/*
 * Robolectric test that reaches Themes from MainActivity's button and taps a wallpaper. It checks
 * that the selection mark moves, that the choice is stored under "wp" and that a new call screen
 * paints it.
 */
package meltevio.app.callerscreendialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Visibility of the selection mark on the grid cell at position.
     */
    static int mark(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.iv_wpselected).getVisibility();
    }

    @Test
    public void choosingWallpaperMovesMarkAndDressesCallScreens() {
        // With nothing stored, Themes loads this static, so wp1 starts marked.
        Themes.wp = R.drawable.wp1;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnThemes).performClick();
        Themes themes = Robolectric.buildActivity(Themes.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rvWallpapers);
        assertEquals(3, grid.getChildCount());
        assertEquals(View.VISIBLE, mark(grid, 0));
        assertEquals(View.GONE, mark(grid, 2));

        // Tapping the third image selects wp3.
        grid.getChildAt(2).findViewById(R.id.iv_wpitem).performClick();
        // Idling lets the grid redraw the marks before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mark(grid, 0));
        assertEquals(View.VISIBLE, mark(grid, 2));
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.prefName, Context.MODE_PRIVATE);
        assertEquals(R.drawable.wp3, preferences.getInt("wp", 0));

        // Resetting the static proves the call screen takes the stored wp3 from preferences, not
        // from the static.
        Themes.wp = R.drawable.wp1;
        InscreenActivity screen = Robolectric.setupActivity(InscreenActivity.class);
        assertEquals(R.drawable.wp3, shadowOf(screen.findViewById(R.id.callRoot).getBackground()).getCreatedFromResId());
    }
}
