package com.lorsaren.market;

import com.lorsaren.ActivityInterface;

/**
 * Empty K-line indicator setup screen.
 */

public class JQuoteKLineNormSetup extends ActivityInterface  {

}
