/*
 * Lets the user pick an indicator and a K-line cycle on two wheels, plus a dialog for a
 * multi-minute or multi-day count. onCreate inflates the layout, binds the wheels and buttons,
 * attaches the button listeners and loads the trade client's minutesDaysSettings into config.
 * onResume then fills both wheels and positions them from SyncSettings.indexType and cycleType.
 * showMultiPeriodDialog builds the count dialog and leaves dialog, maxValue and hintText on the
 * activity for the listener objects it creates, each of which receives this activity. A
 * configuration change re-inflates the layout but keeps the user's current wheel positions.
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.adapter.ArrayWheelAdapter;
import com.lorsaren.adapter.WheelView;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.view.KlineView;
import com.auth.login.AppSettings;
import com.game.net.records.SyncSettings;
import com.brilaria.config.GlobalConfig;
import common.widget.TipDialog;

/**
 * Indicator settings screen.
 */
public class JQuoteKlineNorm extends ActivityInterface {
    /**
     * Set by showMultiPeriodDialog to the dialog it creates and shows, and replaced on each call.
     */
    Dialog dialog;
    WheelView indicatorWheel;
    WheelView cycleWheel;
    private String[] normLabels;
    private String[] cycleLabels;

    private Button saveButton;
    private Button defaultButton;
    private Button changeButton;
    private Button returnButton;

    static void openTipDialog(JQuoteKlineNorm norm) {
        TipDialog.show(norm);
    }

