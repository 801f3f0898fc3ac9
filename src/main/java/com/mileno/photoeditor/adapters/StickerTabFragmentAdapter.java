/*
 * Makes one pager tab for each StickerCategory in the sticker list held by AppConfigs. Each tab's
 * StickerTabFragment receives that category's id in its arguments under STICKER_CATEGORY_ID. Each
 * tab's title is the category name in upper case.
 */
package com.mileno.photoeditor.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mileno.photoeditor.AppConfigs;
import com.mileno.photoeditor.fragments.StickerTabFragment;
import com.mileno.photoeditor.models.StickerCategory;

import java.util.List;

public class StickerTabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is read once, during construction, and getCount calls size on it, so it must
     * already be non-null by then.
     */
    private List<StickerCategory> categories = AppConfigs.getInstance().stickers;

    public StickerTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new StickerTabFragment();
        Bundle bundle = new Bundle();
        // The category's id is passed, not the tab position, so the two can differ.
        bundle.putInt("STICKER_CATEGORY_ID", categories.get(position).id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // toUpperCase uses the device's default locale.
        return this.categories.get(position).name.toUpperCase();
    }
}
