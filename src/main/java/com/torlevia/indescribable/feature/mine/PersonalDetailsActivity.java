/*
 * Hosts PersonalDetailsFragment as the root fragment of the container layout and passes it two
 * intent extras read under the fragment's own key constants.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseActivity;

public class PersonalDetailsActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        // getStringExtra returns null for a missing extra, so either argument may reach
        // newInstance as null.
        loadRootFragment(R.id.fl_container, PersonalDetailsFragment.newInstance(getIntent().getStringExtra(PersonalDetailsFragment.ARG_IS_ONESELF),getIntent().getStringExtra(PersonalDetailsFragment.ARG_ID)));
    }
}
