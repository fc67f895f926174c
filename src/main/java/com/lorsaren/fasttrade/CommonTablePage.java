package com.lorsaren.fasttrade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;

/**
 * Base activity for pages with a title bar and two bottom tabs. The field mode selects the view: 0
 * for the default page, 1 for the setting tab and 2 for the record tab.
 */
public class CommonTablePage extends ActivityInterface {

	private String altButtonText;//备用按钮的标题
	private String defaultButtonText;//默认按钮标题
	private String defaultTitle;//默认页面标题
	String recordTitle;//下单记录页面标题
	String settingTitle;//下单设置页面标题

	private TextView titleView;
	private RadioGroup bottomTabGroup;

	private Button returnButton;
	private Button tradeButton;


	public int mode = 0;//模式：0-默认；1-下单设置；2-下单记录

	RadioButton settingTab;//下单设置tab按钮
	RadioButton recordTab;//下单记录tab按钮
	
	Drawable settingIcon;
	Drawable settingCheckedIcon;
	Drawable recordIcon;
	Drawable recordCheckedIcon;

	/**
	 * 底部Tab选中事件
	 */
	CompoundButton.OnCheckedChangeListener tabCheckListener = new WarnCheckedListener(this);

	/**
	 * 标题栏按钮点击事件
	 */
	View.OnClickListener clickListener = new NewsTitleClickListener(this);

	/**
	 * Updates the mode, title and tab icons after a bottom tab changed its checked state.
	 *
	 * @param page The page whose tabs changed.
	 */
	static void onTabCheckedChanged(CommonTablePage page) {
		// Each tab is checked on its own, and mode only changes for a tab that is checked. When
		// both tabs are unchecked, mode keeps its last value, so resetToDefaultMode has to set it
		// back to 0 itself.
		if (page.settingTab.isChecked()) {
			page.mode = 1;
			page.setTitle(page.settingTitle);
			if (page.settingCheckedIcon != null) {
				page.settingTab.setCompoundDrawables(null, page.settingCheckedIcon, null, null);
			}
		} else if (page.settingIcon != null) {
			page.settingTab.setCompoundDrawables(null, page.settingIcon, null, null);
		}
		// The record tab is checked after the setting tab. If both were checked at once, mode
		// would end at 2 with the record title.
		if (page.recordTab.isChecked()) {
			page.mode = 2;
			page.setTitle(page.recordTitle);
			if (page.recordCheckedIcon != null) {
				page.recordTab.setCompoundDrawables(null, page.recordCheckedIcon, null, null);
			}
		} else if (page.recordIcon != null) {
			page.recordTab.setCompoundDrawables(null, page.recordIcon, null, null);
		}
	}

	/**
	 * Refreshes the trade button text of the given page.
	 *
	 * @param page The page to refresh.
	 */
	static void refreshTradeButtonText(CommonTablePage page) {
		page.updateTradeButtonText();
	}
	
	/**
	 * Sets the resource IDs for the tab icons.
	 *
	 * @param settingIconRes      Resource ID for the settings tab icon.
	 * @param settingCheckedRes   Resource ID for the checked settings tab icon.
	 * @param recordIconRes       Resource ID for the record tab icon.
	 * @param recordCheckedRes    Resource ID for the checked record tab icon.
	 */
	public final void setTabIcons(int settingIconRes, int settingCheckedRes, int recordIconRes, int recordCheckedRes) {
		// One bounds rectangle, taken from the checked setting bitmap, is shared by all four
		// drawables. Icons of a different size are scaled to it. setCompoundDrawables draws
		// nothing for a drawable without bounds.
		Rect boundsRect = new Rect();
		Bitmap settingBitmap = BitmapFactory.decodeResource(getResources(), settingIconRes);
		Bitmap settingCheckedBitmap = BitmapFactory.decodeResource(getResources(), settingCheckedRes);
		Bitmap recordBitmap = BitmapFactory.decodeResource(getResources(), recordIconRes);
		Bitmap recordCheckedBitmap = BitmapFactory.decodeResource(getResources(), recordCheckedRes);
		settingCheckedIcon = new BitmapDrawable(settingCheckedBitmap);
		boundsRect.set(0, 0, settingCheckedBitmap.getWidth(), settingCheckedBitmap.getHeight());
		settingCheckedIcon.setBounds(boundsRect);
		settingIcon = new BitmapDrawable(settingBitmap);
		settingIcon.setBounds(boundsRect);
		recordCheckedIcon = new BitmapDrawable(recordCheckedBitmap);
		recordCheckedIcon.setBounds(boundsRect);
		recordIcon = new BitmapDrawable(recordBitmap);
		recordIcon.setBounds(boundsRect);
		// Both tabs start out showing their unchecked icons, whatever their current checked state.
		this.settingTab.setCompoundDrawables(null, this.settingIcon, null, null);
		this.recordTab.setCompoundDrawables(null, this.recordIcon, null, null);
	}
	
	/**
	 * Sets the texts of the setting and record tabs.
	 * @param defaultText text of the setting tab
	 * @param infoText text of the record tab
	 */
	public final void setTabTexts(String defaultText, String infoText) {
		// Must run after setContentView has found the tabs, or settingTab is still null.
		this.settingTab.setText(defaultText);
		this.recordTab.setText(infoText);
	}
	
