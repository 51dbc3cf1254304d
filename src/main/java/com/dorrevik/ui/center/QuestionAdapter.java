/*
 * Lists the question select dialog's questions, reading them from the dialog's list on every call
 * so the count and rows follow that list. Tapping a row sends message 100010 with the question
 * text through the dialog's handler, then dismisses the dialog.
 */
package com.dorrevik.ui.center;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevik.util.R;

/**
 * Adapter listing the security questions to choose from.
 */
final class QuestionAdapter extends BaseAdapter implements View.OnClickListener {
    final QuestionSelectDialog dialog;

    /**
     * -1 matches no position, so a row gets the normal selector and grey text unless this value
     * equals its position.
     */
    private int selectedPosition = -1;
    
    QuestionAdapter(final QuestionSelectDialog dialog) {
        this.dialog = dialog;
    }

    public final int getCount() {
        return dialog.questions.size();
    }

    public final Object getItem(final int position) {
        return dialog.questions.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }
    
    public final View getView(final int position, View view, final ViewGroup parent) {
        final String question = (String) dialog.questions.get(position);
        QuestionViewHolder holder;
        // A new row is inflated and given its holder and this adapter as click listener once; a
        // recycled row reuses the holder from its tag.
        if (view == null) {
            holder = new QuestionViewHolder(this);

            // Inflate the layout
            view = dialog.inflater.inflate(R.layout.dcn_select_question_item, null);

            // Set views to view holder
            holder.questionText = (TextView) view.findViewById(R.id.dcn_question_item);

            // Set view holder as tag
            view.setTag(holder);
            
            view.setOnClickListener(this);
        } else {
            // Get view holder
            holder = (QuestionViewHolder) view.getTag();
        }
        
        holder.questionText.setText(question);
        // The position is rewritten on every bind because a recycled row may now stand for another
        // question; onClick reads it to pick the question.
        holder.position = position;
        if (position == selectedPosition) {
            view.setBackgroundResource(R.drawable.dcn_select_account_item_bg_red);
            holder.questionText.setTextColor(0xFFF04E30);
        } else {
            view.setBackgroundResource(R.drawable.dcn_select_account_item_selector);
            holder.questionText.setTextColor(0xFF333333);
        }
        
        return view;
    }

    public final void onClick(final View v) {
        final QuestionViewHolder holder = (QuestionViewHolder) v.getTag();
        final String question = (String) dialog.questions.get(holder.position);
        Message msg = dialog.handler.obtainMessage(100010, question);
        msg.sendToTarget();
        dialog.dismiss();
        selectedPosition = -1;
        dialog.adapter.notifyDataSetChanged();
    }
}
