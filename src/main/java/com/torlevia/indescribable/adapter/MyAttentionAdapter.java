/*
 * Binds each followed user to a row showing avatar, nickname, follow time and a follow-toggle
 * icon, and opens that user's profile screen on a row or avatar tap. A tap on the toggle icon
 * sends a request with the current user's token, and the answer is written back into the row's
 * item before the icon is redrawn. The fragment passed in supplies the lifecycle that the request
 * is bound to and is handed to the response subscriber. The activity launches the profile screens
 * and receives the analytics events.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.AttentionResp;
import com.torlevia.indescribable.network.bean.resp.MyConcernedResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyAttentionAdapter extends BaseQuickAdapter<MyConcernedResp, BaseViewHolder> {
    private Activity activity;
    /**
     * Hosts the toggle request: its lifecycle bounds the subscription, and it is passed to
     * ResponseSubscriber.
     */
    private BaseFragment fragment;


    public MyAttentionAdapter(BaseFragment fragment, List<MyConcernedResp> data, Activity activity) {
        super(R.layout.item_my_attention, data);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConcernedResp item) {
        bindAttention(helper, item);

    }

    /**
     * Called by convert on every bind, so all listeners are set again on each recycled row and
     * capture the item that row now shows.
     */
    protected void bindAttention(BaseViewHolder helper, final MyConcernedResp item) {
        CircleImageView iv_icon = helper.getView(R.id.ci_icon);
        LinearLayout ll_all = helper.getView(R.id.ll_all);
        CommonUtils.loadImage(item.getPortrait(), iv_icon, R.mipmap.touxiang_moren,
                R.mipmap.touxiang_moren);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getNickname());
        // Despite the view id, this row shows when the follow happened, formatted by
        // CommonUtils.formatTimestamp with the pattern given.
        helper.setText(R.id.tv_fans, CommonUtils.formatTimestamp(item.getFollow_time(), "yyyy-MM-dd HH:mm:ss"));
        final ImageView cancelView = helper.getView(R.id.iv_cancel_concerned);
        // Row and avatar taps open the same profile screen, with the fixed value "other" as
        // ARG_IS_ONESELF and follow_id as the id; only the avatar tap also logs an analytics
        // event.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getFollow_id());
                activity.startActivity(intent);
            }
        });
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "myConcerned_icon");
                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getFollow_id());
                activity.startActivity(intent);
            }
        });
        // A name tap only records an analytics event and opens nothing.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "myConcerned_name");
            }
        });
        // is_follow 1 draws wgzd_qxgz, and any other value, including 0, draws wgzd_jgz.
        if (item.getIs_follow() == 1) {
            cancelView.setImageResource(R.mipmap.wgzd_qxgz);
        } else {
            cancelView.setImageResource(R.mipmap.wgzd_jgz);
        }
        // The icon changes only after the server answers, and the item's is_follow follows it, so
        // a later rebind draws the same icon.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends one toggle request for follow_id. The icon stays as it is until
                // onNext runs.
                ApiClient.getApiService().
                        toggleAttention(UserManager.getInstance().getTokenJson(), item.getFollow_id())
                        .compose(SchedulerTransformer.schedulerTransformer())
                        .compose(ResultTransformer.resultTransformer())
                        .compose(fragment.bindToLifecycle())
                        .subscribe(new ResponseSubscriber(fragment) {
                            @Override
                            public void onNext(Object resp) {
                                updateFollowIcon((AttentionResp) resp);
                            }

                            public void updateFollowIcon(AttentionResp resp) {
                                item.setIs_follow(resp.getIs_follow());
                                // Maps 0 to wgzd_jgz and every other value to wgzd_qxgz.
                                if (resp.getIs_follow() == 0) {
                                    cancelView.setImageResource(R.mipmap.wgzd_jgz);
                                } else {
                                    cancelView.setImageResource(R.mipmap.wgzd_qxgz);
                                }
                            }
                        });
            }
        });


    }

}
