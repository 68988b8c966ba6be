/*
 * Supplies the home tab fragments to a ViewPager, one per title in the given order. Each fragment
 * is built up front in the constructor, and its class is chosen by matching the title text. Page
 * titles come straight from the same list.
 */
package com.torlevia.indescribable.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.torlevia.indescribable.feature.home.AttentionFragment;
import com.torlevia.indescribable.feature.home.DynamicFragment;
import com.torlevia.indescribable.feature.home.HotFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles;

    public HomeViewPageAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;

        // Titles that match neither literal label fall through to AttentionFragment, so any
        // unexpected title still gets a page. The list index of each fragment equals its title's
        // index.
        for (String title : titles) {
            if (TextUtils.equals(title,"热门")) {
                fragments.add(HotFragment.newInstance());
            } else if (TextUtils.equals(title,"动态")){
                fragments.add(DynamicFragment.newInstance());
            } else {
                fragments.add(AttentionFragment.newInstance());
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is taken from titles, which matches fragments because the constructor adds
        // exactly one fragment per title.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
