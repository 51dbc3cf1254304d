/*
 * Click handler that reports the widget's currently selected option to the widget's listener.
 */
package com.unionpay.mpay.widgets;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    final PickerWidget widget;

    OptionClickListener(PickerWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, the click does nothing.
        if (this.widget.listener != null) {
            this.widget.listener.onOptionSelected(this.widget.selectedOption);
        }
    }
}
