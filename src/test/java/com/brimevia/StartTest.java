/*
 * Checks that launching with no stored login returns an instance of exactly LoginActivity_,
 * comparing the launched object's class.
 */
package com.brimevia;

import com.brimevia.activity.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void startWithoutStoredLoginOpensLogin() throws Exception {
        assertEquals(LoginActivity_.class, AppStart.launch().getClass());
    }
}
