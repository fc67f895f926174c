/*
 * Click handler that takes JMain out of a login attempt. It sets test mode, clears the pending
 * retry, clears quoteMode, re-enables retry and turns error display off. It then opens the session
 * channel, stops the quote service, restores the login button, and empties the pending context,
 * pending title and saved message.
 */
package com.lorsaren;

import android.view.View;

import com.brilaria.config.GlobalConfig;

final class JMainResetClickListener implements View.OnClickListener {
    final JMain main;
    
    JMainResetClickListener(JMain outer) {
        super();
        this.main = outer;
    }
    
    @Override
    public final void onClick(View v) {
        GlobalConfig.isTestMode = true;
        
        JMain.clearRetryPending(main);
        this.main.quoteMode = false;
        JMain.enableRetry(main);
        this.main.showErrors = false;
        JMain.getSessionHelper().getChannel().open();
        this.main.session.quoteService.stop();
        
        this.main.loginButton.setVisibility(View.VISIBLE);
        this.main.cancelButton.setVisibility(View.GONE);
        this.main.pendingContext = "";
        this.main.pendingTitle = "";
        this.main.savedMessage = "";
    }
}
