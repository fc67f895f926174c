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
  public byte[] allBytes = null;
  public byte[] focusBytes = null;

  private AppSettings host = null;

  private TaxisType storeType = null;

  public final void load() {
    SharedPreferences sp = host.getContext().getSharedPreferences(
        storeType.toString(), 0);

    allLength = sp.getInt("allLoadLen", 0);
    focusLength = sp.getInt("focuLen", 0);

    if (allLength != 0)
      allBytes = AppSettings.decode(sp.getString("allLoad", ""));
    if (focusLength != 0)
      focusBytes = AppSettings.decode(sp.getString("focu", ""));
  }

  public final void save() {

    if (allBytes != null)
      allLength = allBytes.length;
    if (focusBytes != null)
      focusLength = focusBytes.length;

    SharedPreferences.Editor edt = host.getContext().getSharedPreferences(
        storeType.toString(), 0).edit();

    edt.putInt("allLoadLen", allLength);
    edt.putString("allLoad", AppSettings.encode(allBytes));
    edt.putInt("focuLen", focusLength);
    edt.putString("focu", AppSettings.encode(focusBytes));
    edt.commit();
  }

}
