/*
 * Fetches the available payment ways for a given mili value, then opens a PayPopView anchored to a
 * view. requestPay builds a PayWayBean from the mili and the current user token, encrypts it with
 * CommonUtils.encryptObject and sends it through getPayWay. On success, only the response status
 * is taken from the reply; it goes to the popup along with the caller's own arguments, unchanged.
 */
package com.torlevia.indescribable.widget.popview;

import android.app.Activity;
import android.view.View;

import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.PayWayBean;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.PaySelectResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;

public class PayPresenter {
    /**
     * Serves as both the lifecycle source and the subscriber's host, so the request is tied to
     * this fragment.
     */
    private final BaseFragment fragment;

    public PayPresenter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void requestPay(final String portrait, final String nickname, final View view, final Activity activity, final int position, final String did, final  String pageType, final String mili) {

        PayWayBean payWayBean = new PayWayBean();
        payWayBean.setMili(mili);
        payWayBean.setToken(UserManager.getInstance().getToken());
        String reqBody = CommonUtils.encryptObject(payWayBean);
        // The transformers apply in order. Binding to the fragment lifecycle last means the stream
        // is dropped once the fragment's lifecycle ends, so no popup opens after that.
        ApiClient.getApiService().getPayWay(reqBody)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(fragment.bindToLifecycle())
                .subscribe(new ResponseSubscriber(fragment) {
                    @Override
                    public void onNext(Object o) {
                        // Assumes every item reaching onNext is a PaySelectResp; any other type
                        // would fail this cast.
                        showPayWay((PaySelectResp) o);
                    }

                    public void showPayWay(PaySelectResp payWayResp) {
                        PayPopView payPopView = new PayPopView(portrait, nickname, payWayResp.getStatus(), activity, position, did, pageType, mili);
                        payPopView.show(view);
                    }
                });
    }
}
