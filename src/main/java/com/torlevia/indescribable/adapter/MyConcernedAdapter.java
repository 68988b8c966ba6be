/*
 * Binds each entry, keyed by fans_id, to a row with avatar, nickname and fan count, and opens that
 * entry's profile screen on a row or avatar tap. Only the avatar and name taps log analytics
 * events, and they reuse the event names of the followed-users list. The activity passed in both
 * launches the profile screen and receives those events.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.bean.resp.MyConcernedResp;
import com.torlevia.indescribable.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyConcernedAdapter extends BaseQuickAdapter<MyConcernedResp, BaseViewHolder> {
    private Activity activity;


    public MyConcernedAdapter(List<MyConcernedResp> data, Activity activity) {
        super(R.layout.item_my_concerned, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConcernedResp item) {
        bindConcerned(helper, item);

    }

    /**
     * Sets every listener again on each call, so a recycled row always acts on the item it
     * currently shows.
     */
    protected void bindConcerned(BaseViewHolder helper, final MyConcernedResp item) {
        CircleImageView iv_icon = helper.getView(R.id.ci_icon);
        LinearLayout ll_all = helper.getView(R.id.ll_all);
        CommonUtils.loadImage(item.getPortrait(), iv_icon, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getNickname());
        // Shows a fixed label followed by fans_num; for example, fans_num 12 gives "粉丝：12".
        helper.setText(R.id.tv_fans, "粉丝："+item.getFans_num());
        // Profile taps pass fans_id, where the follow list passes follow_id, with the fixed value
        // "other" as ARG_IS_ONESELF.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getFans_id());
                activity.startActivity(intent);
            }
        });
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "myConcerned_icon");
                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getFans_id());
                activity.startActivity(intent);
            }
        });
        // The name tap logs the event only and opens no screen.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "myConcerned_name");
            }
        });


    }

}
