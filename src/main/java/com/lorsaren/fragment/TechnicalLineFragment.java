/*
 * Base for chart fragments. On attach, it casts the activity to three callback interfaces one at a
 * time, and each callback stays null when the activity does not implement it. Subclasses create
 * taxisHeadHelper, which getTaxisHead returns.
 */
package com.lorsaren.fragment;

import android.app.Activity;

import com.lorsaren.market.update.TaxisCallback;
import com.lorsaren.market.update.TaxisPanelManager;
import com.lorsaren.view.ScrollStateListener;

public abstract class TechnicalLineFragment extends BaseFragment {
 protected UpdateCallback host = null;
 protected ScrollStateListener viewCallback = null;
 protected TaxisCallback updateListener = null;
 protected TaxisPanelManager taxisHeadHelper = null;

 public final TaxisPanelManager getTaxisHead() {
   // Null until a subclass sets it.
   return this.taxisHeadHelper;
 }

 @Override
 public void onAttach(Activity activity) {
   super.onAttach(activity);

   try {
     this.viewCallback = (ScrollStateListener) activity;
   } catch (ClassCastException ignored) {
   }

   try {
     this.host = (UpdateCallback) activity;
   } catch (ClassCastException ignored) {
   }

   try {
     this.updateListener = (TaxisCallback) activity;
   } catch (ClassCastException ignored) {
   }
 }
}
