/*
 * Lists purchase records, each row showing the record's avatar, nickname, truncated amount, time
 * and type. Rows of the type "加微信" also show either a confirm-to-add button or a state label,
 * chosen by is_friend. Confirming goes through an AskPopView dialog and posts a MakeFriendEvent on
 * RxBus carrying the row position and the record id. A row tap either posts a StartBrotherEvent
 * carrying a SearchDetailsFragment for the record's post, or opens the personal details screen for
 * uid. popView and rootLayout are shared by all rows: popView holds the latest dialog, and
 * rootLayout holds the root of the row bound last.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.MakeFriendEvent;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.feature.search.SearchDetailsFragment;
import com.torlevia.indescribable.network.bean.resp.MyPurchaseResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.popview.AskPopView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyPushaseAdapter extends BaseQuickAdapter<MyPurchaseResp, BaseViewHolder> {
    private Activity activity;
    /**
     * Read by the dialog's button listeners at click time, so it must be assigned before the
     * dialog can be clicked; showAddFriendDialog assigns it before show.
     */
    private AskPopView popView;
    private LinearLayout rootLayout;


    public MyPushaseAdapter(Context context, List<MyPurchaseResp> data, Activity activity) {
        super(R.layout.item_mypuchases, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPurchaseResp item) {
        bindPurchase(helper, item);
    }

    protected void bindPurchase(final BaseViewHolder helper, final MyPurchaseResp item) {
        CircleImageView civ_icon = helper.getView(R.id.civ_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_fl_money = helper.getView(R.id.tv_fl_money);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_type = helper.getView(R.id.tv_type);
        ImageView iv_type = helper.getView(R.id.iv_type);
        TextView tv_state = helper.getView(R.id.state);
        TextView tv_Confirm_to_add = helper.getView(R.id.tv_Confirm_to_add);
        LinearLayout ll_all = helper.getView(R.id.ll_all);
        rootLayout = helper.getView(R.id.rl_root);
        CommonUtils.loadImage(item.getPortrait(), civ_icon, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        tv_name.setText(item.getNickname());
        // order_amount is parsed as a float and truncated toward zero, so "12.8" gives "12饭粒". A
        // non-numeric amount throws NumberFormatException.
        tv_fl_money.setText((int) Float.parseFloat(item.getOrder_amount()) + "饭粒");
        tv_time.setText(CommonUtils.formatMinute(item.getCreate_time()));
        // The text is always the raw type name. Each known type gets its own icon, and any other
        // type name falls back to shang_icon.
        if (TextUtils.equals(item.getType_name(), "动态红包")) {
            tv_type.setText(item.getType_name());
            iv_type.setImageResource(R.mipmap.hongbao_icons);
        } else if (TextUtils.equals(item.getType_name(), "加微信")) {
            tv_type.setText(item.getType_name());
            iv_type.setImageResource(R.mipmap.tianjiaweixin_icon);
        } else {
            tv_type.setText(item.getType_name());
            iv_type.setImageResource(R.mipmap.shang_icon);
        }
        // The add button and the state label exclude each other. Only the "加微信" type shows one of
        // them: is_friend "0" shows the button, and any other value shows the label. All other
        // types hide both.
        if (TextUtils.equals(item.getType_name(), "加微信")) {
            if (TextUtils.equals(item.getIs_friend(), "0")) {
                tv_Confirm_to_add.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);
            } else {
                tv_Confirm_to_add.setVisibility(View.GONE);
                tv_state.setVisibility(View.VISIBLE);
            }
        } else {
            tv_Confirm_to_add.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
        }
        // Set on every row even when the button is hidden. The adapter position is read at click
        // time, so the event carries the row's current position.
        tv_Confirm_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddFriendDialog(helper.getAdapterPosition(), item.getId());
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the "动态红包" type, is_delete "2" shows a toast and opens nothing. Any other
                // value posts the post detail fragment on RxBus, for a subscriber outside the
                // adapter to start.
                if (TextUtils.equals(item.getType_name(), "动态红包")) {
                    if (TextUtils.equals(item.getIs_delete(), "2")) {
                        ToastUtil.showToast("该动态因涉嫌违规已被删除");
                    } else {
                        RxBus.get().post(new StartBrotherEvent(SearchDetailsFragment.newInstance(item.getDynamic_id())));
                    }
                } else {
                    Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                    // Passes "oneself" when the record's uid equals the logged-in user's uid, and
                    // "other" otherwise.
                    intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, TextUtils.equals(item.getUid(), UserManager.getInstance().getUid()) ? "oneself" : "other");
                    intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getUid());
                    activity.startActivity(intent);
                }
            }
        });


    }

    /**
     * Builds a fresh dialog on each call, replacing popView. The dialog is shown on rootLayout,
     * the root of the row bound most recently.
     */
    private void showAddFriendDialog(final int position, final String id) {
        AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
        builder.setTitle(R.string.already_added)
                .setConfirmText(R.string.confirm)
                .setCancelText(R.string.cancel)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter does not change the item itself; updating is_friend and the
                        // row is left to the handler of MakeFriendEvent.
                        RxBus.get().post(new MakeFriendEvent(position, id));
                        popView.dismiss();
                    }
                }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        popView = builder.create(activity);
        popView.show(rootLayout);
    }

}
