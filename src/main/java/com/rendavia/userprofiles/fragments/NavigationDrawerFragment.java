package com.rendavia.userprofiles.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rendavia.R;
import com.rendavia.utils.Utils;

/**
 * Side menu of NunoHome. Its rows follow the positions NunoHome handles: 0 Home, 1 Post new
 * service, 2 My account, 3 My posted services, 4 Notifications, 5 Change password, 6 Logout. A tap
 * closes the drawer and reports the position to the host through mCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the host activity. selectedItem is the title of the tapped row.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, Object selectedItem);
    }

    /**
     * The host activity, set in onAttach.
     */
    public NavigationDrawerCallbacks mCallbacks;
    /**
     * Static, so screens without a reference to this fragment can lock, unlock or close the
     * drawer. It holds the DrawerLayout passed to the last setUp.
     */
    public static DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(getResources().getColor(R.color.whitecolor));
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1, new String[]{
                getString(R.string.home_title),
                getString(R.string.post_new_service),
                getString(R.string.my_acc),
                getString(R.string.postservice_list),
                getString(R.string.Notification_title),
                getString(R.string.Change_pass_title),
                getString(R.string.logout)}));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * Keeps the drawer, locks it closed while the user is logged out (FragmentOldUser unlocks it on
     * login) and opens the first screen, since NunoHome adds none itself.
     */
    public void setUp(int fragmentId, Toolbar toolbar, DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        // The screen title is NunoHome's own toolbarTitle, so the action bar's title stays hidden.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (!Utils.getBooleanFromPreference(getString(R.string.logincheck), getActivity())) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        selectItem(0);
    }

    /**
     * Opens the drawer holding the view of fragmentId, unless it is locked closed.
     */
    public void drawerOpen(int fragmentId, DrawerLayout drawerLayout) {
        View drawerView = getActivity().findViewById(fragmentId);
        if (drawerLayout.getDrawerLockMode(drawerView) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public static void CloseSideMenu() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void selectItem(int position) {
        CloseSideMenu();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, mDrawerListView.getItemAtPosition(position));
        }
    }
}
