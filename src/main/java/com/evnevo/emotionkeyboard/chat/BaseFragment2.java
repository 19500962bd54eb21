/*
 * Base fragment that keeps its arguments Bundle in args during onCreate. It also offers
 * newFragment, a factory that builds any Fragment subclass reflectively through that class's
 * no-argument constructor and then attaches the given arguments.
 */
package com.evnevo.emotionkeyboard.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment2 extends Fragment {

    protected Bundle args;

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T newFragment(Class clazz, Bundle arguments) {
        Fragment f = null;
        try {
            f = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        f.setArguments(arguments);
        return (T) f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }
}
