/*
 * Lets the user set five K-line moving average periods. Each row has a text value, a seek bar
 * running 0 to 300, next and back step buttons, and a checkbox that enables the row. onCreate
 * binds the views, fills each row from the trade client's klineSettings, enables or hides each
 * row's controls from its checkbox, and attaches listener objects that receive this activity;
 * onAverageChecked then keeps a row's controls in step with its checkbox. saveSettings validates
 * all five texts, writes the checked periods and draw flags back into klineSettings, persists them
 * through save, a SettingsStore and a file store flush, and finishes with result 295.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;
import com.auth.login.AppSettings;
import com.auth.login.DataCenter;
import com.auth.login.store.SettingsStore;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;

import java.util.Timer;

/**
 * Moving average settings screen for the K-line.
 */
public class JQuoteKLineAverage extends ActivityInterface {
	/**
	 * Created in onCreate as a ProgressHandler bound to this screen; the methods of this class
	 * never post to it themselves.
	 */
	Handler			handler;
	Timer			timer;
    /**
     * Assigned this in onCreate, so when several screens have been created it refers to the most
     * recent one.
     */
    public static JQuoteKLineAverage	instance =null;
    
    private final long initialDelay = 50;
    private final long repeatInterval = 100;
    /**
     * Direction codes passed to StepClickListener and StepLongClickListener: every next button
     * gets plusDirection (0) and every back button gets minusDirection (1).
     */
    int plusDirection = 0 , minusDirection = 1; 
	
    @Override
    public final void handleMenuCode(int id) {
        
        // The base class sees every code first; the switch only adds handling for 81 and 80, so
        // any other code gets nothing beyond super.
        super.handleMenuCode(id);
        
        switch (id) {
            
            // Code 81 goes to the shared menu handling; nothing else here is specific to
            // this screen.
            case 81:
                MenuActionHandler.getInstance().handleMenuAction(this, id);
                break;
            case 80:
            	// When the inherited deferUntilReadyWithCode returns true, the code is left to it;
            	// only a false result shows the kicked dialog.
            	if (!deferUntilReadyWithCode(id)) {
                 	DialogHelper.showKickedDialog(this);
                 }
                 break;
        }
    }
    
    TextView ageInput1 = null;
    TextView ageInput2 = null;
    TextView ageInput3 = null;
    TextView ageInput4 = null;
    TextView ageInput5 = null;
    
    SeekBar ageSeekBar1 = null;
    SeekBar ageSeekBar2 = null;
    SeekBar ageSeekBar3 = null;
    SeekBar ageSeekBar4 = null;
    SeekBar ageSeekBar5 = null;

    Button nextButton1 = null;
    Button backButton1 = null;
    Button nextButton2 = null;
    Button backButton2 = null;
    Button nextButton3 = null;
    Button backButton3 = null;
    Button nextButton4 = null;
    Button backButton4 = null;
    Button nextButton5 = null;
    Button backButton5 = null;

    // Checkboxes choosing which averages are shown
    CheckBox enableCheckBox1 = null;
    CheckBox enableCheckBox2 = null;
    CheckBox enableCheckBox3 = null;
    CheckBox enableCheckBox4 = null;
    CheckBox enableCheckBox5 = null;

