/*
 * Row of k-line cycle controls: a day, week and month radio group plus two buttons that share
 * clickListener. The checked button starts from SyncSettings.cycleType, later changes go to
 * IndexCycleCheckListener, and a 1541 status clears the selection. showCycleDialog opens a
 * CyclePopup for type 272 and an IndexPopup otherwise, both over the view that callback supplies.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.game.net.records.SyncSettings;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.widget.DrawableCenterButton;

public class IndexCycleLayout extends LinearLayout
{
  private RadioGroup klineGroup;
  private DrawableCenterButton multiKlineButton;
  private DrawableCenterButton multiIndexButton;
  /**
   * Raised before clearCheck, which reports a change with id -1 to the check listener, so the flag
   * is already set during that callback; clearPendingFlag resets it.
   */
  boolean pendingClear = false;

  /**
   * Set to an IndexCycleViewSource in initViews, and setCallback ignores null, so showCycleDialog
   * always has a provider.
   */
  ContentViewProvider callback = null;

  View.OnClickListener clickListener = new IndexCycleClickListener(this);

  public IndexCycleLayout(Context context)
  {
    super(context);
    initViews(context);
  }

  public IndexCycleLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context)
  {
    View view = LayoutInflater.from(context).inflate(R.layout.index_cycle_layout, this);
    this.klineGroup = ((RadioGroup)view.findViewById(R.id.klineGroup));
    this.multiKlineButton = ((DrawableCenterButton)view.findViewById(R.id.multiKline));
    this.multiIndexButton = ((DrawableCenterButton)view.findViewById(R.id.multiIndex));
    this.callback = new IndexCycleViewSource(this);

    // The initial check follows SyncSettings.cycleType: 10 day, 11 week, 20 month. Any other value
    // leaves nothing checked.
    switch (SyncSettings.cycleType) {
    case 10:
      this.klineGroup.check(R.id.dayKline);
      break;
    case 11:
      this.klineGroup.check(R.id.weekKline);
      break;
    case 20:
      this.klineGroup.check(R.id.monthKline);
      break;
    default:
      this.klineGroup.clearCheck();
    }

    this.klineGroup.setOnCheckedChangeListener(new IndexCycleCheckListener(this));
    this.multiKlineButton.setOnClickListener(this.clickListener);
    this.multiIndexButton.setOnClickListener(this.clickListener);
  }

  void showCycleDialog(int type)
  {
    if (type == 272)
      new CyclePopup(getContext(), this.callback.getContentView()).show();
    else
      new IndexPopup(getContext(), this.callback.getContentView()).show();
  }

  void clearPendingFlag()
  {
    this.pendingClear = false;
  }

  void applyCycle(int cycle)
  {
    new SortStateController(getContext()).setSortState(cycle, 1);
  }

  public final void onStatusChanged(int what)
  {
    // Only status 1541 is handled; other codes are ignored.
    switch (what) {
    case 1541:
      this.pendingClear = true;
      this.klineGroup.clearCheck();
    }
  }

  public final void setCallback(ContentViewProvider callback)
  {
    if (callback != null)
      this.callback = callback;
  }
}
