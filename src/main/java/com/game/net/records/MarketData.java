/*
 * Holds one stock's intraday chart: scalar summary values plus four per-point arrays that the
 * constructor allocates at the same length. toString renders everything as labelled lines for
 * logging.
 */
package com.game.net.records;

// 分时图数据
public final class MarketData {

    public StockCode key = new StockCode(); // 股票信息
    public int dataType; // 数据类型
    public float maxPrice; // 正常分时走势内高价
    public float minPrice; // 正常分时走势内低价
    public long maxVol; // 正常分时走势内最大分钟成交量
    public long totalVol; // 正常分时走势内总成交量
    public float refPrice; // 正常分时走势参考价
    public float prevClose; // 昨日收盘价
    public long totalPrice; // 正常分时走势内总成交金额
    public float newPrice; // 股票最新价
    public long priceStart, volStart;
    public double maxAmount;
    public double minAmount;
    public float[] priceValues = null; //分时图当前价
    public float[] avePriceValues = null; //分钟成交均价
    public long[] dealVols = null;  //分钟内累计成交量
    public double[] sumAmount = null; //累计值

    /**
     * All four arrays get the given length, so index i in each array refers to the same point. A
     * negative length throws NegativeArraySizeException. dataType starts at 33792.
     */
    public MarketData(int length) {
    	this.dataType = 33792;
        this.priceValues = new float[length];
        this.avePriceValues = new float[length];
        this.dealVols = new long[length];
        this.sumAmount = new double[length];
    }

    @Override
    public String toString() {
        int i;
        StringBuilder sz = new StringBuilder();

        // The key text already ends in a newline. Every later field gets its own label and a
        // CRLF-terminated line.
        sz.append(key.toString()).append("\r\n");
        sz.append("m_nDataType:").append(dataType).append("\r\n");
        sz.append("m_nMaxPrice:").append(maxPrice).append("\r\n");
        sz.append("m_nMinPrice:").append(minPrice).append("\r\n");
        sz.append("m_nMaxVol:").append(maxVol).append("\r\n");
        sz.append("m_nTotalVol:").append(totalVol).append("\r\n");
        sz.append("m_nRefPrice:").append(refPrice).append("\r\n");
        sz.append("m_nPrevClose:").append(prevClose).append("\r\n");
        sz.append("m_lTotalPrice:").append(totalPrice).append("\r\n");
        sz.append("m_nNewPrice:").append(newPrice).append("\r\n");
        sz.append("f_nPriceStart:").append(priceStart).append("\r\n");
        sz.append("f_nVolStart:").append(volStart).append("\r\n");
        sz.append("m_nMaxAmount:").append(maxAmount).append("\r\n");
        sz.append("m_nMinAmount:").append(minAmount).append("\r\n");

        // Values are separated by commas, and the last one is followed by the array length and
        // CRLF. For example, {1.0, 2.0} renders as m_anPriceValues:1.0,2.0【length:2】 followed by
        // CRLF.
        sz.append("m_anPriceValues:");
        // An empty array runs no iterations, so only its label is written, and the next label
        // follows on the same line.
        for (i = 0; i < priceValues.length; i++) {
            sz.append(priceValues[i]);
            if (i != priceValues.length - 1) {
                sz.append(",");
            }
            else {
            	sz.append("【length:")
            	  .append(priceValues.length).append("】");
                sz.append("\r\n");
            }
        }
        sz.append("m_anAvePriceValues:");
        for (i = 0; i < avePriceValues.length; i++) {
            sz.append(avePriceValues[i]);
            if (i != avePriceValues.length - 1) {
                sz.append(",");
            }
            else {
                sz.append("【length:")
                  .append(avePriceValues.length).append("】");
                sz.append("\r\n");
            }
        }
        // The volumes and sums below use the same separator and length-marker pattern.
        sz.append("m_anDealVols:");
        for (i = 0; i < dealVols.length; i++) {
            sz.append(dealVols[i]);
            if (i != dealVols.length - 1) {
                sz.append(",");
            }
            else {
            	sz.append("【length:")
            	  .append(dealVols.length).append("】");
                sz.append("\r\n");
            }
        }
        sz.append("m_anSumAmount:");
        for (i = 0; i < sumAmount.length; i++) {
            sz.append(sumAmount[i]);
            if (i != sumAmount.length - 1) {
                sz.append(",");
            }
            else {
                sz.append("【length:")
                  .append(sumAmount.length).append("】");
                sz.append("\r\n");
            }
        }
        return sz.toString();
    }

}
