/*
 * Contract that BaseActivity and BaseFragment implement for loading, messages, errors and login
 * prompts.
 */
package com.torlevia.indescribable.base;

public interface BaseView {

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 显示错误
     */
    void showError(Throwable e);

    /**
     * 显示及隐藏提示框
     */
    void showLoading();

    void showLoginDialog(String content);

    void hideLoading();
}
