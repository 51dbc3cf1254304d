package com.dorrevik.ui.center;

import android.widget.TextView;

/**
 * A view holder class to hold subviews in a list item.
 */
final class QuestionViewHolder {
    final QuestionAdapter adapter;
    TextView questionText;
    int position;
    
    /**
     * position is rewritten on every bind and read by the adapter's click handler.
     */
    QuestionViewHolder(final QuestionAdapter adapter) {
        this.adapter = adapter;
    }
}
