/*
 * A CommonTaxisFragment with page id 34816 whose onCreateView only delegates to the superclass.
 */
package com.lorsaren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TaxisFragment extends CommonTaxisFragment {
  public TaxisFragment() {
  }

  @Override
  public final int getPageId() {
    return 34816;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
