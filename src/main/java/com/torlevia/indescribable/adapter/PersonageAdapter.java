/*
 * Binds each entry to a row with avatar, nickname, creation time and content text, with no click
 * handling.
 */
package com.torlevia.indescribable.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.PersonageResp;
import com.torlevia.indescribable.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PersonageAdapter extends BaseQuickAdapter<PersonageResp, BaseViewHolder> {


    public PersonageAdapter(Context context, List<PersonageResp> data) {
        super(R.layout.item_personage, data);
        // Stores the given context in the base adapter's mContext field.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonageResp item) {
        bindPersonage(helper, item);

    }

    protected void bindPersonage(BaseViewHolder helper, PersonageResp item) {
        CircleImageView civ_icon = helper.getView(R.id.civ_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_describe = helper.getView(R.id.tv_describe);
        // Uses the default avatar as both the placeholder and the error image.
        CommonUtils.loadImage(item.getPortrait(), civ_icon, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        tv_name.setText(item.getNickname());
        // create_time is shown as given, with no formatting, unlike the other lists that format
        // their times.
        tv_time.setText(item.getCreate_time());
        tv_describe.setText(item.getContent());

    }

}
