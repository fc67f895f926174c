/*
 * A fixed set of six sort-type constants; each one's toString() gives the SharedPreferences file
 * name that ByteBlockStore uses for that type.
 */
package com.auth.login;

/**
 * 排序类型，其名称用作存储文件名
 */
public final class TaxisType {

  public static final TaxisType futures = new TaxisType("FUTRUETAXIS129");
  public static final TaxisType stock = new TaxisType("STOCKTAXIS129");
  public static final TaxisType export = new TaxisType("EXPTAXIS129");
  public static final TaxisType selection = new TaxisType("SELTAXIS129");
  public static final TaxisType foreign = new TaxisType("FOREIGNTAXIS129");
  public static final TaxisType options = new TaxisType("OPTIONS_TAXIS129");

  private TaxisType(String key) {
    // A null or blank key keeps the default name TaxisKey.
    if ((key != null) && !"".equals(key.trim())) {
      keyName = key;
    }
  }

  private String keyName = "TaxisKey";

  @Override
  public final String toString() {
    return keyName;
  }

}
