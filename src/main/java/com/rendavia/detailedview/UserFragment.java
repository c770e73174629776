/*
 * Builds a fragment whose whole view is one centred TextView showing the title passed to
 * newInstance. The title is stored in the arguments Bundle under "title", which Android keeps when
 * it recreates the fragment.
 */
package com.rendavia.detailedview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab page that only shows its title. DetailViewHome uses it for tabs past the fourth.
 */
public class UserFragment extends Fragment {

    public static UserFragment newInstance(String title) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setGravity(Gravity.CENTER);
        // This needs an instance made by newInstance, because getArguments() is null for a
        // fragment built with the bare constructor.
        tvTitle.setText(getArguments().getString("title"));
        return tvTitle;
    }
}
