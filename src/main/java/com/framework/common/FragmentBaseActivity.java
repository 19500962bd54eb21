/*
 * Base activity that hosts fragments in the single container returned by getParentId and shows one
 * at a time. add hides the current fragment held in old, then either creates the requested
 * fragment class under its class name as tag or shows the existing one. fragmentTagName records
 * every tag added, so hideall can hide them all and show only old again. The tag list and the
 * current tag are saved in onSaveInstanceState and restored in onRestoreInstanceState.
 * setMainLayout adds the main fragment only on a fresh start.
 */
package com.framework.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentBaseActivity extends BaseActivity {
    public abstract Class getMainFragment();

    /**
     * 容器id
     */
    public abstract int getParentId();

    public static final String ListTag = "listTag";
    public static final String OLDTAG = "oldtag";
    /**
     * The fragment currently shown; its class name is also its tag.
     */
    private Fragment old;

    /**
     * Tags of every fragment ever added, without duplicates, used by hideall.
     */
    private List<String> fragmentTagName = new ArrayList<>();
    private ProgressDialogTool progressDialogTool;
    private InfoDialogTool infoDialogTool;

    /**
     * 添加fragment
     */
    public void add(Class fragmentClass) {
        // The fully qualified class name is the tag, so at most one instance per class exists in
        // the container.
        String name = fragmentClass.getName();
        if (!fragmentTagName.contains(name)) {
            fragmentTagName.add(name);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction f = supportFragmentManager.beginTransaction();
        // The previous fragment is hidden in the same transaction, so only one stays visible after
        // commit.
        if (old != null) {
            f.hide(old);
            old.setUserVisibleHint(false);
        }

        if (supportFragmentManager.findFragmentByTag(name) == null) {
            old = (Fragment) ObjectUtils.createInstance(fragmentClass);
            f.add(getParentId(), old, name);
            old.setUserVisibleHint(true);

        } else {
            // The fragment already exists in the manager, so it is reused and shown rather than
            // created again.
            old = supportFragmentManager.findFragmentByTag(name);
            old.setUserVisibleHint(true);
            f.show(supportFragmentManager.findFragmentByTag(name));
        }
        // commit is asynchronous, so findFragmentByTag may not see a newly added fragment until
        // the transaction has run.
        f.commit();

    }

    public Fragment getFragmentByTag(String tag) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        return supportFragmentManager.findFragmentByTag(tag);
    }

    public Fragment getOld() {
        return old;
    }

    @Override
    public void hideWaitDialog() {
        if(progressDialogTool!=null){
            progressDialogTool.hide();
        }
    }

    /**
     * 隐藏所有的fragment
     */
    public void hideall() {

        // Hides every recorded fragment, then shows old again in the same transaction, leaving
        // only old visible before resetFragmentCallBack runs.
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        FragmentTransaction f = supportFragmentManager.beginTransaction();
        VLog.v("fragment:隐藏数量:" + fragmentTagName.size());
        for (int i = 0; i < fragmentTagName.size(); i++) {
            Fragment fragmentByTag = getFragmentByTag(fragmentTagName.get(i));
            if (fragmentByTag != null) {
                f.hide(fragmentByTag);
            }
        }
        if (old != null) {
            f.show(supportFragmentManager.findFragmentByTag(old.getClass().getName()));
        }
        f.commit();
        resetFragmentCallBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialogTool!=null){
            progressDialogTool.onDestroy();
            progressDialogTool=null;
        }

        if(infoDialogTool!=null){
            infoDialogTool.onDestroy();
            infoDialogTool=null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        fragmentTagName = savedInstanceState.getStringArrayList(ListTag);
        if (fragmentTagName == null) {
        }
        // Fragments were already recreated by the fragment manager, so the saved class-name tag
        // can be looked up here.
        if (savedInstanceState.getString(OLDTAG) != null) {
            old = getFragmentByTag(savedInstanceState.getString(OLDTAG));
            if (old == null) {
                VLog.v("fragment:恢复数据失败");
            } else {
                VLog.v("fragment:恢复数据成功:" + old.getClass().getName());
            }
        } else {
            System.out.println("fragment:恢复数据失败");
        }

        super.onRestoreInstanceState(savedInstanceState);
        // Runs after restoring so that only the saved current fragment is visible.
        hideall();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (old != null) {
            outState.putString(OLDTAG, old.getClass().getName());
        }
        // The cast holds because the list is created as an ArrayList and getStringArrayList
        // returns one.
        outState.putStringArrayList(ListTag, (ArrayList<String>) fragmentTagName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hook with no default behaviour, called after each hideall.
     */
    public void resetFragmentCallBack() {

    }

    @Override
    protected void setMainLayout(Bundle savedInstanceState) {
        setContentView(getMainLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBar();

        // On recreation the fragment manager restores fragments itself, so the main fragment is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            add(getMainFragment());
        }

    }

    @Override
    public void showWaitDialog(String text) {
        // Created on first use and reused; onDestroy releases it.
        if(progressDialogTool==null){
            progressDialogTool=new ProgressDialogTool(this);
        }
        progressDialogTool.show(text);
    }
}
