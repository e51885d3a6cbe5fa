package com.selnelor.mymap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Filters only after the user pauses typing: each change replaces the pending request, so the
 * geocoder is asked once for the last text.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    static final int MESSAGE_TEXT_CHANGED = 100;
    static final int AUTOCOMPLETE_DELAY = 750;

    final private SearchHandler handler = new SearchHandler(this);

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text),
                AUTOCOMPLETE_DELAY);
    }

    static void startFiltering(DelayAutoCompleteTextView view, CharSequence text, int keyCode) {
        view.filterNow(text, keyCode);
    }

    private void filterNow(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }
}