    // Dialog for the multi-minute or multi-day count of the selected cycle
    static void showMultiPeriodDialog(JQuoteKlineNorm norm) {
        View view = norm.getLayoutInflater().inflate(R.layout.item_multi_minorday, null);
        EditText numberText = (EditText) view.findViewById(R.id.tvsettingnum);
        TextView maxText = (TextView) view.findViewById(R.id.tvmaxvalue);
        Button increaseButton = (Button) view.findViewById(R.id.btnincreasenum);
        Button reduceButton = (Button) view.findViewById(R.id.btnreducenum);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.skklinetype);
        // The count is restored only when it is nonzero and the last saved multi setting was for
        // the same cycle code as the current wheel item. Example: minuteDay 30 with lastMinDaySet
        // 9 and the wheel on code 9 prefills "30" and progress 30; with lastMinDaySet 12, the
        // fields keep their layout defaults.
        int multiCount = SyncSettings.minuteDay;
        // Code 9 caps the count at 240 and code 12 caps it at 365. For any other wheel item
        // neither branch runs, so maxValue and hintText keep whatever an earlier call left.
        if (norm.cycleWheel.getCurrentItem() == indexOfCycle(9)) {
            maxText.setText("240");
            seekBar.setMax(240);
            norm.maxValue = 240;
            norm.hintText = "启用多分钟设置！";
            if (multiCount != 0 && norm.config.minutesDaysSettings.lastMinDaySet == 9) {
                numberText.setText("" + multiCount);
                seekBar.setProgress(multiCount);
            }
        } else if (norm.cycleWheel.getCurrentItem() == indexOfCycle(12)) {
            maxText.setText("365");
            seekBar.setMax(365);
            norm.maxValue = 365;
            norm.hintText = "启用多日线设置！";
            if (multiCount != 0 && norm.config.minutesDaysSettings.lastMinDaySet == 12) {
                numberText.setText("" + multiCount);
                seekBar.setProgress(multiCount);
            }
        }
        numberText.addTextChangedListener(new TextSyncWatcher(norm, numberText, seekBar));
        // The buttons, the key listener and the confirm action all get this screen, and the
        // confirm listener also gets numberText to read the typed count.
        norm.dialog = new AlertDialog.Builder(norm).setTitle(null).setView(view)
                .setPositiveButton("确定", new ConfirmDialogClickListener(norm, numberText))
                .setNegativeButton("取消", new DismissDialogClickListener2(norm))
                .setOnKeyListener(new BackKeyDismissListener2(norm)).create();
        norm.dialog.show();
        increaseButton.setOnClickListener(new IncreaseClickListener(norm, numberText, seekBar));
        reduceButton.setOnClickListener(new ValueDecreaseListener(norm, numberText, seekBar));
        seekBar.setOnSeekBarChangeListener(new SeekBarSyncListener(norm, numberText));
    }

    static int indexOfCycle(int days)
    {
        // A linear search that returns the first position holding the code; a code absent from
        // periodCodes gives 0, which is the month entry of the cycle wheel.
        int indices[] = KlineView.periodCodes;

        for (int i = 0; i < indices.length; i++) {
            if (indices[i] == days)
                return i;
        }
        return 0;
    }
    int cycleIndex;
    /**
     * maxValue and hintText are written by showMultiPeriodDialog for its listeners; config is the
     * trade client, set in onCreate.
     */
    int maxValue;
    AppSettings config; 
    String hintText="";  
    /**
     * Returns the position of an indicator id in the wheel's label order (allIndicatorIds),
     * falling back to 0 when the id is not found.
     */
    static int indexOfNorm(int indicatorId)
    {
        int indices[] = GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds;

        for (int i = 0; i < indices.length; i++) {
            if (indices[i] == indicatorId)
                return i;
        }
        return 0;
    }

    static int indexOfDefaultNorm() {
        // Like indexOfNorm, falls back to 0 when 440 is absent from allIndicatorIds.
        return indexOfNorm(440);
    }

    public static String settingText = "";
    /**
     * Wheel labels follow the order of indicatorStore.allIndicatorIds, looked up through indicatorIds in
     * R.array.Norm. An id missing from indicatorIds leaves a null label. The indicator wheel's
     * position comes from indexOfNorm, which looks it up in the same order.
     */
    private void populateWheels()	// fill the wheels
    {
        // This local array holds the resource labels in KlineView.indicatorIds order and shadows
        // the field; the field this.normLabels receives the reordered copy.
        String[] normLabels = getResources().getStringArray(R.array.Norm);
        {
            int indLength = KlineView.indicatorIds.length;
            int[] nor = GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds;
            int numFields = (int) (nor.length);
            this.normLabels = new String[numFields];

            // For each stored id, the inner loop scans every entry without stopping, so if
            // indicatorIds held an id twice the later label would win. Example: if allIndicatorIds
            // is {b, a} and indicatorIds is {a, b}, the wheel shows label 1 and then label 0.
            for (int i = 0; i < numFields; i++)
            {
                for (int j = 0; j < indLength; j++)
                {
                    if(nor[i] == KlineView.indicatorIds[j])
                    {
                        this.normLabels[i] = normLabels[j];
                    }
                }
            }
        }

        // The cycle wheel picks from all of KlineView.periodCodes: month, week and day, the minute
        // cycles periodCodes[3] to [10] (R.array.Cycle, as the K-line's cycle popup shows them),
        // then multi-minute and multi-day.
        String[] minuteLabels = getResources().getStringArray(R.array.Cycle);
        // The array length follows periodCodes, but the fixed writes assume 13 slots: 3 fixed
        // labels, R.array.Cycle copied in from slot 3, then slots 11 and 12. With exactly 8 Cycle
        // labels the slots line up; fewer leave null slots, and more are overwritten or make
        // arraycopy throw.
        this.cycleLabels = new String[KlineView.periodCodes.length];
        this.cycleLabels[0] = "月线";
        this.cycleLabels[1] = "周线";
        this.cycleLabels[2] = "日线";
        System.arraycopy(minuteLabels, 0, this.cycleLabels, 3, minuteLabels.length);
        this.cycleLabels[11] = getString(R.string.multiMuni);
        this.cycleLabels[12] = getString(R.string.multiDay);

        indicatorWheel.setAdapter(new ArrayWheelAdapter(this, this.normLabels));

	    // An indexType missing from allIndicatorIds selects position 0.
	    indicatorWheel.setCurrentItem(indexOfNorm(SyncSettings.indexType));

        cycleWheel.setAdapter(new ArrayWheelAdapter(this, this.cycleLabels));

        cycleWheel.setCurrentItem(indexOfCycle(SyncSettings.cycleType));
    }

    // Looks up the wheels and the save, default, change and return buttons.
    private void bindViews()
    {
        indicatorWheel = (WheelView) findViewById(R.id.hour);
        cycleWheel = (WheelView) findViewById(R.id.mins);

        saveButton = (Button) findViewById(R.id.btnnormsave);
        defaultButton = (Button) findViewById(R.id.btndefault);
        changeButton = (Button) findViewById(R.id.btnnormchange);

        returnButton = (Button) findViewById(R.id.btnreturn);
    }

    // button listeners
    private void setListeners() {

        // Dereferences the button fields, so it must run after bindViews; onCreate and
        // onConfigurationChanged both keep that order.
        defaultButton.setOnClickListener(new WheelConfirmListener(this));

        saveButton.setOnClickListener(new ConfirmClickListener4(this));

        changeButton.setOnClickListener(new OpenSetupClickListener(this));

        returnButton.setOnClickListener(new FinishClickListener3(this));
    }

    // Shows a message and opens the given activity
    @Override
    public final void startActivityAndFinish(Class nextActivity) {
        // This override never calls finish. It shows message resource 87 and starts nextActivity
        // with an explicit intent, leaving this screen beneath it.
        Notifier.showMessageRes(87);
        Intent intent = new Intent();
        intent.setClass(JQuoteKlineNorm.this, nextActivity);
        startActivity(intent);
    }

    @Override
    public final void handleMenuCode(int id) {
        super.handleMenuCode(id);
        switch (id) {

            case 81:
                // Any loading indicator is hidden before the shared menu handler runs for 81;
                // other codes get only the base handling.
                hideLoading();
                MenuActionHandler.getInstance().handleMenuAction(this, id);
                break;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Positions are read before setContentView replaces the views. populateWheels resets them
        // to the saved SyncSettings values, so the two restore lines put back the user's unsaved
        // choices. The new buttons need setListeners again, while config and dialog are left as
        // they were.
        int cycleCurrent = cycleWheel.getCurrentItem();
        int indicatorCurrent = indicatorWheel.getCurrentItem();
        setContentView(R.layout.layout_norm);
        bindViews();
        populateWheels();
        indicatorWheel.setCurrentItem(indicatorCurrent);
        cycleWheel.setCurrentItem(cycleCurrent);
        setListeners();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(R.layout.layout_norm);
        // The wheels are not filled here; onResume, which follows onCreate, calls populateWheels.
        cycleIndex = indexOfCycle(SyncSettings.cycleType);
        bindViews();
        setListeners();
        config = GlobalConfig.getTradeClient();
        // Loaded here so that showMultiPeriodDialog can later read lastMinDaySet from config.
        config.minutesDaysSettings.load();
    }

    @Override
    protected void onRestart () {
        super.onRestart();
    }
    
    /** Called when the activity is resumed. */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen re-reads the indicator list and
        // resets both wheels to SyncSettings.indexType and cycleType.
        populateWheels();
    }
}