	/**
	 * Sets the titles for the different tabs of the page.
	 *
	 * @param defaultTitle The default title displayed when no specific tab is selected.
	 * @param settingTitle The title displayed when the settings tab is selected.
	 * @param recordTitle  The title displayed when the record tab is selected.
	 */
	public final void setTitles(String defaultTitle, String settingTitle, String recordTitle) {
		this.defaultTitle = defaultTitle;
		this.settingTitle = settingTitle;
		this.recordTitle = recordTitle;

		// The title is refreshed at once for the current mode, so this also works after a tab has
		// been picked.
		this.updateTitle();
	}

	/**
	 * Sets the texts for the trade button of the page.
	 *
	 * @param defaultText The default text displayed on the button in the initial state.
	 * @param altText     The alternate text displayed on the button in a different state.
	 */
	public final void setButtonTexts(String defaultText, String altText) {
		this.defaultButtonText = defaultText;
		this.altButtonText = altText;

		this.updateTradeButtonText();
	}

	/**
	 * Updates the trade button text based on the current mode.
	 * If the mode is 0, it sets the button text to the default text.
	 * Otherwise, it sets the button text to the alternate text.
	 */
	private void updateTradeButtonText() {
		// Any mode other than 0 shows the alternate text.
		if(this.mode == 0) {
			this.tradeButton.setText( this.defaultButtonText );
		} else {
			this.tradeButton.setText( this.altButtonText );
		}
	}

	/**
	 * 初始化标题栏控件及其点击事件
	 */
	public final void stopSuspendService() {

		// Must run after the content view and custom title layout are set, because these ids are
		// looked up in the window.
		this.titleView = (TextView)findViewById(R.id.btnNewsTitleName);
		this.returnButton = (Button)findViewById(R.id.btnNewsTitleReturn);
		this.tradeButton = (Button)findViewById(R.id.btnNewsTitleTrade);

		this.tradeButton.setOnClickListener( this.clickListener );
		this.returnButton.setOnClickListener( this.clickListener );
	}

	/**
	 * Updates and sets the title of the page based on the current mode.
	 * If the mode is 0, it sets the title to the default title.
	 * If the mode is 1, it sets the title to the setting title.
	 * If the mode is 2, it sets the title to the record title.
	 */
	private void updateTitle() {
		// A mode outside 0 to 2 leaves the title unchanged.
		switch(this.mode) {
			case 0:
				this.setTitle( this.defaultTitle );
				break;
			case 1:
				this.setTitle( this.settingTitle );
				break;
			case 2:
				this.setTitle( this.recordTitle );
				break;
			default:
				break;
		}
	}
	
	/**
	 * Closes and hides the keyboard, then finishes the activity.
	 */
	public final void closeAndHideKeyboard() {
		// The keyboard is hidden before finish, while the window and its focused view still exist.
		this.hideSoftInput();
		this.finish();
	}

	/**
	 * Resets the page to its default mode.
	 *
	 * @return Always returns true.
	 */
	public boolean resetToDefaultMode() {
		// clearCheck unchecks both tabs, which runs the tab listener. The listener leaves mode
		// alone when nothing is checked, so mode is set to 0 first and the title is restored here.
		if(this.mode != 0) {
			this.mode = 0;
			this.bottomTabGroup.clearCheck();
			this.updateTitle();
		}

		// Always returns true, so callers can use this as a handled flag.
		return true;
	}
	
	/**
	 * Called when the settings tab is selected.
	 * This method provides a default implementation and can be overridden by subclasses
	 * to provide custom behavior when the settings tab is selected.
	 */
	public void onSettingSelected() {
	}
	
	/**
	 * Called when the record tab is selected.
	 * This method provides a default implementation and can be overridden by subclasses
	 * to provide custom behavior when the record tab is selected.
	 */
	public void onRecordSelected() {
	}

	@Override
	public void setContentView(int layoutResID) {
		// Tabs are only bound when mode is 0. A later call in another mode keeps the old tab
		// references.
		super.setContentView(layoutResID);

		// Check if the current mode is the default mode
		if (this.mode == 0) {
			// Initialize the bottom tab group
			this.bottomTabGroup = (RadioGroup) findViewById(R.id.rgBottom);

			// Initialize the setting tab
			this.settingTab = (RadioButton) findViewById(R.id.warnsetting);

			// Initialize the record tab
			this.recordTab = (RadioButton) findViewById(R.id.warnrecord);

			// Set the OnCheckedChangeListener for both tabs
			this.settingTab.setOnCheckedChangeListener(this.tabCheckListener);
			this.recordTab.setOnCheckedChangeListener(this.tabCheckListener);
		}
	}

	/**
	 * Sets the title of the current view.
	 *
	 * @param title The new title to be set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		// titleView is set in stopSuspendService. Any title call before that throws a
		// NullPointerException.
		this.titleView.setText(title);
	}

	/**
	 * Hides the soft keyboard.
	 */
	public final void hideSoftInput() {
		// getCurrentFocus returns null when no view has focus. The catch then swallows the
		// NullPointerException, so the call does nothing.
		try {
			// Hide the soft keyboard
			(
					(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)
			).hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS
			);
		} catch (Exception e) {
			// Print stack trace if an exception occurs
			e.printStackTrace();
		}
	}

	/**
	 * Resets the bottom tab group to the default tab,
	 * which is the "warnsetting" tab in this case.
	 */
	public final void checkSettingTab() {
		// Checking the setting tab runs the tab listener, which sets mode to 1.
		this.bottomTabGroup.check(R.id.warnsetting);
	}

	/**
	 * Brings the header in line with the tabs: mode, title and tab icons, then the trade button
	 * text for the mode.
	 */
	final void initHeader() {
		onTabCheckedChanged(this);
		updateTradeButtonText();
	}
}
