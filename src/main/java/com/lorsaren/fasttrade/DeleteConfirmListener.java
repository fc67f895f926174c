/*
 * Positive-button handler for the delete dialog built by ConditionClickListener; tapping it makes
 * ConditionDeal delete the selected condition order through the listener's deal.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{

    DeleteConfirmListener(ConditionClickListener conditiondealonclicklistener)
    {
        this.owner = conditiondealonclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ConditionDeal.deleteSelectedOrder(owner.deal);
    }

    final ConditionClickListener owner;
}