    // Enables or disables the row whose checkbox changed
    static void onAverageChecked(JQuoteKLineAverage average, boolean checked, int id) {
        switch (id) {
            case R.id.checkbox1:
                if (!checked) {
                    average.ageSeekBar1.setEnabled(false);
                    average.nextButton1.setVisibility(View.GONE);
                    average.backButton1.setVisibility(View.GONE);
                    break;
                }
                average.ageSeekBar1.setEnabled(true);
                average.nextButton1.setVisibility(View.VISIBLE);
                average.backButton1.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox2:
                if (!checked) {
                    average.ageSeekBar2.setEnabled(false);
                    average.nextButton2.setVisibility(View.GONE);
                    average.backButton2.setVisibility(View.GONE);
                    break;
                }
                average.ageSeekBar2.setEnabled(true);
                average.nextButton2.setVisibility(View.VISIBLE);
                average.backButton2.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox3:
                if (!checked) {
                    average.ageSeekBar3.setEnabled(false);
                    average.nextButton3.setVisibility(View.GONE);
                    average.backButton3.setVisibility(View.GONE);
                    break;
                }
                average.ageSeekBar3.setEnabled(true);
                average.nextButton3.setVisibility(View.VISIBLE);
                average.backButton3.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox4:
                if (!checked) {
                    average.ageSeekBar4.setEnabled(false);
                    average.nextButton4.setVisibility(View.GONE);
                    average.backButton4.setVisibility(View.GONE);
                    break;
                }
                average.ageSeekBar4.setEnabled(true);
                average.nextButton4.setVisibility(View.VISIBLE);
                average.backButton4.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox5:
                if (!checked) {
                    average.ageSeekBar5.setEnabled(false);
                    average.nextButton5.setVisibility(View.GONE);
                    average.backButton5.setVisibility(View.GONE);
                    break;
                }
                average.ageSeekBar5.setEnabled(true);
                average.nextButton5.setVisibility(View.VISIBLE);
                average.backButton5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts only ASCII digits '0' to '9'. A null or empty string is rejected.
     */
    private static boolean isDigits(String str) {
        // Example: "25" gives true; "-5" and "2.5" give false at the '-' or '.' character; "" and
        // null give false through the else branch. Leading zeros pass, so "007" is accepted and
        // later parses to 7.
        if (str != null && str.length() > 0) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                char c = str.charAt(i);
                if ((c < '0') || (c > '9')) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // Validates the five periods, stores them and closes the screen
    static void saveSettings(JQuoteKLineAverage average) {
        // All five texts are read and validated even for rows whose checkbox is off, so a disabled
        // row holding "0" or non-digit text still blocks the whole save.
        String text1 = average.ageInput1.getText().toString();
        String text2 = average.ageInput2.getText().toString();
        String text3 = average.ageInput3.getText().toString();
        String text4 = average.ageInput4.getText().toString();
        String text5 = average.ageInput5.getText().toString();
        // A digit string too long for an int, such as "99999999999", passes isDigits, so
        // Integer.parseInt below throws for it instead of showing the range message.
        if (isDigits(text1) && isDigits(text2) && isDigits(text4) && isDigits(text5) && isDigits(text3)) {
            // The text is read again rather than reusing text1 to text5; it holds the same value,
            // and parseInt never meets a sign or other non-digit here because isDigits already
            // passed.
            int period1 = Integer.parseInt(average.ageInput1.getText().toString());
            int period2 = Integer.parseInt(average.ageInput2.getText().toString());
            int period3 = Integer.parseInt(average.ageInput3.getText().toString());
            int period4 = Integer.parseInt(average.ageInput4.getText().toString());
            int period5 = Integer.parseInt(average.ageInput5.getText().toString());
            // Each period must lie in 1..300, the same top as the seek bars' max. Example: with
            // period3 = 20 and period4 = 0, the check fails on period4, the range message is
            // shown, and nothing is written to klineSettings.
            if (period1 > 0 && period1 <= 300 && period2 > 0 && period2 <= 300 && period4 > 0
                    && period4 <= 300 && period5 > 0 && period5 <= 300 && period3 > 0 && period3 <= 300) {
                // This screen has no shift inputs (the five shifts are reset to 0 below), so
                // nothing is checked before saving.
                {
                    // A checked row sets its draw flag to 1 and stores its period. An unchecked
                    // row only clears the flag, so its klineLevel keeps the earlier stored value
                    // and the typed period is dropped.
                    if (average.enableCheckBox1.isChecked()) {
                        GlobalConfig.getTradeClient().klineSettings.drawKline1 = 1;
                        GlobalConfig.getTradeClient().klineSettings.klineLevel1 = period1;
                    } else {
                        GlobalConfig.getTradeClient().klineSettings.drawKline1 = 0;
                    }
                    if (average.enableCheckBox2.isChecked()) {
                        GlobalConfig.getTradeClient().klineSettings.drawKline2 = 1;
                        GlobalConfig.getTradeClient().klineSettings.klineLevel2 = period2;
                    } else {
                        GlobalConfig.getTradeClient().klineSettings.drawKline2 = 0;
                    }
                    if (average.enableCheckBox3.isChecked()) {
                        GlobalConfig.getTradeClient().klineSettings.drawKline3 = 1;
                        GlobalConfig.getTradeClient().klineSettings.klineLevel3 = period3;
                    } else {
                        GlobalConfig.getTradeClient().klineSettings.drawKline3 = 0;
                    }
                    if (average.enableCheckBox4.isChecked()) {
                        GlobalConfig.getTradeClient().klineSettings.drawKline4 = 1;
                        GlobalConfig.getTradeClient().klineSettings.klineLevel4 = period4;
                    } else {
                        GlobalConfig.getTradeClient().klineSettings.drawKline4 = 0;
                    }
                    if (average.enableCheckBox5.isChecked()) {
                        GlobalConfig.getTradeClient().klineSettings.drawKline5 = 1;
                        GlobalConfig.getTradeClient().klineSettings.klineLevel5 = period5;
                    } else {
                        GlobalConfig.getTradeClient().klineSettings.drawKline5 = 0;
                    }
                    GlobalConfig.getTradeClient().klineSettings.klineRemove1 = 0;
                    GlobalConfig.getTradeClient().klineSettings.klineRemove2 = 0;
                    GlobalConfig.getTradeClient().klineSettings.klineRemove3 = 0;
                    GlobalConfig.getTradeClient().klineSettings.klineRemove4 = 0;
                    GlobalConfig.getTradeClient().klineSettings.klineRemove5 = 0;
                    // save is called only after every field above is assigned. The trade client is
                    // then also written and committed through a SettingsStore on the file store's
                    // handle, and flush runs last, after write and commit.
                    GlobalConfig.getTradeClient().klineSettings.save();
                    Notifier.showMessage("保存参数成功！");
                    SettingsStore store = new SettingsStore(DataCenter.getInstance().fileStore.getHandle());
                    store.write(GlobalConfig.getTradeClient());
                    store.commit(GlobalConfig.getTradeClient());
                    DataCenter.getInstance().fileStore.flush();
                    // Result code 295 is set before finish so the launching activity receives it.
                    // This is the only path that closes the screen; both invalid cases just show a
                    // message and leave the typed values in place.
                    average.setResult(295);
                    average.finish();
                }
            } else {
                // Shown when every text is digits but some period is 0 or above 300; the message
                // states the allowed range of 1 to 300 inclusive.
                Notifier.showMessage("均线参数只能在1到300之间（包括300）。");
            }
        } else {
            // Reached when any of the five texts is empty or holds a non-digit character.
            Notifier.showMessage("均线参数不合法，请重新输入！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setContentView must come before every findViewById below, since they look the views up
        // in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quoteklineageerage);
        setTitle("k线参数设置");
        instance = this;
        GlobalConfig.selectedIndex = 7;
        ageInput1 = (TextView) findViewById(R.id.txtage1);
        ageInput2 = (TextView) findViewById(R.id.txtage2);
        ageInput3 = (TextView) findViewById(R.id.txtage3);
        ageInput4 = (TextView) findViewById(R.id.txtage4);
        ageInput5 = (TextView) findViewById(R.id.txtage5);

        ageSeekBar1 = (SeekBar) findViewById(R.id.kseekbar1);
        ageSeekBar2 = (SeekBar) findViewById(R.id.kseekbar2);
        ageSeekBar3 = (SeekBar) findViewById(R.id.kseekbar3);
        ageSeekBar4 = (SeekBar) findViewById(R.id.kseekbar4);
        ageSeekBar5 = (SeekBar) findViewById(R.id.kseekbar5);

        // The bars can still reach 0, which saveSettings rejects, while the 300 top matches the
        // limit saveSettings enforces.
        ageSeekBar1.setMax(300);
        ageSeekBar2.setMax(300);
        ageSeekBar3.setMax(300);
        ageSeekBar4.setMax(300);
        ageSeekBar5.setMax(300);

        nextButton1 = (Button) findViewById(R.id.klnextbtn1);
        nextButton2 = (Button) findViewById(R.id.klnextbtn2);
        nextButton3 = (Button) findViewById(R.id.klnextbtn3);
        nextButton4 = (Button) findViewById(R.id.klnextbtn4);
        nextButton5 = (Button) findViewById(R.id.klnextbtn5);

        backButton1 = (Button) findViewById(R.id.klbackbtn1);
        backButton2 = (Button) findViewById(R.id.klbackbtn2);
        backButton3 = (Button) findViewById(R.id.klbackbtn3);
        backButton4 = (Button) findViewById(R.id.klbackbtn4);
        backButton5 = (Button) findViewById(R.id.klbackbtn5);

        enableCheckBox1 = (CheckBox) findViewById(R.id.checkbox1);
        enableCheckBox2 = (CheckBox) findViewById(R.id.checkbox2);
        enableCheckBox3 = (CheckBox) findViewById(R.id.checkbox3);
        enableCheckBox4 = (CheckBox) findViewById(R.id.checkbox4);
        enableCheckBox5 = (CheckBox) findViewById(R.id.checkbox5);

        // One listener is shared by all five checkboxes. It is attached before the setChecked
        // calls below, so restoring a saved checked state also fires it for any box whose state
        // changes.
        AverageCheckListener checkListener = new AverageCheckListener(this);
        
        enableCheckBox1.setOnCheckedChangeListener(checkListener);
        enableCheckBox2.setOnCheckedChangeListener(checkListener);
        enableCheckBox3.setOnCheckedChangeListener(checkListener);
        enableCheckBox4.setOnCheckedChangeListener(checkListener);
        enableCheckBox5.setOnCheckedChangeListener(checkListener);
    	
        // Load the saved configuration
        ageInput1.setText(String.valueOf(GlobalConfig.getTradeClient().klineSettings.klineLevel1));
        ageInput2.setText(String.valueOf(GlobalConfig.getTradeClient().klineSettings.klineLevel2));
        ageInput3.setText(String.valueOf(GlobalConfig.getTradeClient().klineSettings.klineLevel3));
        ageInput4.setText(String.valueOf(GlobalConfig.getTradeClient().klineSettings.klineLevel4));
        ageInput5.setText(String.valueOf(GlobalConfig.getTradeClient().klineSettings.klineLevel5));
        
        // Only a stored draw flag equal to 1 checks a box; any other value leaves it unchecked.
        // This matches saveSettings, which writes only 1 or 0.
        enableCheckBox1.setChecked(GlobalConfig.getTradeClient().klineSettings.drawKline1 == 1);
        enableCheckBox2.setChecked(GlobalConfig.getTradeClient().klineSettings.drawKline2 == 1);
        enableCheckBox3.setChecked(GlobalConfig.getTradeClient().klineSettings.drawKline3 == 1);
        enableCheckBox4.setChecked(GlobalConfig.getTradeClient().klineSettings.drawKline4 == 1);
        enableCheckBox5.setChecked(GlobalConfig.getTradeClient().klineSettings.drawKline5 == 1);
        
        // These blocks set each row's controls from the restored checkbox directly. This is needed
        // because a box that stays unchecked after setChecked fires no change, so the listener
        // alone would not cover every row.
        if(enableCheckBox1.isChecked())
        {
            ageSeekBar1.setEnabled(true);
            nextButton1.setVisibility(View.VISIBLE);
            backButton1.setEnabled(true);
        }
        else
        {
            ageSeekBar1.setEnabled(false);
            nextButton1.setVisibility(View.GONE);
            backButton1.setVisibility(View.GONE);
        }
        if(enableCheckBox2.isChecked())
        {
            ageSeekBar2.setEnabled(true);
            nextButton2.setVisibility(View.VISIBLE);
            backButton2.setVisibility(View.VISIBLE);
        }
        else
        {
            ageSeekBar2.setEnabled(false);
            nextButton2.setVisibility(View.GONE);
            backButton2.setVisibility(View.GONE);
        }
        if(enableCheckBox3.isChecked())
        {
            ageSeekBar3.setEnabled(true);
            nextButton3.setVisibility(View.VISIBLE);
            backButton3.setVisibility(View.VISIBLE);
        }
        else
        {
            ageSeekBar3.setEnabled(false);
            nextButton3.setVisibility(View.GONE);
            backButton3.setVisibility(View.GONE);
        }
        if(enableCheckBox4.isChecked())
        {
            ageSeekBar4.setEnabled(true);
            nextButton4.setVisibility(View.VISIBLE);
            backButton4.setVisibility(View.VISIBLE);
        }
        else
        {
            ageSeekBar4.setEnabled(false);
            nextButton4.setVisibility(View.GONE);
            backButton4.setVisibility(View.GONE);
        }
        if(enableCheckBox5.isChecked())
        {
            ageSeekBar5.setEnabled(true);
            nextButton5.setVisibility(View.VISIBLE);
            backButton5.setVisibility(View.VISIBLE);
        }
        else
        {
            ageSeekBar5.setEnabled(false);
            nextButton5.setVisibility(View.GONE);
            backButton5.setVisibility(View.GONE);
        }
        // Hide the shift labels
        if (!GlobalConfig.isLoggedIn) {
           // Reached only when GlobalConfig.isLoggedIn is false. Only lblmove1 to lblmove3 are
           // looked up, and for a logged-in user they stay visible.
           TextView txtMove1 = (TextView)findViewById(R.id.lblmove1);
           TextView txtMove2 = (TextView)findViewById(R.id.lblmove2);
           TextView txtMove3 = (TextView)findViewById(R.id.lblmove3);
           txtMove1.setVisibility(View.GONE);
		   txtMove2.setVisibility(View.GONE);
		   txtMove3.setVisibility(View.GONE);
        }
        
        // The texts were just set from int levels, so parseInt succeeds. ProgressBar clamps
        // progress into 0..max, so a stored level of 500 shows "500" in the text but puts the bar
        // at 300.
        ageSeekBar1.setProgress(Integer.parseInt(ageInput1.getText().toString()));
        ageSeekBar2.setProgress(Integer.parseInt(ageInput2.getText().toString()));
        ageSeekBar3.setProgress(Integer.parseInt(ageInput3.getText().toString()));
        ageSeekBar4.setProgress(Integer.parseInt(ageInput4.getText().toString()));
        ageSeekBar5.setProgress(Integer.parseInt(ageInput5.getText().toString()));

        handler = new ProgressHandler(this);

        // Seek bar listeners are attached only after the setProgress calls above, so restoring the
        // saved periods does not go through SeekBarListener.
        ageSeekBar1.setOnSeekBarChangeListener(new SeekBarListener(this, ageInput1));
        ageSeekBar2.setOnSeekBarChangeListener(new SeekBarListener(this, ageInput2));
        ageSeekBar3.setOnSeekBarChangeListener(new SeekBarListener(this, ageInput3));
        ageSeekBar4.setOnSeekBarChangeListener(new SeekBarListener(this, ageInput4));
        ageSeekBar5.setOnSeekBarChangeListener(new SeekBarListener(this, ageInput5));
        // nextButton increases the value, backButton decreases it
        nextButton1.setOnClickListener(new StepClickListener(this, ageSeekBar1, ageInput1, plusDirection));
        nextButton2.setOnClickListener(new StepClickListener(this, ageSeekBar2, ageInput2, plusDirection));
        nextButton3.setOnClickListener(new StepClickListener(this, ageSeekBar3, ageInput3, plusDirection));
        nextButton4.setOnClickListener(new StepClickListener(this, ageSeekBar4, ageInput4, plusDirection));
        nextButton5.setOnClickListener(new StepClickListener(this, ageSeekBar5, ageInput5, plusDirection));

        backButton1.setOnClickListener(new StepClickListener(this, ageSeekBar1, ageInput1, minusDirection));
        backButton2.setOnClickListener(new StepClickListener(this, ageSeekBar2, ageInput2, minusDirection));
        backButton3.setOnClickListener(new StepClickListener(this, ageSeekBar3, ageInput3, minusDirection));
        backButton4.setOnClickListener(new StepClickListener(this, ageSeekBar4, ageInput4, minusDirection));
        backButton5.setOnClickListener(new StepClickListener(this, ageSeekBar5, ageInput5, minusDirection));

        // longClick
        nextButton1.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar1, plusDirection,1));
        nextButton2.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar2, plusDirection,2));
        nextButton3.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar3, plusDirection,3));
        nextButton4.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar4, plusDirection,4));
        nextButton5.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar5, plusDirection,5));

        // Long-click listeners get the seek bar, the direction and the row number 1 to 5, but not
        // the row's text view, unlike the click listeners.
        backButton1.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar1, minusDirection,1));
        backButton2.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar2, minusDirection,2));
        backButton3.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar3, minusDirection,3));
        backButton4.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar4, minusDirection,4));
        backButton5.setOnLongClickListener(new StepLongClickListener(this, ageSeekBar5, minusDirection,5));

        ((Button) findViewById(R.id.btnklinesave)).setOnClickListener(new AverageClickListener(this));
        ((Button) findViewById(R.id.btnklineback)).setOnClickListener(new AverageCloseClickListener(this));
    }

    @Override
    protected void onRestart () {
        // Adds nothing to the base behaviour. The rows are filled from klineSettings only in
        // onCreate, so they are not reloaded when the screen is restarted.
        super.onRestart();
    }
}
