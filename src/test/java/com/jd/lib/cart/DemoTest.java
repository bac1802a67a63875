/*
 * Checks the demo pieces. The main activity shows a toast on create, the service refuses to bind,
 * and the parcelable comes back intact after a write and read through a Parcel.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void mainActivityToastsOnCreate() {
        Robolectric.buildActivity(DemoMainActivity.class).setup();
        assertEquals("onCreate!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceRefusesBinding() {
        // Only bind() may throw; building and creating the service must succeed.
        assertThrows(UnsupportedOperationException.class,
                () -> Robolectric.buildService(DemoService.class, new Intent()).create().bind());
    }

    @Test
    public void parcelableComesBackWhole() {
        DemoClass.DemoParcelableClass sent = new DemoClass.DemoParcelableClass();
        sent.items = new ArrayList<>();
        // Pair is an inner class, so it is created through the sent instance.
        sent.pair = sent.new Pair<>();
        sent.pair.first = "first";
        sent.pair.second = 7;
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinding to 0 makes reading start where writing began.
        parcel.setDataPosition(0);
        DemoClass.DemoParcelableClass back = DemoClass.DemoParcelableClass.CREATOR.createFromParcel(parcel);
        assertEquals(sent.description, back.description);
        // The empty items list comes back as a list of size 0, not as null.
        assertEquals(0, back.items.size());
        assertEquals("first", back.pair.first);
        assertEquals(Integer.valueOf(7), back.pair.second);
    }
}
