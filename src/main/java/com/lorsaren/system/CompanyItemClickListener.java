/*
 * Opens the send-message screen for the tapped company row. It reads the company at the clicked
 * position from the activity's companies list, puts its id, company and place into a bundle as
 * trimmed strings, and starts JQuoteSendMessage for a result.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brilaria.config.CompanyInfo;

final class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final JQuoteRegeistCompany activity;

    CompanyItemClickListener(JQuoteRegeistCompany jQuoteRegeistCompany) {
        this.activity = jQuoteRegeistCompany;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.activity, JQuoteSendMessage.class);
        Bundle bundle = new Bundle();
        // The position indexes companies directly, so the list must match the adapter's order
        // and size.
        bundle.putString("id", ((CompanyInfo) this.activity.companies.get(i)).getId().toString().trim());
        bundle.putString("company", ((CompanyInfo) this.activity.companies.get(i)).getCompany().toString().trim());
        bundle.putString("place", ((CompanyInfo) this.activity.companies.get(i)).getPlace().toString().trim());
        intent.putExtras(bundle);
        // The result comes back to the activity tagged with request code 2.
        this.activity.startActivityForResult(intent, 2);
    }
}
