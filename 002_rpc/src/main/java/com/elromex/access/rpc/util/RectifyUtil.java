/*
 * Turns raw integer fields into scaled values computed as raw × scale + bias, after first mapping
 * all-ones raw values to the sentinel -1 (INVALID_INT or INVALID_DOUBLE). The double variants pass
 * through round(), which uses BigDecimal.valueOf with HALF_UP so the result keeps at most precise
 * decimal places. correct() applies the same rounding to a plain product with no sentinel check.
 * All members are static and keep no state.
 */
package com.elromex.access.rpc.util;

import java.math.BigDecimal;

public class RectifyUtil {

    public final static double INVALID_DOUBLE = -1d;
    public final static int INVALID_INT = -1;

    /**
     * Reads the byte as unsigned, e.g. (byte)0x80 gives 128, while 0xFF gives -1 instead of 255.
     */
    public static int unsignedByteToInt(byte b) {
        if (b == (byte) 0xFF) {
            return INVALID_INT;
        }
        return b & 0xFF;
    }

    public static int byteToInt(byte val, int scale, int bias) {
        // A raw 0xFF byte holds -1 and returns INVALID_INT; e.g. val 10, scale 2, bias -40 gives
        // -20.
        if (val == 0xFF || val == -1) {
            return INVALID_INT;
        }
        return (int) (val * scale + bias);
    }

    public static double byteToDouble(byte val, double scale, int bias, int precise) {
        if (val == 0xFF || val == -1) {
            return INVALID_DOUBLE;
        }
        // e.g. val 25, scale 0.5, bias 0, precise 1 gives 12.5.
        BigDecimal b = round(val * scale + bias, precise, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public static double shortToDouble(short val, double scale, int bias, int precise) {
        if (val == 0xFFFF || val == -1) {
            return INVALID_DOUBLE;
        }
        BigDecimal b = round(val * scale + bias, precise, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public static int byteToInt(short val, int scale, int bias) {
        // A short holding 255 or -1 is treated as invalid here.
        if (val == 0xFF || val == -1) {
            return INVALID_INT;
        }
        return (int) (val * scale + bias);
    }

    public static int shortToInt(short val, int scale, int bias) {
        if (val == 0xFFFF || val == -1) {
            return INVALID_INT;
        }
        return (int) (val * scale + bias);
    }

    public static double byteToDouble(short val, double scale, double bias, int precise) {
        if (val == 0xFF || val == -1) {
            return INVALID_DOUBLE;
        }
        BigDecimal b = round(val * scale + bias, precise, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    /**
     * Taking an int lets an unsigned 16-bit reading of 65535 hit the sentinel; e.g. 1000 × 0.1 −
     * 40 at precise 1 gives 60.0.
     */
    public static double shortToDouble(int val, double scale, double bias, int precise) {
        if (val == 0xFFFF || val == -1) {
            return INVALID_DOUBLE;
        }
        BigDecimal b = round(val * scale + bias, precise, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public static double intToDouble(int val, double scale, double bias, int precise) {
        // Returns -1 as well, which is INVALID_INT widened to double.
        if (val == 0xFFFFFFFF || val == -1) {
            return INVALID_INT;
        }
        BigDecimal b = round(val * scale + bias, precise, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public static double longToDouble(long val, double scale, int bias, int precise) {
        if (val == 0xFFFFFFFF || val == -1) {
            return INVALID_INT;
        }
        BigDecimal b = round(val * scale + bias, precise, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public static BigDecimal round(double v, int scale, int roundingMode) {
        // valueOf goes through the double's shortest decimal text, so 0.1 × 3 becomes
        // 0.30000000000000004, and setScale(2) turns that into 0.30.
        BigDecimal b = BigDecimal.valueOf(v);
        return b.setScale(scale, roundingMode);
    }

    public static double correct(long data, double factor, int bit) {
        // e.g. data 1234, factor 0.01, bit 2 gives 12.34.
        BigDecimal bigDecimal = round(data * factor, bit, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

}
