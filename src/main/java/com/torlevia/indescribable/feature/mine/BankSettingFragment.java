/*
 * Collects a user's bank card details and submits them to the server: name, phone, ID card number,
 * card number and sub-branch are typed in, and a bank name and a province/city location are picked
 * from bottom-sheet dialogs. Text edits and dialog confirmations both call checkInput, which
 * controls whether the confirm button is enabled. Tapping confirm checks the card number with a
 * Luhn test, then the ID card number, then that the phone is 11 characters long, and only then
 * sends the request. Province and city lists come from a local area database opened in
 * onEnterAnimationEnd, so the location picker relies on that having run first. A layout-change
 * listener on the root hides the confirm button while the soft keyboard is up.
 */
package com.torlevia.indescribable.feature.mine;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.AddBank;
import com.torlevia.indescribable.bean.CityBean;
import com.torlevia.indescribable.bean.ProvinceBean;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.area.AreaDao;
import com.torlevia.indescribable.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class BankSettingFragment extends BaseFragment implements View.OnLayoutChangeListener {


    @BindView(R.id.tv_line1)
    TextView mTvLine1;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.ll_username)
    LinearLayout mLlUsername;
    @BindView(R.id.et_username)
    EditText mEtUsername;
    @BindView(R.id.tv_line2)
    TextView mTvLine2;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.ll_phone_number)
    LinearLayout mLlPhoneNumber;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.tv_id_card)
    TextView mTvIdCard;
    @BindView(R.id.ll_id_card)
    LinearLayout mLlIdCard;
    @BindView(R.id.et_id_card)
    EditText mEtIdCard;
    @BindView(R.id.tv_banknumber)
    TextView mTvBanknumber;
    @BindView(R.id.ll_bank_number)
    LinearLayout mLlBankNumber;
    @BindView(R.id.et_put_number)
    EditText mEtPutNumber;
    @BindView(R.id.tv_line4)
    TextView mTvLine4;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.ll_bank_name)
    LinearLayout mLlBankName;
    @BindView(R.id.tv_bank_location)
    TextView mTvBankLocation;
    @BindView(R.id.ll_location)
    LinearLayout mLlLocation;
    @BindView(R.id.tv_line5)
    TextView mTvLine5;
    @BindView(R.id.tv_sub_bank)
    TextView mTvSubBank;
    @BindView(R.id.ll_bank_sub_branch)
    LinearLayout mLlBankSubBranch;
    @BindView(R.id.et_sub_bank)
    TextView mEtSubBank;
    @BindView(R.id.tv_line6)
    TextView mTvLine6;
    @BindView(R.id.bt_confire)
    Button mBtConfire;
    @BindView(R.id.tv_buy_line)
    TextView mTvLine3;
    @BindView(R.id.tv_line7)
    TextView mTvLine7;
    @BindView(R.id.constraintLayout_root)
    ConstraintLayout mConstraintLayoutRoot;

    /**
     * areaDao and database are set together in initAreaData and then used by the location picker
     * for every province and city lookup.
     */
    private AreaDao areaDao;
    private SQLiteDatabase database;
    /**
     * selectedProvince and selectedCity are written by the picker listeners and read only when the
     * location dialog's confirm button is tapped.
     */
    private String selectedProvince;
    private String selectedCity;
    /**
     * Static, so the list is filled once by the static initializer and shared by every instance;
     * it is the data source for the bank name picker.
     */
    private static List<String> bankNames = new ArrayList<>();
    private String selectedBankName;
    //当前对话框选中的区划代码
    private String areaCode="430000";

    /**
     * Shared by both dialogs: set just before a dialog is shown, read and reset to 0 in its
     * dismiss listener to measure how long it stayed open.
     */
    private long dialogStartMillis = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The threshold is a third of the display height; for example, a height of 1920 gives 640
        // pixels, the minimum shrink of the root layout that counts as a keyboard opening.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;
    }

    private int screenHeight = 0;//屏幕高度
    private int keyboardThreshold = 0;//软键盘弹出的最小(阀值)高度

    public static BankSettingFragment newInstance() {

        // The arguments bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();

        BankSettingFragment fragment = new BankSettingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    static {
        // Seventeen entries at indices 0 to 16; the picker's default choice is the middle one,
        // index 17 / 2 = 8.
        bankNames.add(0, "中国工商银行");
        bankNames.add(1, "中国建设银行");
        bankNames.add(2, "中国银行");
        bankNames.add(3, "中国农业银行");
        bankNames.add(4, "交通银行");
        bankNames.add(5, "招商银行");
        bankNames.add(6, "中信银行");
        bankNames.add(7, "中国民生银行");
        bankNames.add(8, "兴业银行");
        bankNames.add(9, "上海浦东发展银行");
        bankNames.add(10, "中国邮政储蓄银行");
        bankNames.add(11, "中国光大银行");
        bankNames.add(12, "平安银行");
        bankNames.add(13, "华夏银行");
        bankNames.add(14, "北京银行");
        bankNames.add(15, "广发银行");
        bankNames.add(16, "上海银行");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers onLayoutChange so the root's bottom edge can be compared before and after each
        // layout pass.
        mConstraintLayoutRoot.addOnLayoutChangeListener(this);
        MobclickAgent.onPageStart("银行卡设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("银行卡设置");
    }

    /**
     * 判断软键盘是否弹出
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Both zero checks skip the first layout, where the old bounds are still 0. Example with a
        // threshold of 640: a bottom going from 1800 to 1000 drops by 800 and hides the button,
        // and going back from 1000 to 1800 grows by 800 and shows it again. Smaller changes leave
        // the visibility as it is.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {

            mBtConfire.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            mBtConfire.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banksetting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Giving the root layout focus means it, not one of the edit texts, holds focus on entry,
        // so no focus analytics event fires before the user taps a field.
        mConstraintLayoutRoot.setFocusable(true);
        mConstraintLayoutRoot.requestFocus();
        // Must run before showLocationPicker, which dereferences areaDao and database.
        initAreaData();

        // Each of the four focus listeners logs an event only when its field gains focus, not when
        // it loses it.
        mEtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(getActivity(),"banksetting_username");
            }
        });

        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(getActivity(),"banksetting_phone_number");
            }
        });

        mEtIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(getActivity(),"banksetting_id_card");
            }
        });

        mEtSubBank.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(getActivity(),"banksetting_bank_sub");
            }
        });
    }

    /**
     * Re-evaluated on edits to these five fields and after a bank name or location is chosen.
     */
    @OnTextChanged({R.id.et_sub_bank, R.id.et_id_card, R.id.et_phone_number, R.id.et_put_number, R.id.et_username})
    public void checkInput() {
        // The button is disabled as soon as any of the five fields is empty. When all five are
        // filled, it is enabled only if the bank name and location are also set; otherwise its
        // enabled state is left as it was.
        if (!TextUtils.isEmpty(mEtSubBank.getText().toString())
                && !TextUtils.isEmpty(mEtIdCard.getText().toString())
                && !TextUtils.isEmpty(mEtPhoneNumber.getText().toString())
                && !TextUtils.isEmpty(mEtPutNumber.getText().toString())
                && !TextUtils.isEmpty(mEtUsername.getText().toString())
                ) {
            if (isBankInfoFilled()) {
                mBtConfire.setEnabled(true);
            }

        } else {
            mBtConfire.setEnabled(false);
        }
    }

    /**
     * These two text views are filled only by the confirm buttons of the two picker dialogs.
     */
    private boolean isBankInfoFilled() {
        return !TextUtils.isEmpty(mTvBankLocation.getText().toString()) && !TextUtils.isEmpty(mTvBankName.getText().toString());
    }

    private void initAreaData() {
        // AreaDao comes from a static getInstance accessor, and the database it opens here is
        // reused by every later picker call.
        areaDao = AreaDao.getInstance(_mActivity);
        database = areaDao.openDatabase();
    }

    @OnClick({R.id.ll_bank_name, R.id.ll_location, R.id.bt_confire})
    public void onClick(View view) {
        // The pickers only set text and re-run checkInput; the confirm case is the only one that
        // sends anything to the server.
        switch (view.getId()) {
            case R.id.ll_bank_name:
                MobclickAgent.onEvent(getActivity(),"banksetting_bank_name");
                showBankNamePicker();
                break;
            case R.id.ll_location:
                MobclickAgent.onEvent(getActivity(),"banksetting_bank_location");
                showLocationPicker();
                break;
            case R.id.bt_confire:

                MobclickAgent.onEvent(getActivity(),"banksetting_confire");
                String idCard = mEtIdCard.getText().toString();
                String bankAccount = mEtPutNumber.getText().toString();


                // The checks run in a fixed order, each with its own toast on failure: card
                // number, then ID card, then phone length. For example, a bad card number reports
                // only that error, even if the ID is also wrong.
                if (CommonUtils.isValidLuhn(bankAccount)) {
                    if (CommonUtils.isValidIdCard(idCard)) {
                        //提交绑定银行卡信息
                        //开户行
                        String bankSubName = mEtSubBank.getText().toString();
                        //姓名
                        String userName = mEtUsername.getText().toString();
                        //开户地址
                        String bankLocation = mTvBankLocation.getText().toString();
                        //银行名
                        String bankName = mTvBankName.getText().toString();
                        //手机号
                        String mobile = mEtPhoneNumber.getText().toString();

                        // Only the token, ID card number and card number go into this object and
                        // its encrypted string; the name, phone, bank name, location and
                        // sub-branch are passed to submitBankInfo as separate arguments.
                        AddBank addBank = new AddBank();
                        addBank.setToken(UserManager.getInstance().getToken());
                        addBank.setId_card(idCard);
                        addBank.setBank_account(bankAccount);

                        String encrypt = CommonUtils.encryptObject(addBank);

                        // Only the length is checked here, so any 11-character input passes.
                        if (mobile.length()==11){
                            submitBankInfo(encrypt,bankSubName,userName,bankLocation,bankName,mobile);
                        }else {
                            Toast.makeText(_mActivity,"输入的手机号码长度不符合要求",Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(_mActivity, "身份证号码不正确", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(_mActivity, "银行卡号不正确", Toast.LENGTH_SHORT).show();
                }

        }


    }

    private void submitBankInfo(String encrypt,String bankSubName,String userName,String bankLocation,String bankName,String mobile) {
        // The request is combined with the device id and goes through the project's scheduler and
        // result transformers. bindToLifecycle ties the subscription to this fragment's lifecycle,
        // so a response that arrives after the fragment is gone is not delivered.
        ApiClient.getApiService()
                .addBankCard(
                        encrypt,
                        DeviceUtils.getInstance().getDeviceId(),
                        userName,
                        mobile,
                        bankName,
                        bankLocation,
                        bankSubName
                )
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this){
                    @Override
                    public void onNext(Object o) {
                        // The value passed to onNext is cast to String, so any other type emitted
                        // here would throw ClassCastException.
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String s) {
                        Toast.makeText(_mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                        // The activity is finished first, and then the bus event tagged
                        // BACK_WITHDRAW is posted for whichever subscriber listens for it.
                        getActivity().finish();
                        //通知提现页面更新银行卡信息
                        RxBus.get().post("BACK_WITHDRAW","返回提现页面");
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled, so the host activity is finished
        // directly instead of popping a fragment.
        MobclickAgent.onEvent(getActivity(),"banksetting_back");
        getActivity().finish();
        return true;
    }

    //选择所在地 dialog

    private void showLocationPicker() {
        // A new dialog and view are built on every tap, so no picker state carries over between
        // openings except the shared fields.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.ButtomStyle);
        View rootView = View.inflate(getContext(), R.layout.select_bank_location, null);
        dialog.setContentView(rootView);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        // measure(0, 0) passes UNSPECIFIED specs, which gives the layout's natural height. Using
        // that as the peek height opens the sheet fully, and setHideable(false) stops a downward
        // drag from hiding it.
        rootView.measure(0, 0);
        sheetBehavior.setPeekHeight(rootView.getMeasuredHeight());
        sheetBehavior.setHideable(false);

        final List<ProvinceBean> provinces = areaDao.getProvinces(database);
        PickerView provinceView = (PickerView) rootView.findViewById(R.id.pv_city);
        List<String> provinceNames = new ArrayList<>();
        for(int i=0;i<provinces.size();i++){
            provinceNames.add(provinces.get(i).getName());
        }

        // The default province is the middle entry; with 31 provinces that is index 15. An empty
        // province list would make get(0) throw IndexOutOfBoundsException.
        selectedProvince = provinceNames.get(provinceNames.size() / 2);
        provinceView.setData(provinceNames);
        final List<String> cityNames = new ArrayList<>();
        final PickerView cityView = (PickerView) rootView.findViewById(R.id.pv_subbank);
        provinceView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String s) {
                // Looks up the picked name to find its area code; if no province matches, areaCode
                // keeps its previous value.
                for (int j=0;j<provinces.size();j++){
                    if (TextUtils.equals(provinces.get(j).getName(),s)){
                        areaCode=provinces.get(j).getCode();
                        selectedProvince = s;
                        break;
                    }
                }

                // Cities are queried with whatever areaCode holds after the lookup above.
                List<CityBean> cities=areaDao.getCities(database, areaCode);
                // cityNames is the same list handed to cityView, so it is cleared and refilled
                // rather than replaced. The selected city falls back to the middle entry of the
                // new list.
                cityNames.clear();
                for(int i=0;i<cities.size();i++){
                    cityNames.add(cities.get(i).getName());
                }
                cityView.setData(cityNames);
                selectedCity = cityNames.get(cityNames.size() / 2);
            }
        });
        // 默认显示中间省份的城市
        List<CityBean> cities = areaDao.getCities(database,provinces.get(provinces.size() /2).getCode());
        for(int i=0;i<cities.size();i++){
            cityNames.add(cities.get(i).getName());
        }
        // The default city is the middle entry of the middle province's cities, matching the
        // province default chosen above.
        selectedCity = cityNames.get(cityNames.size() / 2);
        cityView.setData(cityNames);
        cityView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String s) {
                selectedCity = s;
            }
        });
        TextView tvCancle = (TextView) rootView.findViewById(R.id.tv_cancle_bank);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses the dialog; the dismiss listener still records the
                // duration and the cancel event.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        });
        TextView sureTv = (TextView) rootView.findViewById(R.id.tv_sure_bottom);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"banksetting_bank_location_sure");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The location text is the province and city joined by two spaces. checkInput is
                // called because setting a TextView's text does not fire the OnTextChanged
                // binding, which covers only the five input fields.
                if (!TextUtils.isEmpty(selectedProvince) && !TextUtils.isEmpty(selectedCity)) {
                    mTvBankLocation.setText(selectedProvince+"  "+selectedCity);
                    checkInput();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 对话框显示的秒数
                int seconds = (int) ((System.currentTimeMillis() - dialogStartMillis) / 1000);
                // Integer division truncates, so 4500 ms is reported as 4 seconds. This listener
                // runs on every dismissal, including after confirm, so the cancel event is logged
                // then too.
                MobclickAgent.onEventValue(getContext(), "location_duration", null, seconds);
                dialogStartMillis = 0;
                MobclickAgent.onEvent(getActivity(),"banksetting_bank_location_cancle");
            }
        });
        // The start time is taken right before show, so the measured duration covers only the time
        // the dialog is on screen.
        dialogStartMillis = System.currentTimeMillis();
        dialog.show();
    }

    //选择银行名

    private void showBankNamePicker() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.ButtomStyle);
        View rootView = View.inflate(getContext(), R.layout.select_bank_name, null);
        dialog.setContentView(rootView);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        rootView.measure(0, 0);
        sheetBehavior.setPeekHeight(rootView.getMeasuredHeight());
        sheetBehavior.setHideable(false);

        final PickerView bankNamePicker = (PickerView) rootView.findViewById(R.id.psv_bank_name);
        TextView tvCancle = (TextView) rootView.findViewById(R.id.tv_cancle_bank);
        tvCancle.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        });
        TextView sureTv = (TextView) rootView.findViewById(R.id.tv_sure_bottom);
        // The selection is reset to the middle entry (index 8) on each opening, so confirming
        // without scrolling picks that bank even if another was chosen last time.
        selectedBankName = bankNames.get(bankNames.size() / 2);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"banksetting_bank_name_sure");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // selectedBankName was set just above from the static list, so this branch runs
                // whenever confirm is tapped.
                if (null != selectedBankName) {
                    mTvBankName.setText(selectedBankName);
                    checkInput();
                }
            }
        });

        // The shared static list is handed to the picker directly.
        bankNamePicker.setData(bankNames);
        bankNamePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String s) {
                selectedBankName = s;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 该对话框显示的秒数
                int seconds = (int) ((System.currentTimeMillis() - dialogStartMillis) / 1000);
                // Works like the location dialog's listener: it reports whole seconds shown and
                // logs the cancel event on every dismissal, including after confirm.
                MobclickAgent.onEventValue(getContext(), "bankname_duration", null, seconds);
                MobclickAgent.onEvent(getActivity(),"banksetting_bank_name_cancle");
                dialogStartMillis = 0;

            }
        });

        // Overwrites any start time left by the other dialog, since only one picker is shown at a
        // time.
        dialogStartMillis = System.currentTimeMillis();
        dialog.show();
    }


}
