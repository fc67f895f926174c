package com.game.net.records;

/**
 * The initial outer array lengths vary per field, from 1 to 5 rows, and every inner row starts
 * null.
 */
public final class ParamSet {
    public FuturesNowData header = new FuturesNowData();
    public int index = 0;
    public double[][] weights = new double[5][];
    public double[][] biases;
    public int count;
    public SnapshotState[] entries;
    public double[][] gains;
    public double[][] hidden;
    public double[][] outputs;
    public int layers = 2;
    public double speed;
    public int steps = 5;
    public double offsetX;
    public double offsetY;
    public int mode;
    public int kind;

    public double minX;
    public double minY;
    public double maxX;
    public double maxY;
    public double scaleX;
    public double scaleY;
    public int frameCount;
    public double offsetZ;


    public double[][] hiddenBias;
    public double[][] hiddenCoeff;
    public double[][] outputBias;
    public double[][] rates;
    public double[][] rateBias;
    public double[][] decay;
    public double[][] decayBias;

    /**
     * Rows stay null until filled elsewhere. copyMatrix turns null rows into empty arrays.
     */
    public ParamSet() {
        biases = new double[1][];
        gains = new double[1][];
        hidden = new double[2][];
        hiddenBias = new double[2][];
        hiddenCoeff = new double[2][];
        outputs = new double[2][];
        outputBias = new double[2][];
        rates = new double[2][];
        rateBias = new double[2][];
        decay = new double[2][];
        decayBias = new double[2][];
        noise = new double[2][];
        noiseBias = new double[2][];
        dropout = new double[2][];
        dropoutBias = new double[2][];
        inputMatrix = new double[3][];
        inputBias = new double[3][];
        pooled = new double[3][];
        pooledBias = new double[3][];
        normal = new double[3][];
        normalBias = new double[3][];
        extra = new double[4][];
        extraBias = new double[5][];
    }

    public double[][] noise;
    public double[][] noiseBias;
    public double[][] dropout;
    public double[][] dropoutBias;
    public double[][] inputMatrix;
    public double[][] inputBias;
    public double[][] pooled;
    public double[][] pooledBias;
    public double[][] normal;
    public double[][] normalBias;
    public double[][] extra;
    public double[][] extraBias;

    /**
     * Deep copy of a jagged matrix. A null source row becomes a zero-length row, so the copy never
     * holds null rows. A null outer array throws.
     */
    private static double[][] copyMatrix(double[][] paramArrayOfDouble) {
        int i1 = paramArrayOfDouble.length;
        double[][] arrayOfDouble = null;
        double[] arrayOfDouble2 = null;
        // Row count matches the source, e.g. a 3-row source gives 3 rows even when some are empty.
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
     * Copies scalars by value and arrays deeply, so later edits to either object do not affect the
     * other.
     */
    public final void copyFrom(ParamSet paramArgument) {
        // The header is copied into the existing object, not replaced. It is skipped if either
        // side is null.
        if ((this.header != null) && (paramArgument.header != null)) {
            this.header.copyFrom(paramArgument.header);
        }
        this.mode = paramArgument.mode;
        this.kind = paramArgument.kind;
        this.minX = paramArgument.minX;
        this.minY = paramArgument.minY;
        this.maxX = paramArgument.maxX;
        this.maxY = paramArgument.maxY;
        this.scaleX = paramArgument.scaleX;
        this.scaleY = paramArgument.scaleY;
        this.frameCount = paramArgument.frameCount;
        this.offsetX = paramArgument.offsetX;
        this.offsetY = paramArgument.offsetY;
        this.offsetZ = paramArgument.offsetZ;
        this.speed = paramArgument.speed;
        this.count = paramArgument.count;
        this.index = paramArgument.index;
        this.steps = paramArgument.steps;
        this.layers = paramArgument.layers;

        // When the source has no entries, this object's existing entries are kept, not cleared.
        if (paramArgument.entries != null) {
            int i1 = paramArgument.entries.length;
            this.entries = new SnapshotState[i1];
            int i2 = 0;
            for (; i2 < i1; i2++) {
                this.entries[i2] = new SnapshotState();
                this.entries[i2].copyFrom(paramArgument.entries[i2]);
            }
        }
        // Every matrix must be non-null in the source, or copyMatrix throws partway through the
        // copy.
        this.weights = copyMatrix(paramArgument.weights);
        this.biases = copyMatrix(paramArgument.biases);
        this.gains = copyMatrix(paramArgument.gains);
        this.hidden = copyMatrix(paramArgument.hidden);
        this.hiddenBias = copyMatrix(paramArgument.hiddenBias);
        this.hiddenCoeff = copyMatrix(paramArgument.hiddenCoeff);
        this.outputs = copyMatrix(paramArgument.outputs);
        this.outputBias = copyMatrix(paramArgument.outputBias);
        this.rates = copyMatrix(paramArgument.rates);
        this.rateBias = copyMatrix(paramArgument.rateBias);
        this.decay = copyMatrix(paramArgument.decay);
        this.decayBias = copyMatrix(paramArgument.decayBias);
        this.noise = copyMatrix(paramArgument.noise);
        this.noiseBias = copyMatrix(paramArgument.noiseBias);
        this.dropout = copyMatrix(paramArgument.dropout);
        this.dropoutBias = copyMatrix(paramArgument.dropoutBias);
        this.inputMatrix = copyMatrix(paramArgument.inputMatrix);
        this.inputBias = copyMatrix(paramArgument.inputBias);
        this.pooled = copyMatrix(paramArgument.pooled);
        this.pooledBias = copyMatrix(paramArgument.pooledBias);
        this.normal = copyMatrix(paramArgument.normal);
        this.normalBias = copyMatrix(paramArgument.normalBias);
        this.extra = copyMatrix(paramArgument.extra);
        this.extraBias = copyMatrix(paramArgument.extraBias);
    }
}
