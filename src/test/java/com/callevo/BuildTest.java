package com.callevo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build links the app's resources (aapt) and Robolectric loads them. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appResourcesResolveByName() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("com.bm.h5wxcb.jsw", ctx.getPackageName());
        int id = ctx.getResources().getIdentifier("app_name", "string", ctx.getPackageName());
        assertEquals(com.bm.h5wxcb.jsw.R.string.app_name, id);
    }
}
