/*
 * Empties the account screen's name field on any tap, whichever view the listener is attached to.
 */
package com.lantatra.blackjack.activity;

import android.view.View;

class ClearNameClickListener implements View.OnClickListener {
    final BlackJackAccount account;

    ClearNameClickListener(BlackJackAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        account.nameField.setText("");
    }
}
