/*
 * Converts cart prices and counts between strings, numbers and BigDecimal, and turns any parse or
 * format failure into a fallback value (empty string, 0 or 0.00) instead of throwing. Most
 * failures are reported to ExceptionReporter and printed only when CartLog.isDebug is set.
 * subtractStrings and parseIntOrZero always print. parseLongOrZero prints and reports only in
 * debug.
 */
package com.jd.lib.cart.core.logging;

import android.text.TextUtils;

import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CartPriceUtil extends CartBaseTool {
    /**
     * One shared pattern that always gives two fraction digits, e.g. 5 becomes "5.00" and 3.456
     * becomes "3.46".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static String formatPrice(Object paramObject) {
        String str = "";
        if (paramObject == null)
            return str;
        try {
            // DecimalFormat.format(Object) accepts only Number values, so any other object throws,
            // is caught, and the method returns "".
            str = decimalFormat.format(paramObject);
            return str;
        } catch (Exception exception) {
            if (CartLog.isDebug)
                exception.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(exception);
            return str;
        }
    }

    public static BigDecimal parseBigDecimal(String paramString) {
        try {
            // A null or non-numeric string throws here, and the caller gets 0.00 (scale 2)
            // instead.
            return new BigDecimal(paramString);
        } catch (Exception exception) {
            if (CartLog.isDebug)
                exception.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(exception);
            return new BigDecimal("0.00");
        }
    }

    public static double subtract2(double paramDouble1, double paramDouble2) {
        // Doubles go through Double.toString so BigDecimal works on their shortest decimal forms:
        // 0.3 minus 0.1 gives 0.2, not 0.19999999999999998.
        return subtractStrings(Double.toString(paramDouble1), Double.toString(paramDouble2));
    }

    private static double subtractStrings(String paramString1, String paramString2) {
        double d = 0.0D;
        try {
            // NaN or infinite inputs become strings BigDecimal rejects, such as "NaN", so the
            // result falls back to 0.0.
            d = (new BigDecimal(paramString1)).subtract(new BigDecimal(paramString2)).doubleValue();
            return d;
        } catch (Exception exception) {
            exception.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(exception);
            return d;
        }
    }

    public static int toIntOrZero(Integer paramInteger) {
        if (paramInteger == null)
            return 0;
        return paramInteger;
    }

    public static int parseIntOrZero(String paramString) {
        int i = 0;
        // Null or empty strings skip parsing; text such as "12a" or a value outside int range is
        // caught and yields 0.
        if (!TextUtils.isEmpty(paramString))
            try {
                i = Integer.parseInt(paramString);
                return i;
            } catch (Exception exception) {
                exception.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(exception);
            }
        return i;
    }

    public static String trimTrailingZeros(String paramString) {
        // Trailing zeros are trimmed only when a dot appears after the first character: "12.500"
        // becomes "12.5", "3.00" becomes "3." and then "3", and "100" is unchanged; the input must
        // be non-null.
        if (paramString.indexOf(".") > 0)
            paramString = paramString.replaceAll("0+?$", "").replaceAll("[.]$", "");
        return paramString;
    }

    public static long parseLongOrZero(String paramString) {
        long l = 0L;
        try {
            // Null, empty or out-of-range text throws NumberFormatException and yields 0.
            l = Long.parseLong(paramString);
            return l;
        } catch (NumberFormatException numberFormatException) {
            if (CartLog.isDebug) {
                numberFormatException.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(numberFormatException);
            }
            return l;
        }
    }

    public static String extractNumber(String paramString) {
        String str = "";
        try {
            // The decimal alternative is tried first, so "save 12.50 now" gives "12.50", "x3."
            // gives "3", text without digits gives "", and null input is caught and gives "".
            Matcher matcher = Pattern.compile("(\\d+\\.\\d+)|(\\d+)").matcher(paramString);
            if (matcher.find())
                return matcher.group(0);
        } catch (Exception exception) {
            if (CartLog.isDebug)
                exception.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(exception);
            return str;
        }
        return str;
    }
}
