/*
 * Rejects any typed or pasted chunk that contains a character other than an ASCII letter or digit
 * by returning an empty replacement. Returning null keeps the input as typed.
 */
package com.lantatra.blackjack.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class NameInputFilter implements InputFilter {
    final BlackJackAccount account;

    NameInputFilter(BlackJackAccount account) {
        this.account = account;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]*$");
        // The whole src sequence is matched, so pasting "a-b" drops all three characters rather
        // than keeping "ab".
        if (!pattern.matcher(src).matches()) {
            return "";
        }
        return null;
    }
}
