/*
 * Shared static data: mutable flags and a code, a 50-entry string table columnNames, and getters
 * that return fixed byte arrays.
 */
package com.auth.login;

public final class TradeConstants {
   /**
    * These fields are public and non-final, so any code can change them at run time and every
    * reader sees the current value.
    */
   public static int defaultCode = 241;
   public static boolean flagA = false;
   public static boolean flagB = false;
   public static boolean flagC = false;
   /** Set to skip the latest-message dialog once when an activity restarts; AbstractActivity resets it. */
   public static boolean skipNotice = false;
    public static String[] columnNames = new String[]{"品种名称", "最新", "涨跌", "买价", "卖价", "买量", "卖量", "总量", "持仓", "结算", "开盘", "最高", "最低", "昨结", "现手", "涨幅%", "代码", "时间", "振幅%", "金额", "仓差", "开仓", "平仓", "单开", "单平", "单增", "量比", "内盘", "外盘", "委比%", "委差", "昨收", "行权价", "购/沽", "时间价值", "内在价值", "杠杆比率", "溢价率", "期权到期日", "行权起始日", "行权终止日", "期权类型", "行权比例", "买量/卖量", "买价/卖价", "涨停", "跌停", "盘中均价", "昨持仓", "成交金额"};
    /**
     * Each getter builds a new array per call, so a caller may modify the result without affecting
     * later calls; every entry lies in 0–49, inside columnNames' index range.
     */
    public static byte[] getFieldMap6() {
      return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16, 31, 17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
   }
    /**
     * Holds the same 18 values, in the same order, as getFieldMap5 and as the first 18 entries of
     * getFieldMap6 and getFieldMap10.
     */
    public static byte[] getFieldMap1() {
      return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16};
   }
    public static byte[] getFieldMap2() {
      return new byte[]{0, 15, 1, 2, 3, 4, 7, 14, 10, 31, 11, 12, 19, 18, 26, 9, 29, 27, 28, 16};
   }
    public static byte[] getFieldMap3() {
      return new byte[]{0, 15, 1, 2, 3, 4, 7, 19, 10, 31, 11, 12, 18, 9, 16};
   }
    public static byte[] getFieldMap4() {
      return new byte[]{0, 1, 3, 4, 2, 10, 31, 11, 12, 15, 16};
   }
    public static byte[] getFieldMap5() {
      return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16};
   }
    /**
     * Like the other 32-entry maps (6, 7, 8 and 9), this is a reordering of 0–31 that holds each
     * value exactly once.
     */
    public static byte[] getFieldMap10() {
      return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16, 19, 18, 31, 17, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
   }
    public static byte[] getFieldMap11() {
      return new byte[]{32, 33, 1, 2, 7, 8, 20, 34, 35, 36, 37, 3, 4, 5, 6, 14, 49, 15, 18, 29, 17, 9, 10, 11, 12, 13, 16, 43, 44, 45, 46, 31, 47, 48, 38, 39, 40, 41, 42};
   }
    public static byte[] getFieldMap12() {
      // Matches the first 11 entries of getFieldMap11.
      return new byte[]{32, 33, 1, 2, 7, 8, 20, 34, 35, 36, 37};
   }
    public static byte[] getFieldMap8() {
      // Begins with all 15 entries of getFieldMap3, just as getFieldMap7 begins with getFieldMap2
      // and getFieldMap9 begins with getFieldMap4.
      return new byte[]{0, 15, 1, 2, 3, 4, 7, 19, 10, 31, 11, 12, 18, 9, 16, 5, 6, 8, 14, 17, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 13};
   }
    public static byte[] getFieldMap7() {
      return new byte[]{0, 15, 1, 2, 3, 4, 7, 14, 10, 31, 11, 12, 19, 18, 26, 9, 29, 27, 28, 16, 5, 6, 8, 17, 20, 21, 22, 23, 24, 25, 30, 13};
   }
    public static byte[] getFieldMap9() {
      return new byte[]{0, 1, 3, 4, 2, 10, 31, 11, 12, 15, 16, 5, 6, 7, 8, 9, 14, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 13};
   }

}
