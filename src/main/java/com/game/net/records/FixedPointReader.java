package com.game.net.records;

/**
 * Decodes the packed numbers the quote server sends for prices and volumes in one big-endian int.
 *
 * Layout (decided here; the stand-in server writes the same): bits 31..28 hold a scale s, bits
 * 27..0 a two's complement mantissa m (sign taken from bit 27). For s = 0..7 the value is
 * m / 10^s (s decimal places); for s = 8..15 it is m * 10^(s - 7) (large volumes and turnover).
 * A raw 0 is the value 0.
 */
public final class FixedPointReader {
    /**
     * Largest positive 28-bit mantissa, 2^27 - 1 = 134217727.
     */
    private static final int MANTISSA_MAX = 0x07FFFFFF;

    private int raw;

    public final void setRaw(int value) {
        this.raw = value;
    }

    public final void load(int value) {
        this.raw = value;
    }

    private int scale() {
        // The unsigned shift plus the mask keeps the scale in 0..15 even when bit 31 is set.
        return (this.raw >>> 28) & 0x0F;
    }

    private int mantissa() {
        // Shifting left then arithmetically right sign-extends bit 27; e.g. raw 0x0FFFFFFF gives m
        // = -1.
        return (this.raw << 4) >> 4;
    }

    public final double asDouble() {
        int s = scale();
        double m = mantissa();
        if (s <= 7) {
            return m / Math.pow(10, s);
        }
        // Scales 8..15 multiply: s = 9, m = 5 gives 5 * 10^2 = 500.
        return m * Math.pow(10, s - 7);
    }

    public final float asFloat() {
        return (float) asDouble();
    }

    public final float getFloat() {
        return asFloat();
    }

    public final float getValue() {
        return asFloat();
    }

    public final long asLong() {
        int s = scale();
        long m = mantissa();
        if (s <= 7) {
            long div = 1;
            for (int i = 0; i < s; i++) {
                div *= 10;
            }
            // Long division truncates toward zero: m = 15, s = 1 gives 1, not 1.5.
            return m / div;
        }
        for (int i = 7; i < s; i++) {
            // A long holds the largest case, 2^27 * 10^8, without overflow.
            m *= 10;
        }
        return m;
    }

    public final long getLong() {
        return asLong();
    }

    /**
     * Packs a value with the fewest decimal places (at most 7) that show it as Float.toString
     * does, rounding off places that do not fit the mantissa; values too large for it get a
     * power-of-ten multiplier.
     */
    public static int toRaw(float value) {
        // NaN and infinities have no packed form and are sent as 0.
        if (value == 0f || Float.isNaN(value) || Float.isInfinite(value)) {
            return 0;
        }
        java.math.BigDecimal d = new java.math.BigDecimal(Float.toString(value)).stripTrailingZeros();
        // More than 7 decimal places cannot be encoded, so the value is rounded to 7 first.
        if (d.scale() > 7) {
            d = d.setScale(7, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        }
        while (d.scale() > 0 && d.unscaledValue().abs().longValue() > MANTISSA_MAX) {
            d = d.setScale(d.scale() - 1, java.math.RoundingMode.HALF_UP);
        }
        // A negative-scale value whose mantissa can grow tenfold is expanded to scale 0, so it is
        // sent without a multiplier if it fits.
        if (d.scale() < 0 && d.unscaledValue().abs().longValue() <= MANTISSA_MAX / 10) {
            d = d.setScale(0);
        }
        while (d.unscaledValue().abs().compareTo(java.math.BigInteger.valueOf(MANTISSA_MAX)) > 0) {
            d = d.setScale(d.scale() - 1, java.math.RoundingMode.HALF_UP);
        }
        // A negative BigDecimal scale -k maps to s = 7 + k. E.g. 1.5f gives unscaled 15, scale 1,
        // raw (1 << 28) | 15.
        int scale = d.scale() >= 0 ? d.scale() : 7 - d.scale();
        if (scale > 15) {
            // Too large for s = 15: saturate to the largest magnitude; 0x08000001 is the mantissa
            // -134217727.
            return (15 << 28) | (value < 0 ? 0x08000001 : MANTISSA_MAX);
        }
        int m = d.unscaledValue().intValue();
        // The 28-bit mask keeps a negative mantissa's sign bits out of the scale bits.
        return (scale << 28) | (m & 0x0FFFFFFF);
    }
}
