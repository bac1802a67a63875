/*
 * Checks under Robolectric that CartClassPreloader.run stops at the first class it cannot load,
 * judged only by what it prints to standard error.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class CartClassPreloaderTest {

    @Test
    public void runReturnsAtTheFirstMissingClass() {
        // System.err is swapped for a capturing stream and restored in finally, so a run that
        // throws still gives later tests their stderr back.
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try {
            new CartClassPreloader().run();
        } finally {
            System.setErr(err);
        }
        String text = trace.toString();
        assertTrue(text, text.contains("ClassNotFoundException: com.jd.lib.cart.b.a"));
        // Every ClassNotFoundException line must name that same class, so any second missing class
        // in the trace fails the test.
        for (String line : text.split("\n")) {
            assertTrue(line, !line.contains("ClassNotFoundException") || line.trim().endsWith("com.jd.lib.cart.b.a"));
        }
    }
}
