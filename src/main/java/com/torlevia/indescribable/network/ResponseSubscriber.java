package com.torlevia.indescribable.network;

import com.torlevia.indescribable.base.BaseView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the loading view while the call runs (unless told not to) and routes errors to the view:
 * an expired login to showLoginDialog, a backend failure to showMessage, anything else (network)
 * to showError. Subclasses implement onNext.
 */
public abstract class ResponseSubscriber<T> implements Observer<T> {
    private final BaseView view;
    private final boolean showLoading;

    public ResponseSubscriber(BaseView view) {
        this(view, true);
    }

    public ResponseSubscriber(BaseView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            view.showLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading) {
            view.hideLoading();
        }
        if (e instanceof ApiException) {
            if (((ApiException) e).isLoginExpired()) {
                view.showLoginDialog(e.getMessage());
            } else {
                view.showMessage(e.getMessage());
            }
        } else {
            view.showError(e);
        }
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            view.hideLoading();
        }
    }
}
