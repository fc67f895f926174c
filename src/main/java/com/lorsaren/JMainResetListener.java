package com.lorsaren;

import android.view.View;

import com.brilaria.config.GlobalConfig;

/**
 * Resets state like JMainResetRefreshListener: closes the channel and the quote connection and
 * starts the quote service.
 */
final class JMainResetListener implements View.OnClickListener {
    final JMain main;

    JMainResetListener(JMain outer) {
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
        JMain.getSessionHelper().getChannel().close();
        // The quote login under way stops too, or it logs in the cancelled account later.
        this.main.session.connection.disconnect();
        this.main.session.quoteService.start();

        this.main.loginButton.setVisibility(View.VISIBLE);
        this.main.cancelButton.setVisibility(View.GONE);

        // savedMessage is cleared twice; the second assignment has no further effect.
        this.main.savedMessage = "";
        this.main.pendingContext = "";
        this.main.pendingTitle = "";
        this.main.savedMessage = "";
    }
}
