package com.ixnonex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages of fragments whose titles a SlidingTabLayout shows.
 */
public class RehearsalAdapter extends OrderListAdapter {
    public RehearsalAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
