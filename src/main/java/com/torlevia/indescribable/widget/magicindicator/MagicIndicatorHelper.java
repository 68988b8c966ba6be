/*
 * Connects a MagicIndicator to a ViewPager through a page change listener and immediately syncs it
 * to the pager's current page.
 */
package com.torlevia.indescribable.widget.magicindicator;

import android.support.v4.view.ViewPager;

public class MagicIndicatorHelper {

    /**
     * Makes the indicator follow the pager's page and scroll, starting from its current page.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener only reports later changes, so the current page is pushed now. The zero
        // offset gives the current title a full transition and places the line under it.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }
}
