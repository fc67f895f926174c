/*
 * Persists two byte arrays for one TaxisType in a private SharedPreferences file named by that
 * type's toString(). Each array is stored as one string through AppSettings.encode, next to its
 * length. load() decodes an array only when its stored length is nonzero, so a zero length leaves
 * the field unchanged, which is null on a fresh instance.
 */
package com.auth.login;

import android.content.SharedPreferences;

/**
 * 使用字节流操作存储各特殊类型的信息
 */
public final class ByteBlockStore {

  public ByteBlockStore(AppSettings host, TaxisType type) {
    this.host = host;
    this.storeType = type;
  }

  private int allLength = 0;
  private int focusLength = 0;
  public byte[] columnOrder = null;
  public byte[] availableColumns = null;

  private AppSettings host = null;

  private TaxisType storeType = null;

  public final void load() {
    SharedPreferences sp = host.getContext().getSharedPreferences(
        storeType.toString(), 0);

    allLength = sp.getInt("allLoadLen", 0);
    focusLength = sp.getInt("focuLen", 0);

    if (allLength != 0)
      columnOrder = AppSettings.decode(sp.getString("allLoad", ""));
    if (focusLength != 0)
      availableColumns = AppSettings.decode(sp.getString("focu", ""));
  }

  public final void save() {

    // Lengths come from the arrays when they are present; otherwise the values from the last load
    // are written back.
    if (columnOrder != null)
      allLength = columnOrder.length;
    if (availableColumns != null)
      focusLength = availableColumns.length;

    SharedPreferences.Editor edt = host.getContext().getSharedPreferences(
        storeType.toString(), 0).edit();

    edt.putInt("allLoadLen", allLength);
    edt.putString("allLoad", AppSettings.encode(columnOrder));
    edt.putInt("focuLen", focusLength);
    edt.putString("focu", AppSettings.encode(availableColumns));
    edt.commit();
  }

}
