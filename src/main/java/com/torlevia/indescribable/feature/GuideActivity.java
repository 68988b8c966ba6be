package com.torlevia.indescribable.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torlevia.indescribable.adapter.GuideAdapter;
import com.torlevia.indescribable.util.UserManager;

/**
 * The launcher: the guide pages on first entry (their last page enters MainActivity), otherwise
 * straight to MainActivity.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserManager.getInstance().isFirstEnter()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new GuideAdapter(this));
        setContentView(pager);
    }
}
