/*
 * Interface only; a presenter reaches its screen through these five calls for progress, notices,
 * toasts and string resources.
 */
package com.framework.common.baseMvp;

/**
 * What every presenter may call on its view. BaseActivity and BaseFragment already provide all of
 * these.
 */
public interface BaseView {
    void showWaitDialog(String text);

    void hideWaitDialog();

    void showNoticeDialog(String message);

    void toast(String msg);

    String getStr(int resId);
}
