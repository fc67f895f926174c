/*
 * Routes clicks on the condition-order screen to the owning ConditionDeal. View id 1000 asks for
 * confirmation before deleting the selected condition order, and 1001 forwards a tab action. The
 * two price buttons reset the order price or toggle the comparison mode. The deletion itself
 * happens later in DeleteConfirmListener, and only if the user taps the positive button.
 */
package com.lorsaren.fasttrade;

import android.app.AlertDialog;
import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;

final class ConditionClickListener implements View.OnClickListener
{

    ConditionClickListener(ConditionDeal conditiondeal)
    {
        this.deal = conditiondeal;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
	        case 1000:
	        	// An empty warnSettingRows list means there is nothing to delete, so a message is
	        	// shown and no dialog opens.
	        	if (deal.warnSettingRows.size() == 0) {
	                Notifier.showMessage("当前没有条件单！");
	                return;
	            }

		        new AlertDialog.Builder(this.deal)
		            .setIcon(null)
		        .setTitle("交易服务器提示")
		        .setMessage("是否删除该条件单？")
		        .setPositiveButton("确定", new DeleteConfirmListener(this))
		       .setNegativeButton("取消", null).show();
           
	            break;
	        case 1001:
	             this.deal.dispatchTabAction();
	        	
	             break;
        case R.id.btnOpponPrice:
            this.deal.resetOrderPrice();
            break;

        case R.id.btnOrderPriceSpe:
            ConditionDeal.toggleComparison(this.deal);
            break;
        }
    }

	final ConditionDeal deal;

   
}
