/*
 * Pins the parsing and formatting of the number helpers: trimmed whole numbers for counts, plain
 * decimals for prices, an exact freight gap, and price text with two decimals or with a zero
 * fraction dropped. Text that does not parse becomes 0, except in formatAmount, which returns it
 * unchanged.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;

import com.jd.lib.cart.core.utils.CartNumberParser;
import com.jd.lib.cart.core.utils.CartNumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartNumberUtilsTest {

    @Test
    public void countTextIsAWholeNumberElseZero() {
        assertEquals(12, CartNumberUtils.parseInt(" 12 "));
        assertEquals(0, CartNumberUtils.parseInt(null));
        // "1.5" is not a whole number, so the count parses as 0.
        assertEquals(0, CartNumberUtils.parseInt("1.5"));
        assertEquals(0, CartNumberUtils.parseInt("abc"));
    }

    @Test
    public void priceTextIsADecimalElseZero() {
        assertEquals(12.5, CartNumberParser.parsePrice(" 12.5 "), 0);
        // A currency sign makes the price unparseable, so it yields 0, as an empty string does.
        assertEquals(0, CartNumberParser.parsePrice("¥12"), 0);
        assertEquals(0, CartNumberParser.parsePrice(""), 0);
    }

    @Test
    public void freightGapIsExactInDecimal() {
        // The zero delta demands the double -9.1 exactly for 49.9 minus 59, the exactness the test
        // name ties to decimal arithmetic.
        assertEquals(-9.1, CartNumberUtils.calcFreightGap(49.9, 59), 0);
    }

    @Test
    public void pricesShowTwoDecimalsOrDropAZeroFraction() {
        assertEquals("12.50", CartNumberUtils.formatPrice(12.5));
        assertEquals("0.00", CartNumberUtils.formatPrice("free"));
        assertEquals("3.00", CartNumberUtils.formatAmount("3"));
        assertEquals("n/a", CartNumberUtils.formatAmount("n/a"));
        // Only a zero fraction is trimmed: "12.50" becomes "12.5" and "12.00" becomes "12", while
        // "1200" keeps its zeros because it has no decimal point.
        assertEquals("12.5", CartNumberUtils.formatPriceText("12.50"));
        assertEquals("12", CartNumberUtils.formatPriceText("12.00"));
        assertEquals("1200", CartNumberUtils.formatPriceText("1200"));
    }
}
