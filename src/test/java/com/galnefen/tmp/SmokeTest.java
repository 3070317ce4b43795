package com.galnefen.tmp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("扬帆", RuntimeEnvironment.getApplication().getString(com.galnefen.gmzhiku.R.string.app_name));
    }
}
