/*
 * Binds each DynamicResp post into item_multi_picture. A row shows avatar, nickname, decoded
 * description, like and browse counts, tags, and either one picture or a grid backed by
 * PictureAdapter. Clicks either post RxBus events or log analytics events. StartBrotherEvent opens
 * login, image preview or report fragments, and LikeEvent or AttentionLikeEvent ask for a like.
 * listType picks between the "dynamics" and the attention variants. A locked single picture opens
 * PayPresenter, and the report icon opens a two-button bottom popup. Several fields are
 * overwritten on every bind, so they describe the most recently bound row, not the one a later
 * click came from.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.App;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.AttentionLikeEvent;
import com.torlevia.indescribable.bean.LikeEvent;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.home.ImageFragment;
import com.torlevia.indescribable.feature.home.ReportFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.bean.resp.DynamicResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.codec.ByteConverter;
import com.torlevia.indescribable.widget.popview.BottomSelectPopView;
import com.torlevia.indescribable.widget.popview.PayPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends BaseQuickAdapter<DynamicResp, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it holds the root of the most recently bound row; showPayPopup
     * hands it to PayPresenter.
     */
    LinearLayout rootLayout;
    GridLayoutManager layoutManager;
    private String category;
    private Activity  activity;
    /**
     * Shared by every row's preview click. It is cleared and refilled with a single URL just
     * before each ImageFragment is posted.
     */
    private ArrayList<String> previewImages = new ArrayList<>();
    /**
     * Set in bindItem before setupTags runs, because setupTags and its label inflater read this
     * field rather than a parameter.
     */
    private TagFlowLayout flowLayout;
    private List<String> tags = new ArrayList<>();
    private List<DynamicResp.ThumbBean> thumbs;
    private List<DynamicResp.ImagesBean> images;
    /**
     * Kept in a field so the popup's own button listeners can dismiss it.
     */
    private BottomSelectPopView reportPopup;
    /**
     * Exactly "dynamics" selects the dynamic event names and LikeEvent; any other value selects
     * the attention names and AttentionLikeEvent.
     */
    private String listType;
    private final BaseFragment fragment;

    @Override
    protected void convert(BaseViewHolder helper, DynamicResp item) {
        bindItem(helper, item);
    }

    public HotAdapter(List<DynamicResp> data, String category, Activity activity, String listType, BaseFragment fragment) {
        super(R.layout.item_multi_picture, data);
        this.category = category;
        this.activity = activity;
        this.listType = listType;
        this.fragment = fragment;
    }

    protected void bindItem(final BaseViewHolder helper, final DynamicResp item) {


        //头像
        CircleImageView icon = helper.getView(R.id.civ_icon);
        //昵称
        TextView name = helper.getView(R.id.tv_name);
        //内容
        TextView content = helper.getView(R.id.tv_content);
        //图片列表或者单张图片
        RecyclerView rvPicture = helper.getView(R.id.rv_picture);
        ImageView picture = helper.getView(R.id.iv_pic);
        LinearLayout llBrowser = helper.getView(R.id.ll_browse);
        //标签列表
        flowLayout = helper.getView(R.id.id_flowlayout);
        //点赞布局
        LinearLayout llLike = helper.getView(R.id.ll_like);
        //是否点赞
        ImageView ivLike = helper.getView(R.id.iv_like);
        //点赞数量
        TextView tvLike = helper.getView(R.id.tv_like_count);
        //查看数量
        TextView tvBrowser = helper.getView(R.id.tv_browse_count);
        //举报图标
        ImageView ivReport = helper.getView(R.id.iv_report);
        // Overwrites the shared field on each bind.
        rootLayout = helper.getView(R.id.ll_root);


        //设置头像
        CommonUtils.loadImage(item.getPortrait(), icon, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        //设置昵称
        name.setText(item.getNickname());
        //动态描述
        if (TextUtils.isEmpty(item.getDescrip())) {
            // A null or empty description hides the content view entirely.
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            // When ByteConverter returns null the raw text is shown. Otherwise the bytes are
            // turned into text with the platform default charset.
            byte[] decode = ByteConverter.decode(item.getDescrip());
            content.setText(decode == null ? item.getDescrip() : new String(decode));
        }
        //点赞数量
        if (item.getIs_agree() == 0) {
            // Only 0 shows the unliked icon; any other value shows the liked one.
            ivLike.setImageResource(R.mipmap.like_icon_weidianji);
        } else {
            ivLike.setImageResource(R.mipmap.like_icon);
        }
        tvLike.setText(item.getAgree_num());
        //浏览数量
        if (item.getAmount() == 0) {
            // Visibility depends on amount, while the displayed number comes from look_num. The
            // same amount is later passed as the price to the pay popup and to PictureAdapter.
            llBrowser.setVisibility(View.GONE);
        } else {
            llBrowser.setVisibility(View.VISIBLE);
            tvBrowser.setText(item.getLook_num());
        }
        //标签列表
        tags = item.getTag();
        // setupTags reads the tags field assigned just above, so these two steps must stay in this
        // order.
        setupTags();
        //图片
        if (item.getThumb() != null) {
            // Exactly one thumb uses the single ImageView. Two or more use the RecyclerView grid,
            // and an empty list also takes the grid branch.
            if (item.getThumb().size() == 1) {
                picture.setVisibility(View.VISIBLE);
                rvPicture.setVisibility(View.GONE);
                // With is_look 0, the first thumb's price decides. Integer.parseInt throws on a
                // null or non-numeric price, and the bind fails with it.
                if (item.getIs_look() == 0) {
                    //价格大于0时需付费查看
                    if (Integer.parseInt(item.getThumb().get(0).getPrice()) > 0) {
                        // A positive price shows a blurred image. Clicking it without a token
                        // opens login; with a token it opens the pay popup using the position read
                        // at click time.
                        CommonUtils.loadBlurImage(item.getThumb().get(0).getName(), picture, R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);
                        picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                                    RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("dynamic")));
                                } else {
                                    showPayPopup(item.getPortrait(), item.getNickname(), helper.getAdapterPosition(), item.getDid(), String.valueOf(item.getAmount()));
                                }
                            }
                        });
                    } else {
                        // Free pictures preview images.get(0), the entry from the images list
                        // rather than the thumb, as a one-item list starting at index 0.
                        CommonUtils.loadImage(item.getThumb().get(0).getName(), picture, R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);
                        picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                previewImages.clear();
                                previewImages.add(item.getImages().get(0).getName());
                                RxBus.get().post(new StartBrotherEvent(ImageFragment.newInstance(previewImages, 0)));
                            }
                        });
                    }
                } else {
                    // A non-zero is_look shows the first thumb unblurred and previews it exactly
                    // like a free picture.
                    CommonUtils.loadImage(item.getThumb().get(0).getName(), picture, R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);
                    picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewImages.clear();
                            previewImages.add(item.getImages().get(0).getName());
                            RxBus.get().post(new StartBrotherEvent(ImageFragment.newInstance(previewImages, 0)));
                        }
                    });
                }

            } else {
                picture.setVisibility(View.GONE);
                rvPicture.setVisibility(View.VISIBLE);
                thumbs = item.getThumb();
                images = item.getImages();
                // Four thumbs form a 2-column grid, two rows of two. Any other count uses 3
                // columns, so five thumbs lay out as 3 then 2.
                if (thumbs.size() == 4) {
                    layoutManager = new GridLayoutManager(App.getContext(), 2);
                } else {
                    layoutManager = new GridLayoutManager(App.getContext(), 3);
                }
                // A fresh PictureAdapter is built per bind. It is given the unlock state,
                // position, post id, listType and amount as price, so grid clicks can pay or
                // preview on their own.
                PictureAdapter adapter = new PictureAdapter(item.getPortrait(), item.getNickname(), thumbs, images, activity, item.getIs_look(),
                        helper.getAdapterPosition(), item.getDid(), listType, String.valueOf(item.getAmount()), fragment);
                rvPicture.setLayoutManager(layoutManager);
                rvPicture.setAdapter(adapter);
            }
        } else {
            // Without thumbs both picture views are hidden, so a recycled row shows no images.
            picture.setVisibility(View.GONE);
            rvPicture.setVisibility(View.GONE);
        }

        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the post id now, and the analytics event is logged as soon as it
                // opens.
                showReportPopup(item.getDid());

                if (TextUtils.equals(listType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_report");
                } else {
                    MobclickAgent.onEvent(activity, "attention_report");
                }
            }
        });

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a token. Without one the login fragment opens, and the position is
                // read at click time so it follows the current adapter position.
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    if (TextUtils.equals(listType, "dynamics")) {
                        RxBus.get().post(new LikeEvent(helper.getAdapterPosition(), item.getDid()));
                    } else {
                        RxBus.get().post(new AttentionLikeEvent(helper.getAdapterPosition(), item.getDid()));
                    }
                } else {
                    RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("dynamic")));
                }
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(listType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_tv_name");
                } else {
                    MobclickAgent.onEvent(activity, "attention_tv_name");
                }
            }
        });

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                // Same self check as the hot list, but keyed on the post author's uid.
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, (TextUtils.equals(item.getUid(), UserManager.getInstance().getUid()))?"oneself": "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, item.getUid());
                activity.startActivity(intent);

                if (TextUtils.equals(listType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_icon");
                } else {
                    MobclickAgent.onEvent(activity, "attention_icon");
                }
            }
        });

        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(listType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_flow");
                } else {
                    MobclickAgent.onEvent(activity, "attention_flow");
                }
            }
        });

        tvBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(listType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_lookPic_num");
                } else {
                    MobclickAgent.onEvent(activity, "attention_lookPic_num");
                }
            }
        });
    }

    /**
     * Builds a new TagAdapter over the current tags on each bind, inflating item_label for every
     * entry. mContext is the context held by BaseQuickAdapter.
     */
    private void setupTags() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        flowLayout.setAdapter(new TagAdapter(tags) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                return inflateLabel(parent, position, (String) o);
            }

            View inflateLabel(FlowLayout parent, int position, String label) {
                // Passing flowLayout as the parent with attach false gives the label its layout
                // params without adding it yet.
                TextView textView = (TextView) inflater.inflate(R.layout.item_label, flowLayout,
                        false);

                // Visibility is set from each label as it is inflated, so the last label inflated
                // decides the final state. An empty-string label hides the whole flow layout.
                if (TextUtils.equals(label, "")) {
                    flowLayout.setVisibility(View.GONE);
                } else {
                    flowLayout.setVisibility(View.VISIBLE);
                    textView.setText(label);
                }

                return textView;
            }
        });
    }

    private void showPayPopup(String portrait, String nickname, int position, String did, String price) {
        // A new PayPresenter is made on each request and bound to the owning fragment. It also
        // receives the list type, so payment results can be routed to the right list.
        new PayPresenter(fragment).requestPay(portrait, nickname, rootLayout, activity, position, did, listType, price);
    }

    private void showReportPopup(final String did) {
        // The first listener confirms the report by opening ReportFragment for this post id. The
        // second cancels and logs a cancel event. The field is already assigned by the time either
        // listener can run after show.
        reportPopup = new BottomSelectPopView(activity, "举报", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post(new StartBrotherEvent(ReportFragment.newInstance(did)));
                reportPopup.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPopup.dismiss();
                if (TextUtils.equals(listType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_report_cancel");
                } else {
                    MobclickAgent.onEvent(activity, "attention_report_cancel");
                }
            }
        });

        reportPopup.show();
    }
}
