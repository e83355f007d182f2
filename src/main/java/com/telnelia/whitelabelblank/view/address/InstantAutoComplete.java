/*
 * Provides an autocomplete field that shows suggestions without a minimum number of typed
 * characters. Filtering runs on the current text when the field gains focus and on each click.
 * enoughToFilter depends only on focus, so the character threshold is ignored while typing as
 * well.
 */
package com.telnelia.whitelabelblank.view.address;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(this::onViewClicked);
    }

    private void onViewClicked(View v) {
        filterOnFocus(true);
    }

    private void filterOnFocus(boolean focused) {
        // With no adapter set there is nothing to filter against, so the call is skipped; losing
        // focus never filters.
        if (focused && getAdapter() != null) {
            // performFiltering hands the text to the adapter's filter; the 0 is its keyCode
            // argument.
            performFiltering(getText(), 0);
        }
    }

    @Override
    public boolean enoughToFilter() {
        // always filter regardless of threshold
        return hasFocus();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        filterOnFocus(focused);
    }

}
