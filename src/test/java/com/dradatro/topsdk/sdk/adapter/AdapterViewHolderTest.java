/*
 * Checks that a child click set up on an AdapterViewHolder before any listener exists still
 * reaches a listener assigned later, with the holder, the clicked view and the registered
 * position.
 */
package com.dradatro.topsdk.sdk.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterViewHolderTest {
    @Test
    public void childClickReachesAListenerSetAfterBinding() {
        LinearLayout item = new LinearLayout(RuntimeEnvironment.getApplication());
        Button child = new Button(RuntimeEnvironment.getApplication());
        child.setId(7);
        item.addView(child);
        AdapterViewHolder holder = new AdapterViewHolder(item);
        holder.setOnItemChildClick(7, 3);
        // This click happens while itemChildClickListener is unset, and the final assertion shows
        // it records nothing.
        child.performClick();

        List<Object> clicks = new ArrayList<>();
        holder.itemChildClickListener = (h, view, position) -> {
            clicks.add(h);
            clicks.add(view);
            clicks.add(position);
        };
        child.performClick();
        // Only one callback is recorded: 7 was the child's view id and 3 the position passed to
        // the listener.
        assertEquals(List.of(holder, child, 3), clicks);
    }
}
