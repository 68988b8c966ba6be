/*
 * Runs the user's referral page: a paged list of invited users with pull-to-refresh, a QR code for
 * the invite link, and sharing that link to WeChat chats or Moments. loadData fetches one page of
 * invites with the user's token. Each reply also carries the QR link, which is stored in qrUrl for
 * the invite button but drawn into the QR image only while no bitmap exists. The invite button and
 * a long press on the QR image both open a share popup, and each of its two choices sends a
 * webpage message through the WeChat API registered in onCreate. Umeng events record page time,
 * taps, shares and back presses.
 */
package com.torlevia.indescribable.feature.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.google.zxing.WriterException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.ReferralCenterAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.InviteListResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.qrcode.QrCodeEncoder;
import com.torlevia.indescribable.widget.CustonRecycleView;
import com.torlevia.indescribable.widget.FullyLinearLayoutManager;
import com.torlevia.indescribable.widget.popview.SharePopView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Description 我的推广
 */
public class ReferralCenterFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_generalize)
    CustonRecycleView mRvGeneralize;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    /**
     * Bound to btn_invitation; its taps are handled in onClick.
     */
    @BindView(R.id.btn_invitation)
    Button mBtnLogin;
    @BindView(R.id.srl_referral)
    SwipeRefreshLayout mSrlReferral;

    private ReferralCenterAdapter adapter;
    private View emptyView;
    /**
     * Cached after the first successful encode. While it is non-null, showQrCode does nothing, so
     * later replies neither redraw the image nor change its long-press link.
     */
    private Bitmap qrBitmap;

    /**
     * Starts at 0, but the first load always sets it to 1. A refresh resets it to 1, each
     * load-more adds one, and a failed load-more takes that step back.
     */
    private int page;
    private int pageSize = 20;
    /**
     * Empty until the first reply, then replaced by each reply's QR link; the invite button shares
     * whatever it holds at tap time.
     */
    private String qrUrl = "";

    /**
     * Created and registered in onCreate, before any share can be requested.
     */
    private IWXAPI wxApi;
    /**
     * Rebuilt on each showSharePopup call; its own click handlers dismiss it through this field.
     */
    private SharePopView sharePopup;

    /**
     * Description 创建fragment实例
     */
    public static ReferralCenterFragment newInstance() {
        Bundle args = new Bundle();
        ReferralCenterFragment fragment = new ReferralCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sendReq in shareWebpage uses this instance, so creation and registration must happen
        // before any share.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_referral_center, container, false);
        unbinder = ButterKnife.bind(this, v);
        setupViews();
        return v;
    }

    private void setupViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.my_generalize);
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The list, its listeners and the first request wait until the enter animation ends.
        initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // 下拉控件的颜色
        mSrlReferral.setColorSchemeColors(ContextCompat.getColor(_mActivity, R.color.colorAccent));
        adapter = new ReferralCenterAdapter(null);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getContext());
        // Nested scrolling is turned off for the list; paging still comes from the adapter's
        // load-more callback below.
        mRvGeneralize.setNestedScrollingEnabled(false);
        mRvGeneralize.setLayoutManager(manager);
        mRvGeneralize.setAdapter(adapter);

        loadData(false);

        mSrlReferral.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        // Always asks for the next page; passing the RecyclerView lets the adapter call this when
        // the footer is reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, mRvGeneralize);

        // A tap on any row only records an analytics event.
        mRvGeneralize.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(), "referral_center_generalize_list");
            }
        });

    }

    /**
     * 显示二维码
     */
    private void showQrCode(final String url) {
        // Encodes the URL at the image view's current width, so the view must already be laid out.
        // On WriterException the bitmap stays null and the next reply tries again.
        if (null == qrBitmap) {
            try {
                qrBitmap = QrCodeEncoder.encode(url, mIvQrCode.getWidth());
                mIvQrCode.setImageBitmap(qrBitmap);
                mIvQrCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        MobclickAgent.onEvent(_mActivity, "referral_center_qr_long_click");
                        // Shares the URL captured at the first successful encode, not the latest
                        // qrUrl.
                        showSharePopup(url);

                        // Returning true consumes the long press so no click follows.
                        return true;
                    }
                });
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData(final boolean loadMore) {
        // Example: after pages 1 and 2, a load-more sets page to 3; if that request fails, onError
        // brings it back to 2, so the next footer retry asks for 3 again.
        page = loadMore ? page + 1 : 1;

        // Here the scheduler transformer is composed before the result transformer, and
        // bindToLifecycle ties the request to the fragment's lifecycle.
        ApiClient.getApiService().getInviteList(UserManager.getInstance().getTokenJson(),String.valueOf(page))
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<InviteListResp>resultTransformer())
                .compose(this.<InviteListResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<InviteListResp>(this) {
                    @Override
                    public void onNext(InviteListResp inviteListResp) {
                        handleResponse(inviteListResp);
                    }

                    public void handleResponse(InviteListResp response) {
                        ensureEmptyView();
                        // Every reply updates qrUrl, but showQrCode draws only while no bitmap
                        // exists.
                        qrUrl = response.getQR();
                        showQrCode(response.getQR());

                        if (loadMore) {
                            adapter.addData(response.getInvite());
                        } else {
                            adapter.setNewData(response.getInvite());
                        }

                        // With pageSize 20, a page of 20 invites keeps load-more enabled, while 0
                        // to 19 ends it.
                        if (response.getInvite().size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh leaves page at 1 and does not change the list.
                        super.onError(e);
                        // The page asked for did not come: the footer offers it again.
                        if (loadMore) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void ensureEmptyView() {
        // Inflated on the first successful reply with the referral icon, then reused.
        if (null == emptyView) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data,
                    (ViewGroup) mRvGeneralize.getParent(), false);
            ((ImageView) emptyView.findViewById(R.id.iv_pic)).setImageResource(R.mipmap.wodetuiguang_icon);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_content);
            textView.setText(R.string.empty);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views, which showLoading and hideLoading then treat as absent.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_title_back, R.id.btn_invitation})
    public void onClick(View view) {
        // One handler serves both ids. Back goes through onBackPressedSupport, which also logs a
        // back event. The invite button shares qrUrl, which is still empty if no reply has
        // arrived.
        switch (view.getId()) {
            case R.id.rl_title_back:
                onBackPressedSupport();
                break;
            case R.id.btn_invitation: //邀请好友
                MobclickAgent.onEvent(getActivity(), "referral_center_invite");
                showSharePopup(qrUrl);
                break;
        }
    }

    /**
     * 显示分享
     */
    private void showSharePopup(final String url) {
        // Each call builds a new popup: the first listener shares to a chat session, the second to
        // Moments, and each one dismisses the popup after sending.
        sharePopup = new SharePopView(_mActivity, new View.OnClickListener() {   //分享朋友
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "referral_center_wechat_friend");

                shareWebpage(url, false);
                sharePopup.dismiss();
            }
        }, new View.OnClickListener() {    //分享朋友圈
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "referral_center_wechat_friend_circle");

                shareWebpage(url, true);
                sharePopup.dismiss();
            }
        });
        sharePopup.show();
    }

    /**
     * 调用微信SDK分享网页
     *
     * @param webpageUrl  分享的链接
     * @param toTimeline 是否是分享到朋友圈
     */
    private void shareWebpage(final String webpageUrl, boolean toTimeline) {
        // If WeChat is not found, only a toast is shown and nothing is sent.
        if (!isWeChatInstalled(_mActivity)) {
            Toast.makeText(_mActivity, R.string.no_wechatapp, Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();   //网页分享
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = _mActivity.getString(R.string.share_title);   //分享的标题
            msg.description = _mActivity.getString(R.string.share_des);    //分享的描述
            // The app icon, encoded as PNG, becomes the message thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon); //设置图片缩略图
            msg.thumbData = bitmapToBytes(bmp);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage"); //一个标识符，唯一的
            req.message = msg;
            // toTimeline true posts to Moments (WXSceneTimeline); false sends to a chat session
            // (WXSceneSession).
            req.scene = toTimeline?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }

    /**
     * bitmap转换为字节码
     */
    public static byte[] bitmapToBytes(Bitmap bmp) {
        // PNG is lossless, so the quality value 100 has no effect, and toByteArray still returns
        // the bytes after close.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * Description 生成一个标识符
     */
    private String buildTransaction(final String type) {
        // A null type gives only the millisecond time; otherwise the type is the prefix, so
        // "webpage" at time 123456 gives "webpage123456".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void showLoading() {
        //加载动画
        if (mSrlReferral != null && !mSrlReferral.isRefreshing()) {
            mSrlReferral.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        //加载动画
        if (mSrlReferral != null && mSrlReferral.isRefreshing()) {
            mSrlReferral.setRefreshing(false);
        }
    }

    //检测是否安装了微信
    public boolean isWeChatInstalled(Context context) {
        // Scans every installed package for WeChat's package name; returns false if the list is
        // null or has no match.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);  //获取所有已安装程序的包信息
        if (null != pinfo) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {   //判断是否存在指定包名的程序
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing for 我的推广 starts on resume and ends in onPause, so each visible span is
        // counted.
        MobclickAgent.onPageStart("我的推广");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的推广");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Logs the back event before the base class handles the press; the title back button also
        // comes through here.
        MobclickAgent.onEvent(getActivity(), "referral_center_back");
        return super.onBackPressedSupport();
    }

}
