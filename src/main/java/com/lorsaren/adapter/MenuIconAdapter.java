/*
 * Builds the icon-and-text cells of a menu whose group is picked by the high byte of menuType.
 * getCount and getItem take labels from MenuLabels, getItemViewType returns a code per position
 * from a fixed table for the group, and getView picks a drawable from a matching table. Some
 * groups swap one icon between undolaunch and setlaunch based on trade-client settings read on
 * every bind. The help icon's gray look depends on the guide flag read once in the constructor.
 * The warning icon can carry a new-message badge.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.MenuLabels;

public final class MenuIconAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Keeps the value read in the constructor; a later change in the guide state shows only in a
	 * new adapter.
	 */
	private boolean showIcons = true;
	
	/**
	 * Only menuType & 0xFF00 selects the group; the full value is passed to MenuLabels.
	 */
	private int menuType = 0;

	public MenuIconAdapter(Context ctx, int menuType) {
		context = ctx;
		this.menuType = menuType;
		// Read once here: without guide pictures (help, menu 426, shows the guide) the help icon
		// and text are shown gray.
		showIcons = GlobalConfig.getTradeClient().guideState.hasGuide;
	}

	@Override
	public int getCount() {
		// getItemViewType and getView index fixed arrays by position, so the label count must not
		// exceed the group's array length.
		return MenuLabels.getMenuLabels(menuType).length;
	}

	@Override
	public Object getItem(int position) {
		return MenuLabels.getMenuLabels(menuType)[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		
		// Used for any group the switch does not list; it has five entries, as does getView's
		// default drawable table.
		int[] types = new int[]{416, 418, 423, 426, 407};

		// The low byte is dropped: menuType 28677 gives 28677 & 0xFF00 = 28672, the first case.
		switch(menuType & 0xFF00){
			case 28672:
				types = new int[]{408, 500, 402, 410, 411, 36608, 412, 4121, 480, 481};
				break;
			case 28928:
				types = new int[]{408, 500, 401, 36608, 480, 481};
				break;
			case 29184:
				types = new int[]{408, 500, 401, 412, 36608, -1999, 480, 481};
				break;
			case 33792:
				types = new int[]{408, 500, 401, 36608, 480, 481};
				break;
			case 34816:
				types = new int[]{408, 500, 401, 412, 36608, 4120, 480, 481};
				// When viewType is -2 only the sixth type changes.
				if(AppConfig.getInstance().viewType == -2){
					types = new int[]{408, 500, 401, 412, 36608, 4122, 480, 481};
				}
				break;
			case 35072:
				types = new int[]{408, 500, 401, 36608, 405, 480, 481};
				break;
			case 36608:
				types = new int[]{408, 500, 401};
				break;
		}
		// Each group's table has the same length as its drawable table in getView, so position i
		// means the same cell in both.
		return types[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh layout is built on every call; convertView is not reused.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		int resId = 0;
		// Default table for groups the switch does not list.
		int[] drawables = new int[]{
			    R.drawable.icon_menu_update,
			    R.drawable.icon_menu_system,
			    R.drawable.icon_menu_changepwd,
			    R.drawable.icon_menu_help,
			    R.drawable.icon_menu_exit
			};

		switch(menuType & 0xFF00){
			case 28672:
				// Only the eighth icon varies. enterType 2 gives undolaunch, and so does enterType
				// 1 with connectionState equal to currentView; anything else gives setlaunch.
				if(GlobalConfig.getTradeClient().marketSettings.enterType == 2){
					drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_delete_sel,
							R.drawable.icon_menu_up,
							R.drawable.icon_menu_down,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_undolaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
					};
				}else if(GlobalConfig.getTradeClient().marketSettings.enterType == 1 && GlobalConfig.connectionState == GlobalConfig.getTradeClient().marketSettings.currentView){
					drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_delete_sel,
							R.drawable.icon_menu_up,
							R.drawable.icon_menu_down,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_undolaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
					};
				
				}else{
					// Example: enterType 1 while connectionState differs from currentView falls
					// through to here.
					drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_delete_sel,
							R.drawable.icon_menu_up,
							R.drawable.icon_menu_down,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_setlaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
					};
				}
				break;
			case 28928:
				// This group's six icons do not depend on any settings.
				drawables = new int[]{
						R.drawable.icon_menu_refresh,
						R.drawable.icon_menu_search,
						R.drawable.icon_menu_add_sel,
						R.drawable.icon_menu_price,
						R.drawable.icon_menu_f10,
						R.drawable.icon_menu_warning
					};
				break;
			case 29184:
				// Sixth icon: undolaunch only for enterType 4, otherwise setlaunch.
				if(GlobalConfig.getTradeClient().marketSettings.enterType == 4){
					drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_add_sel,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_undolaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
						};
				}else{
					// Any enterType but 4 lands here.
					drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_add_sel,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_setlaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
						};
				}
				break;
			case 33792:
				drawables = new int[]{
						R.drawable.icon_menu_refresh,
						R.drawable.icon_menu_search,
						R.drawable.icon_menu_add_sel,
						R.drawable.icon_menu_price,
						R.drawable.icon_menu_f10,
						R.drawable.icon_menu_warning
					};
				break;
			case 34816:
				// For this group undolaunch shows in two cases: viewType other than -2, trade mode
				// 1 and matching connection state; or viewType -2, trade mode 3 and login flag 1.
				if((AppConfig.getInstance().viewType != -2 && GlobalConfig.getTradeClient().marketSettings.enterType == 1 && GlobalConfig.connectionState == GlobalConfig.getTradeClient().marketSettings.currentView)||
					AppConfig.getInstance().viewType == -2 && GlobalConfig.getTradeClient().marketSettings.enterType == 3 && GlobalConfig.getTradeClient().marketSettings.saveZhuli == 1){
					// Only the viewType -2 clause can reach setlaunch here: viewType -2, enterType
					// 3, saveZhuli 1 and connectionState differing from currentView. When the
					// first clause held instead, viewType is not -2 and the else arm gives
					// undolaunch.
					if(AppConfig.getInstance().viewType == -2 && GlobalConfig.getTradeClient().marketSettings.enterType == 3 && GlobalConfig.getTradeClient().marketSettings.saveZhuli == 1 && 
							GlobalConfig.connectionState != GlobalConfig.getTradeClient().marketSettings.currentView){
						drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_add_sel,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_setlaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
							};
					}else{
						drawables = new int[]{
								R.drawable.icon_menu_refresh,
								R.drawable.icon_menu_search,
								R.drawable.icon_menu_add_sel,
								R.drawable.icon_menu_rise,
								R.drawable.icon_menu_price,
								R.drawable.icon_menu_undolaunch,
								R.drawable.icon_menu_f10,
								R.drawable.icon_menu_warning
								};					
					}
				}else{
					// The outer test failed here, so this holds only for viewType -2 with
					// enterType 1 and connectionState equal to currentView; that case still shows
					// undolaunch.
					if(GlobalConfig.getTradeClient().marketSettings.enterType == 1 && GlobalConfig.connectionState == GlobalConfig.getTradeClient().marketSettings.currentView){
						drawables = new int[]{
								R.drawable.icon_menu_refresh,
								R.drawable.icon_menu_search,
								R.drawable.icon_menu_add_sel,
								R.drawable.icon_menu_rise,
								R.drawable.icon_menu_price,
								R.drawable.icon_menu_undolaunch,
								R.drawable.icon_menu_f10,
								R.drawable.icon_menu_warning
								};
		
					}else{
						drawables = new int[]{
							R.drawable.icon_menu_refresh,
							R.drawable.icon_menu_search,
							R.drawable.icon_menu_add_sel,
							R.drawable.icon_menu_rise,
							R.drawable.icon_menu_price,
							R.drawable.icon_menu_setlaunch,
							R.drawable.icon_menu_f10,
							R.drawable.icon_menu_warning
							};
					}
				}

				break;
			case 35072:
				// Only this group has the klinesetup icon, at the fifth position.
				drawables = new int[]{
						R.drawable.icon_menu_refresh,
						R.drawable.icon_menu_search,
						R.drawable.icon_menu_add_sel,
						R.drawable.icon_menu_price,
						R.drawable.icon_menu_klinesetup,
						R.drawable.icon_menu_f10,
						R.drawable.icon_menu_warning
					};
				break;
			case 36608:
				// The shortest group: three icons, matching its three type codes.
				drawables = new int[]{
						R.drawable.icon_menu_refresh,
						R.drawable.icon_menu_search,
						R.drawable.icon_menu_add_sel,
					};
				break;
		}
		
		// Throws if position is past the group's table, as in getItemViewType.
		resId = drawables[position];
		
		// The badge shows only when a new warning is flagged and the warning pop-up is off; in
		// every other case the plain icon branch is used.
		if(resId == R.drawable.icon_menu_warning && GlobalConfig.getTradeClient().incomeInfoSettings.newWarning == 1 && GlobalConfig.getTradeClient().marketSettings.warnHint == 0){
			// Badged form: the icon is centered in a RelativeLayout and the badge is laid over it.
			RelativeLayout rl = new RelativeLayout(context);
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(context.getResources().getDrawable(resId));
			if(!showIcons){
				if(resId == R.drawable.icon_menu_help){
					iv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_menu_help_normal_gray));
				}
			}
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(iv, param);
			ImageView iv2 = new ImageView(context);

			// new-message badge in the top right corner of the icon
			iv2.setBackgroundResource(R.drawable.icon_newmessage);
			// Converts dp to pixels: on a display with density 2.0 the badge is 60 by 30 pixels.
			int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
			param = new RelativeLayout.LayoutParams(width, height);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rl.addView(iv2, param);
			
			LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Centers the icon group horizontally in the vertical cell.
			layout_params.gravity = Gravity.CENTER;
			layout.addView(rl, layout_params);
		}else{
			ImageView iv = new ImageView(context);
			// Plain form: the icon sits directly in the cell.
			iv.setBackgroundDrawable(context.getResources().getDrawable(resId));
			if(!showIcons){
				// With no guide, the help icon is replaced by its gray version.
				if(resId == R.drawable.icon_menu_help){
					iv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_menu_help_normal_gray));
				}
			}
			LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout_params.gravity = Gravity.CENTER;
			layout.addView(iv, layout_params);		
		}

		TextView tv = new TextView(context);
		// The label is the MenuLabels entry at the same position.
		tv.setText(getItem(position).toString());
		// This is a color state list, so the text color follows the view's state.
		tv.setTextColor(context.getResources().getColorStateList(R.drawable.textviewstyle));
		if(!showIcons){
			// Without a guide the help label is set to a fixed gray, replacing the state list.
			if(resId == R.drawable.icon_menu_help){
				tv.setTextColor(context.getResources().getColor(R.color.grayText));
			}
		}
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_params.gravity = Gravity.CENTER;
		// The text goes below the icon because the layout is vertical and the icon was added
		// first.
		layout.addView(tv, layout_params);
		
		return layout;
	}

}
