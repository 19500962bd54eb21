/*
 * JUnit base for tests that talk to the local backend: the class starts it once, each test first
 * acquires the app's content provider and resets click debouncing, and each test ends with a
 * logout, so every test starts with no stored user.
 */
package com.zenvania.live;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** A Robolectric test of the app against the replacement server, with a clean login per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    /**
     * Static so the class-level setup can fill it; subclasses use it to issue coupons, credit
     * balances and mark payments.
     */
    protected static LocalBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = TestBackend.start();
    }

    @Before
    public void prepareDevice() throws Exception {
        TestBackend.installProviders();
        ScreenDriver.enableClicks();
    }

    @After
    public void logOut() {
        TestBackend.logout();
    }
}
