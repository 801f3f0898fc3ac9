/*
 * Supplies the pages of a fragment pager. The page count and titles come from the titles array
 * passed in, and positions 0 and 1 each get a fresh ListFrameFrament.
 */
package com.mileno.photoeditor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mileno.photoeditor.fragments.ListFrameFrament;

public class FramePagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public FramePagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.titles = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ListFrameFrament();
                break;
            case 1:
                fragment = new ListFrameFrament();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null titles array gives zero pages, so getPageTitle is then never asked for a
        // position.
        return titles == null ? 0 : titles.length;
    }
}
