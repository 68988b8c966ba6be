/*
 * Supplies one SegmentationFragment per MessageBean to a ViewPager, each built up front from the
 * message title. Page count and page titles are both read from the same message list.
 */
package com.torlevia.indescribable.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlevia.indescribable.bean.MessageBean;
import com.torlevia.indescribable.feature.message.SegmentationFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private final List<MessageBean> messages;

    public MessageAdapter(FragmentManager fm, List<MessageBean> messages) {
        super(fm);

        this.messages = messages;

        // Fragments are added in message order, so each index in fragments matches the same index
        // in messages.
        for (MessageBean message : messages) {
            fragments.add(SegmentationFragment.newInstance(message.getTitle()));
        }
    }

    @Override
    public int getCount() {
        // Counting messages equals counting fragments, since the constructor made one fragment per
        // message.
        return messages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return messages.get(position).getTitle();
    }
}
