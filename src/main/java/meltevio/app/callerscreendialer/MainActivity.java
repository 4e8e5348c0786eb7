/*
 * Launcher screen that starts both call services, asks for the phone permissions, binds the two
 * screen switches to preferences and fills a pager from assets/promo.json, which Gson parses into
 * TabList objects. The parsed tabLists are shared state: the pager adapter and the back-press exit
 * dialog both read them, so parsing must finish in onCreate before either is used.
 */
package meltevio.app.callerscreendialer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import meltevio.app.callerscreendialer.Service.IncomingCallService;
import meltevio.app.callerscreendialer.Service.OutgoingCallService;
import meltevio.app.callerscreendialer.splashdata.adapter.AppList_AdapterExit;
import meltevio.app.callerscreendialer.splashdata.adapter.TabListAdapter;
import meltevio.app.callerscreendialer.splashdata.fragment.AppListFragment;
import meltevio.app.callerscreendialer.splashdata.modal.AppList;
import meltevio.app.callerscreendialer.splashdata.modal.TabList;

/**
 * The launcher screen: switches for the incoming and outgoing call screens, the way to Themes and
 * RingActivity, and the promoted apps of assets/promo.json, one pager page a tab. Back opens the
 * exit list.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Name of the preference file every screen and test opens; the call screens read "wp" and
     * "callnumber" from it, and the switches write "incoming" and "outgoing".
     */
    public static String prefName = "callerscreen";
    SharedPreferences preferences;
    ArrayList<TabList> tabLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        // Both services start on every launch, incoming before outgoing.
        startService(new Intent(this, IncomingCallService.class));
        startService(new Intent(this, OutgoingCallService.class));
        // Request code 1; the answer and end buttons need ANSWER_PHONE_CALLS, and the phone state
        // and outgoing call broadcasts need the phone state and outgoing call permissions.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.ANSWER_PHONE_CALLS}, 1);
        bindSwitch(R.id.swIncoming, "incoming");
        bindSwitch(R.id.swOutgoing, "outgoing");

        // Try-with-resources closes the asset reader; Gson needs the TypeToken to keep the list's
        // element type, which erasure would otherwise lose.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("promo.json"))) {
            tabLists = new Gson().fromJson(reader, new TypeToken<ArrayList<TabList>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable promo.json stops the launch rather than showing an empty
            // pager.
            throw new RuntimeException(e);
        }
        ((ViewPager) findViewById(R.id.vpApps)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is built from its own tab and index; the pager asks only for positions
                // below getCount().
                return AppListFragment.createInstance(tabLists.get(position), position);
            }

            @Override
            public int getCount() {
                return tabLists.size();
            }
        });
    }

    /**
     * A key that was never written reads as false, so both screens start off; each toggle is saved
     * at once with apply, which writes in the background.
     */
    private void bindSwitch(int id, final String key) {
        Switch screenSwitch = findViewById(id);
        screenSwitch.setChecked(preferences.getBoolean(key, false));
        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(key, isChecked).apply();
            }
        });
    }

    /**
     * Public with a View parameter so a layout button can name it as its click handler.
     */
    public void openThemes(View view) {
        startActivity(new Intent(this, Themes.class));
    }

    public void openRing(View view) {
        startActivity(new Intent(this, RingActivity.class));
    }

    /**
     * Shows the first tab's first category of apps before leaving; a row opens its store link.
     */
    @Override
    public void onBackPressed() {
        // Needs at least one tab whose first category exists; apps is final, so the click listener
        // indexes the same list the adapter shows.
        final ArrayList<AppList> apps = tabLists.get(0).getCategories().get(0).getApp_data();
        final Dialog exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.dialog_exit);
        ListView lvExit = exitDialog.findViewById(R.id.lvExit);
        lvExit.setAdapter(new AppList_AdapterExit(this, apps));
        lvExit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TabListAdapter.openAppUrl(MainActivity.this, apps.get(position).getAppUrl());
            }
        });
        exitDialog.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first keeps the dialog window from being left on a finishing
                // activity.
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }
}
