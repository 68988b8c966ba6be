/*
 * Fills one row of invited users with avatar, display name, masked username, reward and invite
 * time.
 */
package com.torlevia.indescribable.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.commonlib.util.UiUtils;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.InviteListResp;
import com.torlevia.indescribable.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReferralCenterAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindInvite(helper, (InviteListResp.Invite) item);
    }

    public ReferralCenterAdapter(List datas) {
        super(R.layout.item_referralcenter, datas);
    }

    protected void bindInvite(BaseViewHolder holder, InviteListResp.Invite item) {
        ImageView iv_head = holder.getView(R.id.ci_icon);
        CommonUtils.loadImage(item.getPortrait(), iv_head, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        TextView tv_name = holder.getView(R.id.tv_name);

        // Prefers the nickname; with no nickname a masked username is used, and with neither the
        // name view keeps whatever text it had.
        if (TextUtils.isEmpty(item.getNickname())) {
            if (!TextUtils.isEmpty(item.getUsername())) {
                StringBuilder inviteStrBuilder = new StringBuilder(item.getUsername());
                if (inviteStrBuilder.length() >= 3) {
                    // StringBuilder.replace clamps the end to the length, so characters 3 to 6
                    // become four stars: "abcdefghij" becomes "abc****hij", and "abcde" becomes
                    // "abc****".
                    inviteStrBuilder.replace(3, 7, "****");
                }
                tv_name.setText(inviteStrBuilder.toString());
            }
        } else {
            tv_name.setText(item.getNickname());
        }

        TextView tv_username = holder.getView(R.id.tv_username);
        // A missing username yields an empty builder, which skips the mask and clears the view.
        StringBuilder inviteStrBuilder = new StringBuilder(TextUtils.isEmpty(item.getUsername()) ? "" : item.getUsername());
        if (inviteStrBuilder.length() >= 3) {
            inviteStrBuilder.replace(3, 7, "****");
        }
        tv_username.setText(inviteStrBuilder.toString());

        // The reward is formatted by UiUtils and given a leading plus sign.
        holder.setText(R.id.tv_money, String.format("+%s",UiUtils.formatMoney(item.getInviter_money())));

        // Throws NumberFormatException on a null or non-numeric time; the value is read as
        // seconds.
        long inviteTimeVal = Long.parseLong(item.getCreate_time());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are scaled to milliseconds for Date; the formatter then applies the device's
        // default time zone.
        Date date = new Date(inviteTimeVal * 1000);
        holder.setText(R.id.tv_time, simpleDateFormat.format(date));
    }
}
