/*
 * Checks that the R classes in com.jalrazo.bag.fs and com.dradatro.topsdk.data give the same id
 * for top_channel_id, that this string reads "google", and that both app_name ids read the same
 * text.
 */
package com.jalrazo.bag.fs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    @Test
    public void handWrittenAndGeneratedIdsReadTheSameString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.string.top_channel_id, com.dradatro.topsdk.data.R.string.top_channel_id);
        assertEquals("google", context.getString(R.string.top_channel_id));
        assertEquals(context.getString(R.string.app_name), context.getString(com.dradatro.topsdk.data.R.string.app_name));
    }
}
