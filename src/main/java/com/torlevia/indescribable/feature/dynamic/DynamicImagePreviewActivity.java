/*
 * Hosts the image preview screen: it reads the image list and starting index from the launching
 * intent, then loads a preview fragment built from them into the container layout.
 */
package com.torlevia.indescribable.feature.dynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jph.takephoto.model.TImage;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseActivity;

import java.util.ArrayList;

public class DynamicImagePreviewActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container);
        ArrayList<TImage> imgs = (ArrayList<TImage>) getIntent().getSerializableExtra("imgs");
        // A missing position extra falls back to the first image, index 0.
        int position = getIntent().getIntExtra("position", 0);

        loadRootFragment(R.id.fl_container,DynamicImagePreviewFragment.newInstance(imgs,position));
    }
}
