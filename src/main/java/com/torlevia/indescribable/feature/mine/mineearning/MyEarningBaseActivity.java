/*
 * Hosts the earnings flow by setting a container layout and loading MineEarningsFragement as the
 * root fragment in fl_container; the withdraw screen is started from there.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseActivity;

public class MyEarningBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        loadRootFragment(R.id.fl_container, MineEarningsFragement.newInstance());
    }
}
