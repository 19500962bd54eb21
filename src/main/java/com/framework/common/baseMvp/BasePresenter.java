/*
 * Contract shared by every presenter, declaring only the teardown hook destory().
 */
package com.framework.common.baseMvp;

/**
 * Every presenter; the view calls destory() when it goes away so the presenter can drop its view
 * and cancel its work.
 */
public interface BasePresenter {
    void destory();
}
