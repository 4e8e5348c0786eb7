/*
 * Robolectric tests of the launcher: the switches writing their own preference keys, the
 * permission request, the two services and the boot receivers they register, the Themes and ring
 * buttons, the promo pager's list and grid pages with their store links, and the back-press exit
 * dialog. Each test builds a fresh MainActivity, which parses the bundled promo.json, so the
 * counts and names checked come from that asset.
 */
package meltevio.app.callerscreendialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meltevio.app.callerscreendialer.Service.IncomingCallService;
import meltevio.app.callerscreendialer.Service.OutgoingCallService;
import meltevio.app.callerscreendialer.receiver.IncomingBroadcastReceiver;
import meltevio.app.callerscreendialer.receiver.OutgoingBroadcastReceiver;
import meltevio.app.callerscreendialer.splashdata.fragment.AppListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsServicesAsksPermissionsAndSwitchesWritePreferences() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences preferences = app.getSharedPreferences(MainActivity.prefName, Context.MODE_PRIVATE);

        // A missing key reads as false, so one click turns incoming on while outgoing stays
        // unwritten; the defaults passed to getBoolean are the opposite of the expected values, so
        // a missing key fails the check.
        activity.findViewById(R.id.swIncoming).performClick();
        assertTrue(preferences.getBoolean("incoming", false));
        assertFalse(preferences.getBoolean("outgoing", false));
        activity.findViewById(R.id.swOutgoing).performClick();
        // Each listener writes only its own key: after these clicks outgoing is on and incoming is
        // back off.
        activity.findViewById(R.id.swIncoming).performClick();
        assertFalse(preferences.getBoolean("incoming", true));
        assertTrue(preferences.getBoolean("outgoing", false));

        // containsAll leaves the order and any extra permission free.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS)));

        // Started services come back in start order, incoming first and then outgoing.
        Intent incoming = shadowOf(app).getNextStartedService();
        Intent outgoing = shadowOf(app).getNextStartedService();
        assertEquals(IncomingCallService.class.getName(), incoming.getComponent().getClassName());
        assertEquals(OutgoingCallService.class.getName(), outgoing.getComponent().getClassName());
        // Running onStartCommand registers the receivers; among those listening for boot
        // completion, the incoming one registers first.
        Robolectric.buildService(IncomingCallService.class, incoming).create().startCommand(0, 1);
        Robolectric.buildService(OutgoingCallService.class, outgoing).create().startCommand(0, 1);
        List<BroadcastReceiver> bootReceivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_BOOT_COMPLETED)) {
                bootReceivers.add(wrapper.broadcastReceiver);
            }
        }
        assertTrue(bootReceivers.get(0) instanceof IncomingBroadcastReceiver);
        assertTrue(bootReceivers.get(1) instanceof OutgoingBroadcastReceiver);

        // Each launch button starts its activity by class.
        activity.findViewById(R.id.btnThemes).performClick();
        assertEquals(Themes.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnRing).performClick();
        assertEquals(RingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagerShowsRatedListAndGridThatOpenStoreLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<Fragment> pages = new ArrayList<>();
        // ViewPager keeps the neighbouring page alive by default, so with two tabs both fragments
        // exist without swiping.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppListFragment) {
                pages.add(fragment);
            }
        }
        assertEquals(2, pages.size());

        // The first page is the rated list: a non-grid layout with three rows whose ratings read
        // from 4.3 to 4.8.
        RecyclerView list = (RecyclerView) pages.get(0).getView().findViewById(R.id.rvAppList);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView rating = (TextView) list.getChildAt(i).findViewById(R.id.txtRating);
            assertTrue(rating.getText().toString().matches("4\\.[3-8]"));
        }
        TextView name = (TextView) list.getChildAt(2).findViewById(R.id.txtname);
        assertEquals("Call Recorder", name.getText().toString());

        // The second page is a three-column grid of three apps.
        RecyclerView grid = (RecyclerView) pages.get(1).getView().findViewById(R.id.rvAppList);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());

        // Tapping a card opens its store link as an ACTION_VIEW intent.
        grid.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=meltevio.app.livewallpapers", view.getDataString());

        // With activity checking on, a started intent that nothing resolves fails, so the adapter
        // shows its toast instead.
        shadowOf(app).checkActivities(true);
        grid.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsFirstCategoryInExitList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lvExit = dialog.findViewById(R.id.lvExit);
        // The exit list shows the first tab's first category, which holds two apps in the asset.
        assertEquals(2, lvExit.getAdapter().getCount());
        TextView name = (TextView) lvExit.getAdapter().getView(1, null, lvExit).findViewById(R.id.txtname);
        assertEquals("Photo Caller", name.getText().toString());

        // Row clicks map to the same list the adapter shows, so row 0 opens the first app's link.
        shadowOf(lvExit).performItemClick(0);
        assertEquals("market://details?id=meltevio.app.flashalerts", shadowOf(app).getNextStartedActivity().getDataString());

        // Exit dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
