/*
 * Applies a question picked in the selection dialog. For message 100010 it writes the string into
 * the question field, clears the answer only if the question changed, and reapplies the answer
 * input rules.
 */
package com.dorrevik.ui.center;

import android.os.Handler;
import android.os.Message;

final class QuestionMessageCallback implements Handler.Callback
{
	
	final SecurityQuestionDialog dialog;
	
	QuestionMessageCallback(SecurityQuestionDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final boolean handleMessage(Message msg)
	{
		boolean ret = false;
		String oldQuestion = dialog.questionEdit.getText().toString();
		// 选择问题对话框回传的问题
		if (msg.what == 100010){
			String question = (String)msg.obj;
			dialog.questionEdit.setText(question);
			if (!oldQuestion.equals(question)){
				dialog.answerEdit.setText("");
			}
			dialog.updateAnswerInput();
			ret = true;
		}
		return ret;
	}
}
