/*
 * Passes each message's text from obj and its arg1 to DelayAutoCompleteTextView.startFiltering for
 * the held view.
 */
package com.selnelor.mymap;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final DelayAutoCompleteTextView textView;

    SearchHandler(DelayAutoCompleteTextView textView) {
        this.textView = textView;
    }

    @Override
    public void handleMessage(Message msg) {
        DelayAutoCompleteTextView.startFiltering(textView, (CharSequence) msg.obj, msg.arg1);
    }
}
