/*
 * Binds each HomeHotResp.UserBean into a list row showing nickname, portrait, fans count and a
 * marker icon. Clicking the portrait logs an analytics event and opens PersonalDetailsActivity.
 * The extras tell that screen whether the user is the signed-in one and which id to show. Clicks
 * on the fans count and on imageView4 only log the same analytics event. BaseQuickAdapter calls
 * convert for each row, which simply delegates to bindItem so subclasses can override the binding.
 */
package com.torlevia.indescribable.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.bean.resp.HomeHotResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.RoundedImageView;

import java.util.List;

public class HomeHotAdapter extends BaseQuickAdapter<HomeHotResp.UserBean, BaseViewHolder> {

    /**
     * Used both for starting activities and as the analytics context.
     */
    private Context context;

    public HomeHotAdapter(Context context, int layoutResId, List<HomeHotResp.UserBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHotResp.UserBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final HomeHotResp.UserBean item) {
        // Holders are recycled, so both branches must set padding. Position 0 gets a right padding
        // of 16 px, position 1 gets none, position 2 gets 16 again, and so on.
        if (helper.getAdapterPosition() % 2 == 0) {
            ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout_item);
            constraintLayout.setPadding(0, 0, 16, 0);
        } else {
            ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout_item);
            constraintLayout.setPadding(0, 0, 0, 0);
        }

        helper.setText(R.id.tv_actor_name, item.getNickname());

        ImageView ivSupport = helper.getView(R.id.iv_support);

        // A recommend value equal to "999" hides the icon with INVISIBLE, which keeps its space so
        // the row layout does not shift.
        if (TextUtils.equals("999", item.getRecommend())) {
            ivSupport.setVisibility(View.INVISIBLE);
        } else {
            ivSupport.setVisibility(View.VISIBLE);
        }

        RoundedImageView icon = helper.getView(R.id.iv_actot_picture);
        icon.setCornerRadius(4.0F);
        CommonUtils.loadImage(item.getPortrait(), icon, R.mipmap.tupian_zhanwei, R.mipmap.tupian_zhanwei);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "home_hotlist_picture");

                Intent intent = new Intent(context, PersonalDetailsActivity.class);
                // Comparing the row id with the stored uid picks "oneself" when they match and
                // "other" otherwise; a null id and a null uid count as equal under
                // TextUtils.equals.
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, (TextUtils.equals(item.getId(), UserManager.getInstance().getUid()))?"oneself": "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getId());
                context.startActivity(intent);

            }
        });

        TextView tvFans = helper.getView(R.id.tv_fans_count);
        tvFans.setText(item.getFans_num());
        tvFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "home_hotlist_fans");
            }
        });


        // Sends the same event name as the fans count, so both clicks are counted together.
        helper.getView(R.id.imageView4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "home_hotlist_fans");
            }
        });
    }
}
