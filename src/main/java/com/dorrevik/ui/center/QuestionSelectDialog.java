/*
 * Dialog that lists four preset question strings in a ListView. The inflater, handler and
 * questions list are package-visible, so QuestionAdapter, which is built with this dialog, can
 * reach them. The handler comes from the caller; SecurityQuestionDialog passes one whose callback
 * accepts a chosen question string.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorrevik.util.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提示问题对话框
 *
 */
public final class QuestionSelectDialog extends Dialog
	implements View.OnClickListener
{
	
	private Context context;
	LayoutInflater inflater;
	private View contentView;
	private ListView questionList;
	/**
	 * 回传选择到的问题
	 */
	Handler handler;
	QuestionAdapter adapter;
	List questions;
	
	public QuestionSelectDialog(Context context, int themeResId, Handler handler){
		super(context, themeResId);
		this.context = context;
		this.handler = handler;
		// questions is filled before QuestionAdapter is constructed with this dialog.
		questions = createQuestions();
		inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.dcn_select_question, null);
		setContentView(contentView);
		questionList = (ListView)contentView.findViewById(R.id.dcn_question_list);
		adapter = new QuestionAdapter(this);
		questionList.setAdapter(adapter);
		contentView.findViewById(R.id.dcn_question_exit)
			.setOnClickListener(this);
	}
	
	/**
	 * The first entry is the same string that SecurityQuestionDialog uses as its default question,
	 * whose answer it limits to exactly six digits.
	 */
	private List createQuestions(){
		List ret = new ArrayList();
		ret.add(context.getString(R.string.dcn_question_1));
		ret.add(context.getString(R.string.dcn_question_2));
		ret.add(context.getString(R.string.dcn_question_3));
		ret.add(context.getString(R.string.dcn_question_4));
		return ret;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (v.getId() == R.id.dcn_question_exit){
			dismiss();
		}
	}
	
}
