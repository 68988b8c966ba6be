/*
 * Shows the account balance, loads preset recharge amounts into a grid, and takes a custom amount,
 * then pays through the Alipay SDK. The balance comes from the "mili" argument or is fetched from
 * the server, and the amount list is requested after it. Pressing recharge sends an encrypted
 * request and receives an order string. A worker thread passes that string to PayTask, and the
 * result map is posted to payHandler on the main thread. On status "9000" the handler reads the
 * order number into orderNum and asks the server whether that order is paid; only a paid answer
 * refreshes the balance and clears the input. amountAdapter is set by the list request and read by
 * the click, focus and submit paths, so those paths depend on that request having completed.
 */
package com.torlevia.indescribable.feature.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.alipay.sdk.app.PayTask;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.commonlib.widget.dialog.IOSDialog;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.RechargeAmountAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.pay.AuthResult;
import com.torlevia.indescribable.feature.pay.PayResult;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.AndroidRechargeReq;
import com.torlevia.indescribable.network.bean.req.PersonalDataResp;
import com.torlevia.indescribable.network.bean.req.QueryOrderStateReq;
import com.torlevia.indescribable.network.bean.resp.AndroidRechargeResp;
import com.torlevia.indescribable.network.bean.resp.QueryOrderStateResp;
import com.torlevia.indescribable.network.bean.resp.RechargeAmtListResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.CustomGridView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRechargeFragment extends BaseFragment {

    /**
     * Replaced with a new instance on every list response, so any earlier preset selection is lost
     * when the list reloads, for example after a successful recharge.
     */
    private RechargeAmountAdapter amountAdapter;//gridview adapter

    /**
     * Balance handed in through newInstance; when it is empty or null, onEnterAnimationEnd fetches
     * the balance from the server instead.
     */
    private String mili; //参数 余额
    /**
     * Written by payHandler from the SDK result JSON and read right after by checkOrderState, so
     * the status query targets the order that just finished paying.
     */
    private String orderNum;//订单号
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_recharge_record)
    TextView mTvRechargeRecord;
    @BindView(R.id.tv_account_money)
    TextView mTvAccountMoney;
    @BindView(R.id.layout_gridview)
    CustomGridView mGridview;
    @BindView(R.id.et_input_money)
    EditText mEtInputMoney;
    @BindView(R.id.cb_zfb)
    CheckBox mCbZfb;
    @BindView(R.id.bt_recharge_now)
    Button mBtRechargeNow;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_space)
    View mViewSpace;
    @BindView(R.id.constraintLayout_root)
    ScrollView mConstraintLayoutRoot;
    @BindString(R.string.service_number)
    String mServiceNumber;


    /**
     * Stores the balance under the "mili" key that onCreateView reads back, so a caller that
     * already knows the balance saves one network request.
     */
    public static MyRechargeFragment newInstance(String mili) {

        Bundle args = new Bundle();
        args.putString("mili", mili);
        MyRechargeFragment fragment = new MyRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created on the thread that builds the fragment, normally the main thread, so handleMessage
     * runs there and can touch views and show toasts even though the pay result is posted from a
     * worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is posted by the pay thread in submitRecharge; what 2 expects an
            // authorization result map, and no code in this fragment posts it.
            switch (msg.what) {
                case 1://sdk支付返回结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // The result string is an object whose "alipay_trade_app_pay_response" field
                    // holds another JSON object as a string; its "out_trade_no" becomes orderNum.
                    // If parsing fails the exception is only printed and orderNum keeps its
                    // previous value.
                    try {
                        JSONObject responObj = new JSONObject(resultInfo);
                        String responBody = responObj.getString("alipay_trade_app_pay_response");
                        JSONObject orderObj = new JSONObject(responBody);
                        orderNum = orderObj.getString("out_trade_no");
                        Log.e("out_trade_no", orderNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only "9000" leads to the server-side order check; the balance is refreshed
                    // from that check, never from this local status.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        checkOrderState();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(_mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                case 2: //支付宝账号授权返回结果
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String authStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(_mActivity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(_mActivity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };
    //只有成功充值后才能查询
    private void checkOrderState(){
        // Sends the token and orderNum as one encrypted string. An unpaid answer does nothing, and
        // nothing is retried.
        QueryOrderStateReq orderStateReq = new QueryOrderStateReq();
        orderStateReq.setToken(UserManager.getInstance().getToken());
        orderStateReq.setOrder_num(orderNum);
        String encryptObject = CommonUtils.encryptObject(orderStateReq);//加密
        // bindToLifecycle ties the subscription to the fragment, so a response that arrives after
        // teardown is not delivered to these callbacks.
        ApiClient.getApiService()
                .queryOrderState(encryptObject)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        QueryOrderStateResp orderStateResp = (QueryOrderStateResp) o;
                        handleOrderState(orderStateResp);

                    }


                    public void handleOrderState(QueryOrderStateResp orderStateResp){
                        if(orderStateResp.isPaySuccess()){
                            Toast.makeText(_mActivity,"充值成功",Toast.LENGTH_SHORT).show();
                            loadAccountMoney();//刷新账户余额
                            // Calls the RxBus handler directly to empty the custom amount after a
                            // confirmed recharge; its String argument is ignored.
                            onClearEditEvent("");
                        }
                    }
                });

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_myrecharge, container, false);
        ButterKnife.bind(this, inflate);
        // Lets other components post the "clear_customer_price" tag to reset the custom amount;
        // onDestroy unregisters, pairing with this call.
        RxBus.get().register(this);
        // Needs the arguments set by newInstance; a missing "mili" key leaves mili null, which
        // onEnterAnimationEnd treats the same as empty.
        mili = getArguments().getString("mili");
        // et 监听，小数点后保留1位
        mEtInputMoney.addTextChangedListener(new TextWatcher() {

            // Each setText below fires this watcher again; the rewritten text then passes all
            // three checks unchanged, which stops the repetition.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后只保留1位
                if (s.toString().contains(".")) {
                    // Digits after the dot: for "12.345" the dot is at index 2, so length is
                    // 6-1-2=3; the text is cut at index 2+1+1=4, giving "12.3" with the cursor at
                    // the end.
                    int length = s.length() - 1 - s.toString().indexOf(".");

                    if (length > 1) {
                        s = s.toString().subSequence(0, s.toString()
                                .indexOf(".") + 1 + 1);
                        mEtInputMoney.setText(s);
                        mEtInputMoney.setSelection(s.length());
                    }

                }
                // 只输入.时在前面补0
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    mEtInputMoney.setText(s);
                    mEtInputMoney.setSelection(2);
                }
                // 以0开头且后面不是.时只保留0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtInputMoney.setText(s.subSequence(0, 1));
                        mEtInputMoney.setSelection(1);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return inflate;
    }
    /**
     * On the empty-balance path loadAccountMoney fetches the balance and then chains into
     * loadRechargeAmounts; otherwise the given balance is shown and only the list is requested.
     * Either way the list is requested once.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        // 初始化数据
        adjustStatusBarSpace();
        if (TextUtils.isEmpty(mili)) {
            loadAccountMoney();
        } else {
            loadRechargeAmounts();
            mTvAccountMoney.setText(mili);//显示

        }
    }
    //初始化状态栏高度
    private void adjustStatusBarSpace() {
        // On KitKat and above the spacer takes the height returned by getStatusBarHeight, so the
        // content starts below the status bar; alpha 0 keeps the spacer invisible while it still
        // takes up space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewSpace.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mViewSpace.getLayoutParams();
            layoutParams.height=getStatusBarHeight();
            mViewSpace.setLayoutParams(layoutParams);
            mViewSpace.setAlpha(0.0f);
        }
    }
    //充值金额列表
    private void loadRechargeAmounts() {
        // Sends the token JSON; the response's record list fills the grid through a fresh adapter.
        ApiClient.getApiService()
                .getRechargeAmtList(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        handleRechargeAmounts((RechargeAmtListResp) o);

                    }

                    public void handleRechargeAmounts(RechargeAmtListResp amtListResp) {

                        amountAdapter = new RechargeAmountAdapter(getContext(), amtListResp.getRecord());
                        mGridview.setAdapter(amountAdapter);
                    }
                });
    }
    //获取余额
    private void loadAccountMoney(){
        // Loads the amount list only after the balance arrives, so if the balance request fails on
        // first entry the grid stays empty.
        ApiClient.getApiService()
                .getPersonalData(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        handleAccountMoney((PersonalDataResp) o);

                    }
                    public void handleAccountMoney(PersonalDataResp dataResp){
                        mTvAccountMoney.setText(dataResp.getMili());
                        //成功获取账户余额后 继续获取充值列表
                        loadRechargeAmounts();
                    }
                   
                });
    }

    /**
     * tv_tip has no field in this class, but the binding class still wires its click to this
     * method.
     */
    @OnClick({R.id.iv_back, R.id.tv_recharge_record, R.id.et_input_money, R.id.bt_recharge_now,R.id.tv_tip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tip:
                showContactDialog();
                break;
            case R.id.iv_back://退出界面

                onBackPressedSupport();
                break;
            case R.id.tv_recharge_record:

                start(RechargeRecordFragment.newInstance());
                break;
            case R.id.et_input_money:

                // Dropping the preset selection means the request carries either a preset id or a
                // typed amount, not both.
                amountAdapter.clearSelection();

                break;
            case R.id.bt_recharge_now:
                // Passes when typed text or a selected preset exists; the typed text is not parsed
                // or range-checked here.
                if (isInputValid()) {
                    submitRecharge();
                } else {
                    Toast.makeText(_mActivity, "请输入或选择价格", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //显示电话
    private void showContactDialog() {

        // Confirming only opens the dialer prefilled with the service number from resources; the
        // user still places the call.
        new IOSDialog.Builder(getContext())
                .setTitleRes(R.string.contact_service)
                .setMessageRes(R.string.service_number)
                .setNegativeButton(R.string.cancel, new IOSDialog.ButtonListener() {
                    @Override
                    public void onClick(IOSDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .setPositiveButtonRes(R.string.sure, new IOSDialog.ButtonListener() {

                    @Override
                    public void onClick(IOSDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mServiceNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    @OnFocusChange(R.id.et_input_money)
    public void onFocusChange(View view, boolean hasFocus) {
        // Also covers a first tap that only gives the field focus without raising a click, so the
        // preset selection is cleared either way.
        if (hasFocus) {
            amountAdapter.clearSelection();
        }
    }

    //提交充值请求 获取订单信息，调用支付宝充值
    private void submitRecharge() {
        //请求参数有固定的金额id 或者 输入的金额
        AndroidRechargeReq rechargeReq = new AndroidRechargeReq();
        rechargeReq.setToken(UserManager.getInstance().getToken());
        // A selected preset wins. With a preset selected, rid is its id and total_amount is "".
        // Otherwise rid is "" and total_amount is the typed text. For example, no preset and input
        // "12.5" sends rid "" and total_amount "12.5".
        String selectedId = amountAdapter.getSelectedId();
        rechargeReq.setRid(TextUtils.isEmpty(selectedId) ? "" : selectedId);
        rechargeReq.setTotal_amount(TextUtils.isEmpty(selectedId) ? mEtInputMoney.getText().toString() : "");

        // The description from getRechargeDescription is passed as a separate argument, outside
        // this encrypted string.
        String encryptObject = CommonUtils.encryptObject(rechargeReq);

        ApiClient.getApiService()
                .androidRecharge(encryptObject,getRechargeDescription())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        AndroidRechargeResp rechargeResp = (AndroidRechargeResp) o;
                        handleRechargeOrder(rechargeResp);

                    }


                    public void handleRechargeOrder(AndroidRechargeResp rechargeResp) {

                        // The server's result string is passed to the SDK unchanged as the order.
                        final String orderInfo = rechargeResp.getResult();   // 订单信息
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 returns only after the payment screen finishes, which is
                                // why it runs on its own thread. Its result map reaches payHandler
                                // as what 1.
                                PayTask alipay = new PayTask(_mActivity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);

                            }
                        };

                        // 在子线程中调用支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();


                    }
                });


    }
    //清空输入的金额
    @Subscribe(tags = {@Tag("clear_customer_price")})
    public void onClearEditEvent(String recharge) {
        // Besides the RxBus tag, this is called directly after a confirmed payment. Clearing focus
        // means the next tap regains focus and onFocusChange clears the preset selection again.
        mEtInputMoney.setText("");
        mEtInputMoney.clearFocus();
    }

    //是否有输入
    private boolean isInputValid() {
        // False only when both sources are empty. An empty field with a preset selected passes; an
        // empty field with nothing selected fails.
        return !(TextUtils.isEmpty(mEtInputMoney.getText())
                && TextUtils.isEmpty(amountAdapter.getSelectedId()));
    }

    //退出界面
    @Override
    public boolean onBackPressedSupport() {
        // Finishes the hosting activity rather than popping this fragment; returning true marks
        // the back press as consumed.
        _mActivity.finish();
        return true;

    }

    //获取支付描述
    public String getRechargeDescription() {
        // Chooses by whether the field is empty. Empty gives "充值" + the selected preset's mili +
        // "饭粒"; otherwise the result is "充值" + the typed text + "元".
        return TextUtils.isEmpty(mEtInputMoney.getText()) ?
                "充值" + amountAdapter.getSelectedMili() + "饭粒" : "充值" + mEtInputMoney.getText().toString() + "元";
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreateView.
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
