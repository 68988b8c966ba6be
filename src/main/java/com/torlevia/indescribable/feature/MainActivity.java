/*
 * Hosts the container layout and, on a fresh launch, loads MainFragment into it as the root
 * fragment. It is registered with RxBus from onCreate until onDestroy, and it starts
 * LongRunningService on every creation.
 */
package com.torlevia.indescribable.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseActivity;
import com.torlevia.indescribable.feature.update.LongRunningService;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        // On recreation the saved state brings back the existing root fragment, so loading it
        // again would add a second MainFragment.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
        RxBus.get().register(this);
        // Runs on every onCreate, including recreation after a configuration change.
        startService(new Intent(this, LongRunningService.class));
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
