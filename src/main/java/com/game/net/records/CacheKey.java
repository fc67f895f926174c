package com.game.net.records;

/**
 * A StockCode (short market, codeSize code bytes on the wire) that is used as a hash key: two
 * keys are equal when their market and code bytes match.
 */
public final class CacheKey extends StockCode {

    @Override
    public boolean equals(Object other) {
        return other instanceof StockCode && isSameCode((StockCode) other);
    }

    @Override
    public int hashCode() {
        int h = marketCode;
        // Code bytes are hashed only up to the first zero, so trailing zero padding does not
        // change the hash.
        for (byte b : productCode) {
            if (b == 0) {
                break;
            }
            h = h * 31 + b;
        }
        return h;
    }
}
