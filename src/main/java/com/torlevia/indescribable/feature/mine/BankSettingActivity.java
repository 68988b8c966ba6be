/*
 * Shows the bank card setup screen: it sets the toolbar as the action bar, makes the title back
 * area log an analytics event and close the screen, and places BankSettingFragment into the
 * container layout.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseActivity;

public class BankSettingActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FrameLayout titleBack = (FrameLayout) findViewById(R.id.rl_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BankSettingActivity.this, "banksetting_back");
                BankSettingActivity.this.finish();
            }
        });

        // The fragment's own back-press handling also logs the same event and finishes this
        // activity, so both back paths behave alike.
        loadRootFragment(R.id.fl_container, BankSettingFragment.newInstance());
    }

}
