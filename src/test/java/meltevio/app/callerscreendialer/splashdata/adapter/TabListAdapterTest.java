/*
 * Checks under Robolectric that every bind of a rated row writes its own rating text from 4.3 to
 * 4.8. One app is parsed from JSON with Gson, then a single holder is created and bound many
 * times, with its text cleared before each bind.
 */
package meltevio.app.callerscreendialer.splashdata.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meltevio.app.callerscreendialer.R;
import meltevio.app.callerscreendialer.splashdata.modal.AppList;

@RunWith(RobolectricTestRunner.class)
public class TabListAdapterTest {

    @Test
    public void everyBindOfARatedRowShowsARatingOfItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<AppList> apps = new Gson().fromJson("[{\"appName\":\"Notes\",\"appImage\":\"\",\"appUrl\":\"market://details?id=a\"}]",
                new TypeToken<ArrayList<AppList>>() {
                }.getType());
        TabListAdapter adapter = new TabListAdapter(context, apps, "1");
        // The holder is made once and reused, as a recycled row would be.
        TabListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        TextView rating = holder.itemView.findViewById(R.id.txtRating);
        // A draw that matches no case would leave the text of the row's earlier bind.
        for (int i = 0; i < 200; i++) {
            // After clearing, a bind that sets no text leaves an empty string, which fails the
            // match.
            rating.setText("");
            adapter.onBindViewHolder(holder, 0);
            // The pattern accepts exactly one decimal digit, so "4.5" passes while "4.9" and
            // "4.50" fail.
            assertTrue(rating.getText().toString().matches("4\\.[3-8]"));
        }
    }
}
