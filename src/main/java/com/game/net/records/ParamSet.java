/*
 * Deep-copies one chart state from another instance through copyFrom. Scalars and the quote are
 * copied field by field, each bar gets a fresh SnapshotState filled by its own copyFrom, and every
 * indicator matrix passes through copyMatrix. copyMatrix rebuilds each row, so after a copy the
 * two objects share no double arrays.
 */
package com.game.net.records;

/**
 * K-line data of one symbol and period: the bars, their price/volume/open-interest extremes, the
 * moving averages and one series group per indicator (named after the IndicatorCalculator method
 * that fills it). The initial outer array lengths vary per field, from 1 to 5 rows, and every
 * inner row starts null.
 */
public final class ParamSet {
    public FuturesNowData quote = new FuturesNowData();
    public int relayoutFlag = 0;
    /**
     * Starts as five null rows; copyFrom replaces it with copied rows, where a null row becomes an
     * empty array.
     */
    public double[][] priceAverages = new double[5][];
    public double[][] deviationIndex;
    public int runningCount;
    public SnapshotState[] bars;
    public double[][] gains;
    public double[][] volumeAverages;
    public double[][] rangeOscillator;
    public int layers = 2;
    public double runningTotal;
    public int steps = 5;
    public double lastVolume;
    public double lastClose;
    public int periodCode;
    public int kind;

    public double minPrice;
    public double subChartMin;
    public double maxPrice;
    public double subChartMax;
    public double minTimestamp;
    public double maxTimestamp;
    public int barCount;
    public double lastDelta;


    public double[][] directionBalance;
    public double[][] changeAverage;
    public double[][] momentum;
    public double[][] moneyFlow;
    public double[][] directionalAverage;
    public double[][] upDownPercent;
    public double[][] upDayPercent;

    public ParamSet() {
        // These row counts set how many series each indicator has: 1 for deviationIndex and gains,
        // and 2 for most groups. tripleSmooth, bollingerBands, deviationFromAverages,
        // smoothedStochastic and parabolicStop get 3; averageTrueRange and compositeOscillator get
        // 4; relativeStrength gets 5.
        deviationIndex = new double[1][];
        gains = new double[1][];
        volumeAverages = new double[2][];
        directionBalance = new double[2][];
        changeAverage = new double[2][];
        rangeOscillator = new double[2][];
        momentum = new double[2][];
        moneyFlow = new double[2][];
        directionalAverage = new double[2][];
        upDownPercent = new double[2][];
        upDayPercent = new double[2][];
        rateOfChange = new double[2][];
        noiseBias = new double[2][];
        stochastic = new double[2][];
        oscillatorDifference = new double[2][];
        tripleSmooth = new double[3][];
        bollingerBands = new double[3][];
        deviationFromAverages = new double[3][];
        smoothedStochastic = new double[3][];
        parabolicStop = new double[3][];
        averageTrueRange = new double[4][];
        compositeOscillator = new double[4][];
        relativeStrength = new double[5][];
    }

    public double[][] rateOfChange;
    public double[][] noiseBias;
    public double[][] stochastic;
    public double[][] oscillatorDifference;
    public double[][] tripleSmooth;
    public double[][] bollingerBands;
    public double[][] deviationFromAverages;
    public double[][] smoothedStochastic;
    public double[][] parabolicStop;
    public double[][] averageTrueRange;
    public double[][] compositeOscillator;
    public double[][] relativeStrength;

    /**
     * Returns a new outer array of the same length whose rows are new copies. A null row becomes a
     * zero-length array, so the result never has a null row. Example: {{1,2}, null} becomes
     * {{1,2}, {}}. A null outer array throws a NullPointerException when its length is read.
     */
    private static double[][] copyMatrix(double[][] paramArrayOfDouble) {
        int i1 = paramArrayOfDouble.length;
        double[][] arrayOfDouble = null;
        double[] arrayOfDouble2 = null;
        arrayOfDouble = new double[i1][];
        for (int i2 = 0; i2 < i1; i2++) {
            if (paramArrayOfDouble[i2] != null) {
                arrayOfDouble2 = new double[paramArrayOfDouble[i2].length];
                System.arraycopy(paramArrayOfDouble[i2], 0, arrayOfDouble2, 0, paramArrayOfDouble[i2].length);
                arrayOfDouble[i2] = arrayOfDouble2;
            } else {
                arrayOfDouble[i2] = new double[0];
            }
        }
        return arrayOfDouble;
    }

