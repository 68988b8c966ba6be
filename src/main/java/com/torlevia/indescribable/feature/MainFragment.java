/*
 * Hosts the bottom tabs and switches the container between a home fragment and a second fragment
 * chosen by the user type. onCreateView binds the views, registers with RxBus and stamps the
 * first-run time. After the enter animation, initTabs builds the three fragments. Clicks and the
 * "check_home" and "check_identify" bus events then show or hide fragments at index 0 and at
 * fragmentIndex, which is 1 for user type "1" and otherwise 2. An "update" event, arriving a day
 * or more after the stamp, leads through a permission request, an SDK update check and a dialog to
 * an install, or to a download that reports progress in notification 0.
 */
package com.torlevia.indescribable.feature;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.commonlib.util.SpHelper;
import com.torlevia.commonlib.util.permission.PermissionCallback;
import com.torlevia.commonlib.util.permission.PermissionRequester;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.dynamic.RedpacketDynamicFragment;
import com.torlevia.indescribable.feature.home.HomeFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.mine.CommonPersonalFragment;
import com.torlevia.indescribable.feature.mine.MineFagment;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.DrawableTextView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;
    @BindView(R.id.tv_home)
    DrawableTextView mTvHome;
    @BindView(R.id.tv_mine)
    DrawableTextView mTvMine;
    @BindView(R.id.view)
    View mView;
    /**
     * Filled by initTabs; selectTab clears the activated state of every view in this list.
     */
    List<DrawableTextView> tabViews = new ArrayList<>();
    private Unbinder binding;
    /**
     * Index 0 is HomeFragment, 1 is CommonPersonalFragment, 2 is MineFagment. The array stays null
     * until initTabs runs, so onClick or checkHome before that would fail on the array access.
     */
    private SupportFragment[] fragments;
    private Dialog updateDialog;
    /**
     * Set to 1 when the user type is "1" and to 2 otherwise, and recomputed before most uses
     * because the type can change.
     */
    private int fragmentIndex;

    public static MainFragment newInstance() {
        // The arguments bundle is empty; no values are passed in.
        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        binding = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy; once registered, this fragment receives
        // StartBrotherEvent and the tagged string events handled below.
        RxBus.get().register(this);
        // Stamps "version_update" with the time of the first view creation; later ones keep it.
        // updateVersion proceeds only once more than a day has passed since this stamp.
        long currentTime = System.currentTimeMillis();
        // Nothing in this class rewrites the stamp, so once a day has passed since the first
        // launch, every later "update" event reaches the permission request.
        if (SpHelper.getLong(this.getContext(), "version_update") == 0) {
            SpHelper.putLong(this.getContext(), "version_update", currentTime);
        }
        return view;
    }


    /**
     * The update check runs only after both storage permissions are granted; on denial nothing
     * happens and no message is shown.
     */
    private void requestUpdatePermission() {
        PermissionRequester.getInstance().request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                checkForUpdate();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }

    /**
     * These three are shared: showUpdateDialog sets the manager, onStart of the download creates
     * the builder, and later download callbacks rebuild and post the notification through both.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;

    /**
     * The dialog appears when the SDK reports either kind of update info; when both are null,
     * nothing is shown.
     */
    private void checkForUpdate() {
        BDAutoUpdateSDK.cpUpdateCheck(this.getContext(), new CPCheckUpdateCallback() {
            public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
                if (appUpdateInfo != null || appUpdateInfoForInstall != null) {
                    showUpdateDialog(appUpdateInfo, appUpdateInfoForInstall);
                }
            }
        });
    }

    private void showUpdateDialog(final AppUpdateInfo appUpdateInfo, final AppUpdateInfoForInstall appUpdateInfoForInstall) {
        // The dialog is built anew unless it is showing. Its button listeners keep the two
        // arguments from the call that built it.
        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new Dialog(getContext(), R.style.CustomDialog);
            View dialogView = View.inflate(getContext(), R.layout.dialog_update, null);
            TextView tvDesc = dialogView.findViewById(R.id.tv_new_version);
            // Without appUpdateInfo, for example when only install info exists, the title keeps
            // the text from the layout.
            if (appUpdateInfo != null) {
                tvDesc.setText("发现新版本，" + appUpdateInfo.getAppSname() + "来啦");
            }
            TextView tvDescTop = dialogView.findViewById(R.id.tv_desc_top);
            TextView tvDescBottom = dialogView.findViewById(R.id.tv_desc);
            ImageView imageView = dialogView.findViewById(R.id.iv_cancle);
            // The manager is fetched here, before any download can start, because the download
            // callbacks post through it.
            notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Button mBtUpdate = dialogView.findViewById(R.id.bt_update);
            mBtUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    // Install info wins over download info, so an update already on disk is
                    // installed without downloading it again; with both null, the button only
                    // dismisses.
                    if (appUpdateInfoForInstall != null) {
                        BDAutoUpdateSDK.cpUpdateInstall(getContext(), appUpdateInfoForInstall.getInstallPath());
                    } else if (appUpdateInfo != null) {
                        downloadUpdate(appUpdateInfo);
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.setContentView(dialogView);
            // Touching outside does not close the dialog, so the close image or the update button
            // must be used.
            updateDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = updateDialog.getWindow();
            WindowManager windowManager = getActivity().getWindowManager();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();  // 获取对话框当前的参数值
            Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
            // On a 1080 by 1920 px display the width is 972 px and y is -192, which shifts the
            // dialog up by a tenth of the screen height.
            params.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.y = -(int) (display.getHeight() * 0.1);
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogWindow.setAttributes(params);
        }
        // This covers both branches above: a freshly built dialog is shown, and one that is
        // already visible is not shown again.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }


    /**
     * The SDK callbacks run in order: onStart creates the builder, then onPercent,
     * onDownloadComplete and onFail use it, so those three depend on onStart having run first.
     */
    private void downloadUpdate(final AppUpdateInfo model) {

        BDAutoUpdateSDK.cpUpdateDownload(this.getContext(), model, new CPUpdateDownloadCallback() {

            @Override
            public void onStart() {
                notificationBuilder = new NotificationCompat.Builder(getContext());
                notificationBuilder.setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher);
            }

            @Override
            public void onPercent(int percent, long rcvLen, long fileSize) {
                // Progress is scaled to 100, so percent 45 gives a bar at 45 and the info text
                // "45%"; every update reuses id 0 and replaces the previous notification.
                notificationBuilder.setProgress(100, percent, false).setSmallIcon(R.mipmap.ic_launcher).setContentInfo
                        (percent + "%").setContentTitle("正在下载");
                notification = notificationBuilder.build();
                notificationManager.notify(0, notification);
            }

            @Override
            public void onDownloadComplete(String apkPath) {
                Toast.makeText(MainFragment.this.getContext(), "下载完成", Toast.LENGTH_SHORT).show();
                notificationBuilder.setContentTitle("下载完成").setContentInfo("");
                notification = notificationBuilder.build();
                notificationManager.notify(0, notification);


                // The installer is launched and notification 0 is then cancelled at once, so the
                // "download complete" notification is visible only briefly.
                BDAutoUpdateSDK.cpUpdateInstall(MainFragment.this.getContext(), apkPath);
                notificationManager.cancel(0);
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onFail(Throwable error, String content) {
                // The notification stays posted with the failure title and keeps the last progress
                // value shown; no retry is started.
                notificationBuilder.setContentTitle("下载失败").setContentInfo("");
                notification = notificationBuilder.build();
                notificationManager.notify(0, notification);
            }
        });
    }


    /**
     * The tabs and fragments are built only after the enter animation ends, so fragments stays
     * null until this callback runs.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        initTabs();
    }

    /**
     * Marks the home tab as active, sets up the publish button and padding for the current user
     * type, picks fragmentIndex, and loads all three fragments into the container with index 0
     * shown.
     */
    private void initTabs() {

        tabViews.add(mTvHome);
        tabViews.add(mTvMine);
        selectTab(mTvHome);

        // For an empty type the publish button is hidden, yet fragmentIndex is 2, because only "1"
        // maps to 1. Type "1" hides the button and uses index 1; any other non-empty type shows
        // the button and uses index 2.
        if (TextUtils.isEmpty(UserManager.getInstance().getType()) || TextUtils.equals(UserManager.getInstance()
                .getType(), "1")) {
            mIvPublish.setVisibility(View.INVISIBLE);
            mIvPublish.setEnabled(false);
            mTvHome.setPadding(0, 10, 0, 7);
            mTvMine.setPadding(0, 10, 0, 7);
        } else {
            mIvPublish.setVisibility(View.VISIBLE);
            mIvPublish.setEnabled(true);
            // The 60 px inner padding moves each tab's content away from the centre so the visible
            // publish button has room between them.
            mTvHome.setPadding(0, 10, 60, 7);
            mTvMine.setPadding(60, 10, 0, 7);
        }


        if (TextUtils.equals(UserManager.getInstance().getType(), "1")) {
            fragmentIndex = 1;
        } else {
            fragmentIndex = 2;
        }

        fragments = new SupportFragment[]{HomeFragment.newInstance(), CommonPersonalFragment.newInstance(),
                MineFagment.newInstance()};
        loadMultipleRootFragment(R.id.fl_container, 0, fragments);
    }

    @Override
    @OnClick({R.id.tv_home, R.id.tv_mine, R.id.iv_publish})
    public void onClick(View v) {
        // Recomputed on each click so a change of user type since initTabs picks the matching
        // second fragment.
        if (TextUtils.equals(UserManager.getInstance().getType(), "1")) {
            fragmentIndex = 1;
        } else {
            fragmentIndex = 2;
        }

        switch (v.getId()) {
            case R.id.tv_home:
                showHideFragment(fragments[0], fragments[fragmentIndex]);
                selectTab(v);
                break;
            case R.id.tv_mine:
                // Without a token the mine tab is not selected; a login fragment is posted
                // instead, and this fragment's own subscriber starts it.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("home")));
                } else {
                    showHideFragment(fragments[fragmentIndex], fragments[0]);
                    selectTab(v);
                }


                break;

            case R.id.iv_publish:
                // Logs the "home_publish" analytics event before opening the publish screen
                // through the bus.
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "home_publish");
                RxBus.get().post(new StartBrotherEvent(RedpacketDynamicFragment.newInstance()));
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        // The views are unbound and the fragment is unregistered from the bus; unbinding a second
        // time would throw.
        binding.unbind();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Only one tab stays activated: every tab is cleared first, then the given view is activated.
     */
    private void selectTab(View view) {
        for (DrawableTextView drawableTextView : tabViews) {
            drawableTextView.setActivated(false);
        }

        view.setActivated(true);
    }

    @Subscribe
    public void startBrotherFragmentEvent(StartBrotherEvent event) {
        // Any StartBrotherEvent posted on the bus opens its fragment from this fragment through
        // start().
        start(event.getTargetFragment());
    }

    @Subscribe(tags = {@Tag("check_home")})
    public void checkHome(String event) {
        selectTab(mTvHome);
        showHideFragment(fragments[0], fragments[fragmentIndex]);
    }

    @Subscribe(tags = {@Tag("update")})
    public void updateVersion(String event) {
        // Example: with the stamp at time T, an event at T plus 25 hours is past the one-day limit
        // of 24 hours, so the request runs; at T plus 23 hours nothing happens.
        if (System.currentTimeMillis() - SpHelper.getLong(this.getContext(), "version_update") > DateUtils.DAY_IN_MILLIS) {
            requestUpdatePermission();
        }
    }

    /**
     * Applies the publish-button and padding layout for the new type, returns to the home tab,
     * then updates fragmentIndex.
     */
    @Subscribe(tags = {@Tag("check_identify")})
    public void identity(String event) {
        if (TextUtils.equals(UserManager.getInstance().getType(), "1")) {
            mIvPublish.setVisibility(View.INVISIBLE);
            mIvPublish.setEnabled(false);
            mTvHome.setPadding(0, 10, 0, 7);
            mTvMine.setPadding(0, 10, 0, 7);
        } else {
            mIvPublish.setVisibility(View.VISIBLE);
            mIvPublish.setEnabled(true);
            mTvHome.setPadding(0, 10, 60, 7);
            mTvMine.setPadding(60, 10, 0, 7);
        }

        // This runs before fragmentIndex is recomputed, so it hides the second fragment of the
        // previous type; the index then moves to the new type's fragment.
        checkHome("");

        if (TextUtils.equals(UserManager.getInstance().getType(), "1")) {
            fragmentIndex = 1;
        } else {
            fragmentIndex = 2;
        }

    }


}
