/*
 * Shows the apps of one TabList as a scrolling list. createInstance packs the TabList and a
 * position into the arguments Bundle, and onCreateView reads them back. It then concatenates the
 * app_data of every category into one list and hands that list to a TabListAdapter. The first
 * category's orientation decides both the adapter's row layout and whether a vertical linear or a
 * three-column grid layout manager is used.
 */
package meltevio.app.callerscreendialer.splashdata.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import meltevio.app.callerscreendialer.R;
import meltevio.app.callerscreendialer.splashdata.adapter.TabListAdapter;
import meltevio.app.callerscreendialer.splashdata.modal.AppList;
import meltevio.app.callerscreendialer.splashdata.modal.TabList;

public class AppListFragment extends Fragment {

    public static final String TAB_LIST_KEY = "ItemTabObject";
    public static final String TAB_POSITION = "TabPosition";
    TabList tabList;
    private RecyclerView rvApplist;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private int currentTab;
    private String orientation;
    private ArrayList<AppList> lstAppLists;
    private TabListAdapter objTabListAdapter;

    public AppListFragment() {
    }

    /**
     * Arguments are kept when Android re-creates the fragment, and onCreateView expects the
     * TabList key to be present.
     */
    public static AppListFragment createInstance(TabList tabList, int position) {

        AppListFragment objItemTabFragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_LIST_KEY, tabList);
        args.putInt(TAB_POSITION, position);
        objItemTabFragment.setArguments(args);

        return objItemTabFragment;
    }

    /**
     * Needs orientation, lstAppLists and both layout managers already set, so it runs only at the
     * end of onCreateView.
     */
    private void setRecyclerView() {


        rvApplist.setVisibility(View.VISIBLE);
        // The adapter receives lstAppLists itself, so a call to its resetAppList would refill this
        // fragment's list.
        objTabListAdapter = new TabListAdapter(getActivity(), lstAppLists, orientation);

        if (orientation.equals("1")) {
            rvApplist.setLayoutManager(linearLayoutManager);
        } else {
            rvApplist.setLayoutManager(gridLayoutManager);
        }
        rvApplist.setAdapter(objTabListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);

        Bundle args = getArguments();
        tabList = args.getParcelable(TAB_LIST_KEY);
        currentTab = args.getInt(TAB_POSITION, -1);

        rvApplist = view.findViewById(R.id.rvAppList);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstAppLists = new ArrayList<>();

        // With no categories nothing is set up: no adapter is attached and orientation stays null.
        // For example, categories A with 2 apps, B with none and C with 3 apps give 5 rows in that
        // order, laid out by A's orientation.
        if (tabList.getCategories() != null && tabList.getCategories().size() > 0) {
            orientation = tabList.getCategories().get(0).getOrientation();
            for (int i = 0; i < tabList.getCategories().size(); i++) {

                if (tabList.getCategories().get(i).getApp_data() != null && tabList.getCategories().get(i).getApp_data().size() > 0) {
                    lstAppLists.addAll(tabList.getCategories().get(i).getApp_data());
                }
            }
            setRecyclerView();
        }
        return view;
    }
}