    /**
     * Overwrites this object with a copy of the argument. The quote is copied into the existing
     * quote object only when both sides have one; otherwise this quote is left as it is. If any
     * source matrix is null, copyMatrix throws partway through, and fields assigned before it stay
     * overwritten.
     */
    public final void copyFrom(ParamSet paramArgument) {
        if ((this.quote != null) && (paramArgument.quote != null)) {
            this.quote.copyFrom(paramArgument.quote);
        }
        this.periodCode = paramArgument.periodCode;
        this.kind = paramArgument.kind;
        this.minPrice = paramArgument.minPrice;
        this.subChartMin = paramArgument.subChartMin;
        this.maxPrice = paramArgument.maxPrice;
        this.subChartMax = paramArgument.subChartMax;
        this.minTimestamp = paramArgument.minTimestamp;
        this.maxTimestamp = paramArgument.maxTimestamp;
        this.barCount = paramArgument.barCount;
        this.lastVolume = paramArgument.lastVolume;
        this.lastClose = paramArgument.lastClose;
        this.lastDelta = paramArgument.lastDelta;
        this.runningTotal = paramArgument.runningTotal;
        this.runningCount = paramArgument.runningCount;
        this.relayoutFlag = paramArgument.relayoutFlag;
        this.steps = paramArgument.steps;
        this.layers = paramArgument.layers;

        // When the source has no bars, this object's existing entries are kept, not cleared.
        if (paramArgument.bars != null) {
            int i1 = paramArgument.bars.length;
            this.bars = new SnapshotState[i1];
            int i2 = 0;
            for (; i2 < i1; i2++) {
                // Each bar is a new SnapshotState filled through its copyFrom, so the two objects
                // hold distinct bar instances.
                this.bars[i2] = new SnapshotState();
                this.bars[i2].copyFrom(paramArgument.bars[i2]);
            }
        }
        // A row that was null in the source becomes an empty array here, so after a copy a null
        // check on a row no longer tells an unfilled series apart.
        this.priceAverages = copyMatrix(paramArgument.priceAverages);
        this.deviationIndex = copyMatrix(paramArgument.deviationIndex);
        this.gains = copyMatrix(paramArgument.gains);
        this.volumeAverages = copyMatrix(paramArgument.volumeAverages);
        this.directionBalance = copyMatrix(paramArgument.directionBalance);
        this.changeAverage = copyMatrix(paramArgument.changeAverage);
        this.rangeOscillator = copyMatrix(paramArgument.rangeOscillator);
        this.momentum = copyMatrix(paramArgument.momentum);
        this.moneyFlow = copyMatrix(paramArgument.moneyFlow);
        this.directionalAverage = copyMatrix(paramArgument.directionalAverage);
        this.upDownPercent = copyMatrix(paramArgument.upDownPercent);
        this.upDayPercent = copyMatrix(paramArgument.upDayPercent);
        this.rateOfChange = copyMatrix(paramArgument.rateOfChange);
        this.noiseBias = copyMatrix(paramArgument.noiseBias);
        this.stochastic = copyMatrix(paramArgument.stochastic);
        this.oscillatorDifference = copyMatrix(paramArgument.oscillatorDifference);
        this.tripleSmooth = copyMatrix(paramArgument.tripleSmooth);
        this.bollingerBands = copyMatrix(paramArgument.bollingerBands);
        this.deviationFromAverages = copyMatrix(paramArgument.deviationFromAverages);
        this.smoothedStochastic = copyMatrix(paramArgument.smoothedStochastic);
        this.parabolicStop = copyMatrix(paramArgument.parabolicStop);
        this.averageTrueRange = copyMatrix(paramArgument.averageTrueRange);
        this.compositeOscillator = copyMatrix(paramArgument.compositeOscillator);
        this.relativeStrength = copyMatrix(paramArgument.relativeStrength);
    }
}
