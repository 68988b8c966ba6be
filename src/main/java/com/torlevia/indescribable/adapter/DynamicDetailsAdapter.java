/*
 * Binds each dynamic post in a list to item_multi_picture and wires its actions. bindItem fills
 * the avatar, name, decoded description, pinned marker, like and browse counts and tags, then
 * picks a picture layout. One image goes to a single ImageView, possibly blurred behind a pay
 * prompt, and more images go to a nested grid driven by a MyPictureAdapter. Likes, pin changes and
 * deletions are posted on the RxBus with the row's adapter position and did. Login, image viewing
 * and reporting start fragments through the hosting BaseFragment. Fields such as tagLayout,
 * rootLayout, thumbs, images and layoutManager are overwritten on every bind, so they hold the
 * most recently bound row.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.App;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.CenterLikeEvent;
import com.torlevia.indescribable.bean.OperationEvent;
import com.torlevia.indescribable.bean.RemoveEvent;
import com.torlevia.indescribable.feature.home.ImageFragment;
import com.torlevia.indescribable.feature.home.ReportFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.network.bean.resp.PersonalDataDetailResp;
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

public class DynamicDetailsAdapter extends BaseQuickAdapter<PersonalDataDetailResp.DynamicBean, BaseViewHolder> {
    /**
     * "oneself" shows the pinned marker and a top/delete menu; any other value leads to the report
     * menu.
     */
    private String viewerType;
    private String topLabel;
    private Activity activity;
    /**
     * Set from the row being bound just before bindTags reads it.
     */
    private TagFlowLayout tagLayout;
    private List<String> tagList = new ArrayList<>();
    private String pageType;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private String extraId;
    /**
     * Root of the most recently bound row; showPayPopup hands it to PayPresenter.
     */
    LinearLayout rootLayout;
    /**
     * The sheet currently built; its own click handlers read this field to dismiss it.
     */
    private BottomSelectPopView popup;
    private final BaseFragment fragment;
    List<PersonalDataDetailResp.DynamicBean.ThumbBean> thumbs;
    List<PersonalDataDetailResp.DynamicBean.ImagesBean> images;
    GridLayoutManager layoutManager;

    public DynamicDetailsAdapter(@Nullable List<PersonalDataDetailResp.DynamicBean> data, String viewerType, Activity activity, String pageType, BaseFragment fragment) {
        super(R.layout.item_multi_picture, data);
        this.viewerType = viewerType;
        this.activity = activity;
        this.pageType = pageType;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalDataDetailResp.DynamicBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, PersonalDataDetailResp.DynamicBean dynamicBean) {
        CircleImageView circleImageView = helper.getView(R.id.civ_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        RecyclerView rvPicture = helper.getView(R.id.rv_picture);
        // Keeps the inner picture grid out of nested scrolling with the outer list.
        rvPicture.setNestedScrollingEnabled(false);
        ImageView ivPic = helper.getView(R.id.iv_pic);
        tagLayout = helper.getView(R.id.id_flowlayout);
        LinearLayout llBrowse = helper.getView(R.id.ll_browse);
        LinearLayout llLike = helper.getView(R.id.ll_like);
        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLike = helper.getView(R.id.tv_like_count);
        TextView tvBrowse = helper.getView(R.id.tv_browse_count);
        ImageView ivReport = helper.getView(R.id.iv_report);
        rootLayout = helper.getView(R.id.ll_root);
        TextView tvTop = helper.getView(R.id.tv_top);

        CommonUtils.loadImage(dynamicBean.getPortrait(), circleImageView, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);

        tvName.setVisibility(TextUtils.isEmpty(dynamicBean.getNickname()) ? View.GONE : View.VISIBLE);
        tvName.setText(dynamicBean.getNickname());


        if (TextUtils.isEmpty(dynamicBean.getDescrip())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            // decode may return null, in which case the raw description is shown. new
            // String(bytes) decodes with the platform default charset.
            byte[] bytes = ByteConverter.decode(dynamicBean.getDescrip());
            tvContent.setText(bytes == null ? dynamicBean.getDescrip() : new String(bytes));
        }

        // Only own posts touch the pinned marker: it shows solely on the row at adapter position 1
        // whose is_top is "1". For other viewer types its visibility is left as it was.
        if (TextUtils.equals(viewerType, "oneself")) {
            if (helper.getAdapterPosition() == 1) {
                if (TextUtils.equals(dynamicBean.getIs_top(), "1")) {
                    tvTop.setVisibility(View.VISIBLE);
                } else {
                    tvTop.setVisibility(View.GONE);
                }
            } else {
                tvTop.setVisibility(View.GONE);
            }
        }

        // An is_agree of 0 means not liked; any other value shows the liked icon.
        if (dynamicBean.getIs_agree() == 0) {
            ivLike.setImageResource(R.mipmap.like_icon_weidianji);
        } else {
            ivLike.setImageResource(R.mipmap.like_icon);
        }
        tvLike.setText(dynamicBean.getAgree_num());

        // The browse row is hidden when amount is 0, although the count it shows comes from
        // look_num.
        if (dynamicBean.getAmount() == 0) {
            llBrowse.setVisibility(View.GONE);
        } else {
            llBrowse.setVisibility(View.VISIBLE);
            tvBrowse.setText(dynamicBean.getLook_num());
        }

        // Replaces the field that bindTags reads, so it has to precede that call.
        tagList = dynamicBean.getTag();
        bindTags();

        // With null images, both ivPic and rvPicture are hidden for this row.
        if (dynamicBean.getImages() != null) {
            // Exactly one image uses ivPic and hides the grid; zero or several images use the
            // grid.
            if (dynamicBean.getImages().size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                rvPicture.setVisibility(View.GONE);

                // With is_look 0 and a first-thumb price above 0, the thumb is blurred and a tap
                // asks to pay. A price of 0, or any non-zero is_look, shows the thumb plainly, and
                // a tap opens the full image. For example, is_look 0 with price "5" blurs, and
                // with price "0" it doesn't.
                if (dynamicBean.getIs_look() == 0) {
                    // The price arrives as a string; one that isn't a whole number makes
                    // Integer.parseInt throw NumberFormatException while binding.
                    if (Integer.parseInt(dynamicBean.getThumb().get(0).getPrice()) > 0) {
                        CommonUtils.loadBlurImage(dynamicBean.getThumb().get(0).getName(), ivPic, R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);

                        ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty token means no login, so the tap opens the login page
                                // instead of the pay prompt.
                                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                                    fragment.start(LoginFragment.newInstance(""));
                                } else {
                                    // The adapter position is read at tap time, so it follows
                                    // moves made after binding; the amount is passed as text.
                                    showPayPopup(dynamicBean.getPortrait(), dynamicBean.getNickname(), helper.getAdapterPosition(), dynamicBean.getDid(),dynamicBean.getAmount() + "");
                                }
                            }
                        });
                    } else {
                        CommonUtils.loadImage(dynamicBean.getThumb().get(0).getName(), ivPic, R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);

                        ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shared list is cleared first so the viewer receives exactly
                                // one path, the full image rather than its thumb, opened at index
                                // 0.
                                selectedPaths.clear();
                                selectedPaths.add(dynamicBean.getImages().get(0).getName());
                                fragment.start(ImageFragment.newInstance(selectedPaths,0));
                            }
                        });
                    }
                } else {
                    CommonUtils.loadImage(dynamicBean.getThumb().get(0).getName(), ivPic, R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);

                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPaths.clear();
                            selectedPaths.add(dynamicBean.getImages().get(0).getName());
                            fragment.start(ImageFragment.newInstance(selectedPaths,0));
                        }
                    });
                }
            } else {
                ivPic.setVisibility(View.GONE);
                rvPicture.setVisibility(View.VISIBLE);
                thumbs = dynamicBean.getThumb();
                images = dynamicBean.getImages();
                // Four thumbs lay out in two columns as a 2x2 block; any other count uses three
                // columns, e.g. 5 thumbs fill a row of three and a row of two.
                if (thumbs.size() == 4) {
                    layoutManager = new GridLayoutManager(App.getContext(), 2);
                } else {
                    layoutManager = new GridLayoutManager(App.getContext(), 3);
                }

                // A fresh adapter per bind carries the row's author, is_look, position, did, page
                // type and amount into the grid.
                MyPictureAdapter pictureAdapter = new MyPictureAdapter(dynamicBean.getPortrait(), dynamicBean.getNickname(), thumbs, images, activity, dynamicBean.getIs_look(), helper.getAdapterPosition(), dynamicBean.getDid(), extraId, pageType,dynamicBean.getAmount() + "",fragment);
                rvPicture.setLayoutManager(layoutManager);
                rvPicture.setAdapter(pictureAdapter);
            }
        } else {
            ivPic.setVisibility(View.GONE);
            rvPicture.setVisibility(View.GONE);
        }

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a token; otherwise the login page opens. The CenterLikeEvent
                // carries the tap-time position and the did for whichever subscriber updates the
                // row.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    fragment.start(LoginFragment.newInstance(""));
                } else {
                    RxBus.get().post(new CenterLikeEvent(helper.getAdapterPosition(), dynamicBean.getDid()));
                }
            }
        });

        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showTopOrDeletePopup gives own posts the top/delete sheet and others' posts the
                // report sheet.
                showTopOrDeletePopup(helper.getAdapterPosition(), dynamicBean.getDid(), dynamicBean.getIs_top());
            }
        });

        // The avatar, name, tags and browse row only log analytics events on tap; none of them
        // navigates.
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "personalDetails_icon");
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "personalDetails_tv_name");
            }
        });

        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "personalDetails_flowlayout");
            }
        });

        llBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "personalDetails_ll_browse");
            }
        });
    }

    private void bindTags() {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Builds a tag adapter over the current tagList, inflating each tag from item_label.
        tagLayout.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return createTagView(parent, position, s);
            }

            public View createTagView(FlowLayout parent, int position, String tag) {
                // Inflated against tagLayout without attaching, so its layout params suit the flow
                // layout while the TagAdapter hands the view back to be added.
                TextView view = (TextView) mInflater.inflate(R.layout.item_label, tagLayout, false);
                // An empty tag hides the whole flow layout, not only its own view, and a non-empty
                // one shows it again, so the layout's visibility follows the tag views as they are
                // created.
                if (TextUtils.equals(tag, "")) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    tagLayout.setVisibility(View.VISIBLE);
                    view.setText(tag);
                }
                return view;
            }
        });
    }

    /**
     * 支付
     */
    private void showPayPopup(String icon, String name, int adapterPosition, String did,String amount) {
        // A new PayPresenter per tap, with the last bound row's root as anchor and the page type
        // and amount of the tapped post.
        new PayPresenter(fragment).requestPay(icon, name, rootLayout, activity, adapterPosition, did, pageType,amount);
    }

    /**
     * 置顶或删除
     */
    private void showTopOrDeletePopup(int adapterPosition, String did, String isTop) {
        // Matches bindItem's marker: only position 1 with is_top "1" gets the first label, every
        // other row the second.
        if (adapterPosition == 1) {
            if (TextUtils.equals(isTop, "1")) {
                topLabel = "取消置顶";
            } else {
                topLabel = "置顶";
            }
        } else {
            topLabel = "置顶";
        }

        // Own posts get a two-option sheet: the first option posts an OperationEvent and the
        // second a RemoveEvent, both with position and did. Anyone else's post gets the report
        // sheet.
        if (TextUtils.equals(viewerType, "oneself")) {
            MobclickAgent.onEvent(activity, "personalDetails_top");
            popup = new BottomSelectPopView(activity, topLabel, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //置顶
                    RxBus.get().post(new OperationEvent(adapterPosition, did));
                    // popup is assigned before show(), so when a tap arrives the field refers to
                    // this sheet.
                    popup.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    MobclickAgent.onEvent(activity, "personalDetails_delete");
                    RxBus.get().post(new RemoveEvent(adapterPosition, did));
                    popup.dismiss();
                }
            });
            popup.show();
        } else {
            showReportPopup(did);
        }
    }

    /**
     * 举报
     */
    private void showReportPopup(String targetId) {
        MobclickAgent.onEvent(activity, "personalDetails_report");
        // The first option opens ReportFragment for the post's did; the second only logs and
        // closes.
        popup = new BottomSelectPopView(activity, "举报", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.start(ReportFragment.newInstance(targetId));
                popup.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "personalDetails_report_cancel");
                popup.dismiss();
            }
        });
        popup.show();
    }
}
