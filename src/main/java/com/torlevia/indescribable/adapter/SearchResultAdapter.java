/*
 * Fills one search-result card with author name, description, avatar, up to four thumbnails plus a
 * count tile, and a row of tags. A tag equal to the search keyword is highlighted. The keyword is
 * set from outside through setKeyword and read each time a tag view is built, so rows must be
 * rebound for a new keyword to show. Each bind clears the picture strip and the tag layout before
 * filling them, because rows are recycled.
 */
package com.torlevia.indescribable.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.SearchResultResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.codec.ByteConverter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter {

    /**
     * Compared with each tag's text when its view is built; starts empty.
     */
    private String keyword = "";

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindResult(helper, (SearchResultResp.DynamicBean) item);
    }

    /**
     * The layout is chosen by the caller and must contain every view id read in bindResult.
     */
    public SearchResultAdapter(int layoutResId, List datas) {
        super(layoutResId, datas);
    }

    public void setKeyword(String key) {
        keyword = key;
    }

    protected void bindResult(BaseViewHolder holder, SearchResultResp.DynamicBean item) {
        TextView tv_search_name = holder.getView(R.id.tv_search_name);
        // Hidden when there is no nickname so the row collapses.
        if (TextUtils.isEmpty(item.getNickname())) {
            tv_search_name.setVisibility(View.GONE);
        } else {
            tv_search_name.setVisibility(View.VISIBLE);
            tv_search_name.setText(item.getNickname());
        }
        TagFlowLayout fl_lable = holder.getView(R.id.fl_lable);

        TextView tv_search_describle = holder.getView(R.id.tv_search_describle);
        if (TextUtils.isEmpty(item.getDescrip())) {
            tv_search_describle.setVisibility(View.GONE);
        } else {
            // If ByteConverter.decode returns null the raw text is shown; otherwise the bytes
            // become a string in the platform default charset.
            byte[] byteArray = ByteConverter.decode(item.getDescrip());
            String text;
            if (null == byteArray) {
                text = item.getDescrip();
            } else {
                text = new String(byteArray);
            }
            tv_search_describle.setText(text);
            tv_search_describle.setVisibility(View.VISIBLE);
        }
        CircleImageView iv_search_head = holder.getView(R.id.iv_search_head);
        CommonUtils.loadImage(item.getPortrait(), iv_search_head, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        LinearLayout ll_picture = holder.getView(R.id.ll_picture);

        // Clearing both containers first stops a recycled row from keeping the previous card's
        // thumbnails and tags.
        ll_picture.removeAllViews();
        fl_lable.removeAllViews();
        for (int i = 0; i < item.getImages().size(); i++) {
            // Indexes 0 to 3 become 50dp thumbnails; at index 4 a count tile is added and the loop
            // stops. Example: 7 images give four thumbnails plus a tile stating 7; 3 images give
            // three thumbnails and no tile.
            if (i < 4) {
                ImageView iv_picture = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) CommonUtils.dpToPx(mContext, 50),
                        (int) CommonUtils.dpToPx(mContext, 50));
                // This margin is in raw pixels, unlike the dp-based size.
                lp.rightMargin = 10;
                iv_picture.setLayoutParams(lp);
                iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // When is_look is 0, paid images are blurred; otherwise every image loads plainly.
                // Integer.parseInt throws on a non-numeric price.
                if (item.getIs_look() == 0) {
                    if (Integer.parseInt(item.getImages().get(i).getPrice()) == 0) {
                        CommonUtils.loadImage(item.getImages().get(i).getName(), iv_picture, R.mipmap.dongtaixiao_icon, R.mipmap.dongtaixiao_icon);
                    } else {
                        CommonUtils.loadBlurImage(item.getImages().get(i).getName(), iv_picture, R.mipmap.dongtaixiao_icon, R.mipmap.dongtaixiao_icon);
                    }
                } else {
                    CommonUtils.loadImage(item.getImages().get(i).getName(), iv_picture, R.mipmap.dongtaixiao_icon, R.mipmap.dongtaixiao_icon);
                }

                ll_picture.addView(iv_picture);
            } else {
                TextView textView = new TextView(mContext);
                textView.setText("共" + item.getImages().size() + "张");
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.level_2_words));
                textView.setTextSize(13f);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth((int) CommonUtils.dpToPx(mContext, 50));
                textView.setHeight((int) CommonUtils.dpToPx(mContext, 50));
                textView.setBackgroundResource(R.drawable.textview_background);
                ll_picture.addView(textView);
                break;
            }
        }

        // Tags are attached through a new TagAdapter on every bind.
        bindTags(fl_lable, item.getTag());
    }

    private void bindTags(final TagFlowLayout fl_lable, final List<String> tags) {
        // The anonymous adapter captures this row's tag list and flow layout.
        TagAdapter adapterGroup = new TagAdapter(tags) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                return createTagView(parent, position, (String) o);
            }

            public View createTagView(FlowLayout parent, int position, final String text) {
                TextView view = new TextView(mContext);
                // This text is replaced below when the tag is non-empty.
                view.setText("" + tags.get(position));
                view.setTextSize(14);
                view.setPadding(0, 0, 30, 0);
                // Example: with keyword "cat", the tag "cat" is drawn in the highlight color and
                // "cats" in the normal one.
                if (TextUtils.equals(keyword, tags.get(position))) {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.red_lable));
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.level_3_words));
                }
                // An empty tag hides the whole flow layout and a non-empty one shows it, so the
                // last tag view built decides visibility.
                if (TextUtils.equals(text, "")) {
                    fl_lable.setVisibility(View.GONE);
                } else {
                    fl_lable.setVisibility(View.VISIBLE);
                    view.setText(text);
                }
                return view;
            }
        };
        fl_lable.setAdapter(adapterGroup);
    }

}
