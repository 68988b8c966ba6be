/*
 * Shows the photos picked for a new post, each with a checkbox whose state is kept in its TImage.
 * An item without a compressed path is drawn as an add-picture tile instead. Checking a photo
 * records an analytics event. The checkbox is also registered as a child view, so the adapter's
 * child-click listener receives its taps.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jph.takephoto.model.TImage;
import com.torlevia.indescribable.App;
import com.torlevia.indescribable.R;

import java.util.List;

public class PhotoUploadAdapter extends BaseQuickAdapter<TImage, BaseViewHolder> {
    private final Activity activity;

    public PhotoUploadAdapter(List<TImage> data, Activity activity) {
        super(R.layout.item_photo_upload, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TImage item) {
        bindPhoto(helper, item);
    }

    protected void bindPhoto(BaseViewHolder helper, final TImage item) {
        CheckBox cb_check = helper.getView(R.id.cb_check);
        // The check state is restored from the item because checkbox views are recycled between
        // rows; the listener of the row this view showed before is dropped first.
        cb_check.setOnCheckedChangeListener(null);
        // The state is set while no listener is attached, so restoring it neither writes back to
        // the item nor logs an event.
        if (item.isCheck()) {
            cb_check.setChecked(true);
        } else {
            cb_check.setChecked(false);
        }
        // An empty compress path marks the add tile. It gets the placeholder image and a hidden
        // checkbox with no listener, so its check state is never changed here.
        if (TextUtils.isEmpty(item.getCompressPath())) {
            helper.setImageResource(R.id.iv_photo, R.mipmap.tianjiatupian_icon);
            cb_check.setVisibility(View.GONE);
        } else {

            // Loads through the application context rather than the activity.
            Glide.with(App.getContext())
                    .load(item.getCompressPath())
                    .into((ImageView) helper.getView(R.id.iv_photo));
            cb_check.setVisibility(View.VISIBLE);
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the new state back, so the next bind of this item restores it.
                    item.setCheck(isChecked);
                    if (isChecked) {
                        MobclickAgent.onEvent(activity, "publish_dynamic_check_picture");
                    }
                }
            });
        }
        // Registers the checkbox with the adapter's child-click callback, for add tiles too,
        // although their checkbox is hidden.
        helper.addOnClickListener(R.id.cb_check);

    }
}
