/*
 * Base fragment that inflates its layout once and returns the cached view on later onCreateView
 * calls, binding ButterKnife and running init only the first time. Lazy loading is driven by three
 * flags: setUserVisibleHint sets mIsVisible and onActivityCreated sets mIsPrepared. Whichever of
 * the two arrives with the other already true calls lazyLoadData once, after which mIsFirst stays
 * false. Toast, wait and notice dialog helpers are built on the attached activity.
 */
package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 重构Fragment
 */
public abstract class BaseFragment extends Fragment {

    private View mainView;

    /**
     * Set in onAttach only when the context is an Activity; getStr and the dialog and toast
     * helpers read it.
     */
    public Activity baseActivity;


    public abstract int getLayoutId();

    public abstract void init(View mainView);


    private ToastUtil toastUtil;
    private ProgressDialogTool progressDialogTool;
    private InfoDialogTool infoDialogTool;

    public boolean mIsVisible = false;
    public boolean mIsPrepared = false;
    public boolean mIsFirst = true;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VLog.v(getClass().getName() + " isVisibleToUser: " + isVisibleToUser);
        // Reads the hint back after the superclass stores it; a hidden fragment calls onInvisible,
        // which is empty by default.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    public void lazyLoad() {
        // Example: a fragment shown before onActivityCreated has mIsPrepared false, so nothing
        // loads; onActivityCreated then sets it and calls lazyLoad again, which loads.
        if (mIsVisible && mIsPrepared && mIsFirst) {
            VLog.log(getClass().getName()+"加载数据");
            mIsFirst = false;
            lazyLoadData();
        }else {
            VLog.log(getClass().getName()+" 不加载数据");
        }
    }

    /**
     * Same test as lazyLoad, without logging or side effects.
     */
    public boolean canLazyLoad() {
        return mIsVisible && mIsPrepared && mIsFirst;
    }

    public void lazyLoadData() {
    }

    protected void onInvisible() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepared = true;
        lazyLoad();
    }


    @Override
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            baseActivity = (Activity) context;
        }
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept for the life of this fragment instance, so binding and init run once
        // per instance, not once per view creation.
        if (mainView == null) {
            mainView = inflater.inflate(getLayoutId(), container,false);

                VLog.v("创建布局" + getClass().getName());
                ButterKnife.bind(this, mainView);
                init(mainView);

        } else {
            VLog.v("缓存布局" + getClass().getName());
            // 从原来的父布局中移除缓存的布局
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;

    }

    public String getStr(int id) {
        return baseActivity.getResources().getString(id);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toastUtil != null) {
            toastUtil.destroy();
        }
        if (progressDialogTool != null) {
            progressDialogTool.onDestroy();
            progressDialogTool = null;
        }

        if (infoDialogTool != null) {
            infoDialogTool.onDestroy();
            infoDialogTool = null;
        }
    }

    /**
     * Same as toast; both share one ToastUtil.
     */
    public void showToast(String msg) {
        if (toastUtil == null) {
            toastUtil = new ToastUtil(baseActivity);
        }
        toastUtil.showToast(msg);
    }


    public void showNoticeDialog(String s) {
        showNoticeDialog("提示", s);
    }

    public void showNoticeDialog(String title, String message) {
        // Hides the wait dialog first, then reuses one InfoDialogTool.
        hideWaitDialog();

        if (infoDialogTool == null) {
            infoDialogTool = new InfoDialogTool(baseActivity);
        }

        infoDialogTool.showMDialog(title, message);

    }


    public void showWaitDialog(String title) {

          if (progressDialogTool == null) {
                progressDialogTool = new ProgressDialogTool(baseActivity);
            }
            progressDialogTool.show(title);
    }

    public void hideWaitDialog() {
        if (progressDialogTool != null) {
            progressDialogTool.hide();
        }
    }

    public void toast(String msg) {
        if (toastUtil == null) {
            toastUtil = new ToastUtil(baseActivity);
        }
        toastUtil.showToast(msg);
    }

}
