/*
 * Hosts MyRechargeFragment in fl_container, passing the launching intent's "mili" extra, which is
 * null when the extra is absent.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseActivity;

public class MyAccountBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        loadRootFragment(R.id.fl_container, MyRechargeFragment.newInstance(getIntent().getStringExtra("mili")));
    }
}
