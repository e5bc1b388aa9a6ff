package com.mivorio.dev700274.app907830;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        Gallery189474 a = Robolectric.buildActivity(Gallery189474.class).setup().get();
        RecyclerView r = a.findViewById(R.id.recycler);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("children " + r.getChildCount() + " title " + a.getTitle() + " sub " + a.getSupportActionBar().getSubtitle());
    }
}
