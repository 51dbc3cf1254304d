/*
 * Dialog for binding or changing a security question. It opens in one of three states, chosen from
 * the account and the bindPhone flag: a local password check, a check of the existing answer, or
 * the form for a new question and answer. The OK button and the Done listeners route to
 * checkPassword, checkAnswer or bindAnswer based on passwordMode and answerMode. Both network
 * calls set a busy flag that their callbacks clear, and they report results through resultHandler
 * and callback. Errors appear in an inline layer that a background timer hides.
 */
package com.dorrevik.ui.center;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.ClearButtonWatcher;
import com.dorrevik.widget.HintTextWatcher;
import com.dorrevik.widget.SlipSwitch;
import com.dorrevik.widget.SwitchChangeListener;
import com.dorrevik.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 绑定/修改密保
 *
 */
public final class SecurityQuestionDialog extends Dialog implements 
	View.OnClickListener, SwitchChangeListener
{
	/**
	 * The requests use this account's token and userId. Its question is replaced after a
	 * successful bind.
	 */
	UserInfo account;
	private LinearLayout backLayout;
	private LinearLayout questionSelectLayout;
	private LinearLayout checkQuestionGroup;
	private LinearLayout passwordGroup;
	private SlipSwitch passwordSwitch;
	private View deletePasswordButton;
	private Button okButton;
	private TextView titleText;
	private TextView questionLabel;
	private TextView answerLabel;
	private TextView noticeText;
	/**
	 * The error panel is package-visible so the timer's runnable can hide it.
	 */
	View errorLayer;
	private TextView errorMessage;
	private EditText passwordEdit;
	private View deleteAnswerButton;
	private View errorExit;
	/**
	 * Receives the question picked in QuestionSelectDialog. initHandler creates it at the end of
	 * the constructor.
	 */
	private Handler handler;
	/**
	 * This is the first preset question. While it is selected, the answer must be exactly six
	 * digits.
	 */
	private String defaultQuestion;
	private HintTextWatcher answerHintWatcher;
	private LayoutInflater inflater;
	private View contentView;
	private String questionTitle;
	private String questionLabelText;
	private String answerLabelText;
	private String answerHint;
	/**
	 * checkPassword fills this from AccountStore; only the first entry is compared.
	 */
	private List accounts;
	/**
	 * showLoading creates this the first time it is needed and reuses it for later requests.
	 */
	private LoadingDialog loadingDialog;

	Activity activity;
	EditText questionEdit;
	EditText answerEdit;

	// 是否处于输入老密保的状态.如果为true,点击确定按钮后检查答案;如果为false,设置新密保
	boolean answerMode = false;
	// 是否为绑定手机输入老密保，启动该Dialog的启动标志
	boolean bindPhoneMode = false;
	
	/**
	 * True while the password step is shown. showSecurityQuestionForm clears it.
	 */
	private boolean passwordMode = false;
	/**
	 * The caller's handler. It is told about a successful bind, with the account, or about the
	 * hand-off to phone binding.
	 */
	Handler resultHandler;
	/**
	 * How long an error stays visible after the most recent showError, in milliseconds.
	 */
	static final long ERROR_DISPLAY_MS = 3000;
	/**
	 * showError sets this and the timer thread polls it, so each new error restarts the display
	 * window.
	 */
	long lastErrorTime;
	/**
	 * showError starts a timer only while this is null. It is reset to null when the timer hides
	 * the error or is stopped.
	 */
	QuestionErrorHideTimer errorTimer;
	CallbackListener callback;


	/**
	 * Set while an answer check is in flight, so repeated OK or Done presses are ignored.
	 * CheckAnswerCallback clears it.
	 */
	boolean answerChecking = false;

	/**
	 * The same guard for the bind request; BindAnswerCallback clears it.
	 */
	boolean answerBinding = false;
	
	/**
	 * bindPhone means the old answer is checked before a new phone is bound. On success the dialog
	 * posts to handler and closes instead of showing the new-question form.
	 */
	public SecurityQuestionDialog(Activity activity, int theme, CallbackListener callback, 
			UserInfo account, Handler handler,boolean bindPhone){
		super(activity, theme);
		this.activity = activity;
		this.resultHandler = handler;
		this.callback = callback;
		this.account = account;
		this.bindPhoneMode = bindPhone;
		inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.dcn_set_security_question, null);
		setContentView(contentView);
		backLayout = (LinearLayout)contentView.findViewById(R.id.dcn_set_question_back);
		backLayout.setOnClickListener(this);
		questionSelectLayout = (LinearLayout)contentView.findViewById(R.id.select_question);
		questionSelectLayout.setOnClickListener(this);
		deleteAnswerButton = findViewById(R.id.dcn_delete_answer);
		checkQuestionGroup = (LinearLayout)contentView.findViewById(R.id.dcn_check_question_grop);
		passwordGroup = (LinearLayout)contentView.findViewById(R.id.dcn_password_grop);
		passwordSwitch = (SlipSwitch)contentView.findViewById(R.id.dcn_password_switch);
		passwordSwitch.setOnSwitchChangeListener(this);
		deletePasswordButton = findViewById(R.id.dcn_delete_password);
		questionEdit = (EditText)contentView.findViewById(R.id.dcn_question_edittext);
		answerEdit = (EditText)contentView.findViewById(R.id.dcn_answer);
		answerEdit.addTextChangedListener(new ClearButtonWatcher(answerEdit, deleteAnswerButton));
		answerHintWatcher = new HintTextWatcher(answerEdit,
				activity.getString(R.string.dcn_register_password_digits));
		defaultQuestion = activity.getString(R.string.dcn_question_1);
		okButton = (Button)contentView.findViewById(R.id.dcn_set_ok);
		okButton.setOnClickListener(this);
		titleText = (TextView)contentView.findViewById(R.id.dcn_check_question_title);
		questionLabel = (TextView)contentView.findViewById(R.id.dcn_question_label);
		answerLabel = (TextView)contentView.findViewById(R.id.dcn_answer_label);
		noticeText = (TextView)contentView.findViewById(R.id.dcn_security_notice_text);
		passwordEdit = (EditText)contentView.findViewById(R.id.dcn_password_et);
		passwordEdit.addTextChangedListener(new ClearButtonWatcher(passwordEdit,
				deletePasswordButton));
		errorLayer = contentView.findViewById(R.id.dcn_error_layer);
		errorMessage = (TextView)contentView.findViewById(R.id.dcn_error_message);
		errorExit = contentView.findViewById(R.id.dcn_error_exit);
		errorExit.setOnClickListener(this);
		// An unverified account with no question goes to the password step, even when bindPhone is
		// set. An unverified account with a question, or any bindPhone case reaching the else,
		// checks the old answer. A verified account without bindPhone goes straight to the
		// new-question form.
		if((!this.account.verified) && TextUtils.isEmpty(this.account.question)){
			// 未输入过密保，提示输入密码
			checkQuestionGroup.setVisibility(View.GONE);
			passwordGroup.setVisibility(View.VISIBLE);
			noticeText.setVisibility(View.GONE);
			okButton.setText(activity.getString(R.string.dcn_check_password));
			passwordMode = true;
		}else{
			if(((!this.account.verified) && (!TextUtils.isEmpty(this.account.question))) || bindPhoneMode){
				// 已设置密保，先验证旧答案
				answerMode = true;
				// applyAnswerMode writes the stored question first, so updateAnswerInput picks the
				// answer rules for that question.
				applyAnswerMode(answerMode);
				updateAnswerInput();
			}else{
				// 进入设置密保问题模式
				showSecurityQuestionForm();
			}
			
			// This is never reached in the password step, so phone-binding wording never appears
			// there.
			if(bindPhoneMode){
				showPhoneBindText();
			}
		}
		
		answerEdit.setOnEditorActionListener(new AnswerEditorActionListener(this));
		passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
		initHandler();		
	}
	
	/**
	 * When true, it shows the account's stored question read-only and hides the selector. When
	 * false, it shows the selector and resets the question to the default. The parameter shadows
	 * the field.
	 */
	void applyAnswerMode(boolean answerMode){
		if (answerMode){
			questionSelectLayout.setVisibility(View.GONE);
			questionEdit.setText(account.question);
			questionEdit.setFocusable(false);
			answerEdit.setFocusable(true);
		}else{
			questionSelectLayout.setVisibility(View.VISIBLE);
			questionEdit.setText(defaultQuestion);
			answerEdit.setFocusable(true);
		}
	}
	
	/**
	 * Repeats the constructor's view lookups and listener wiring. Each call adds another
	 * ClearButtonWatcher to answerEdit and passwordEdit, because text watchers accumulate.
	 */
	private void initViews(){
		backLayout = (LinearLayout)contentView.findViewById(R.id.dcn_set_question_back);
		backLayout.setOnClickListener(this);
		questionSelectLayout = (LinearLayout)contentView.findViewById(R.id.select_question);
		questionSelectLayout.setOnClickListener(this);
		deleteAnswerButton = findViewById(R.id.dcn_delete_answer);
		checkQuestionGroup = (LinearLayout)contentView.findViewById(R.id.dcn_check_question_grop);
		passwordGroup = (LinearLayout)contentView.findViewById(R.id.dcn_password_grop);
		passwordSwitch = (SlipSwitch)contentView.findViewById(R.id.dcn_password_switch);
		passwordSwitch.setOnSwitchChangeListener(this);
		deletePasswordButton = findViewById(R.id.dcn_delete_password);
		questionEdit = (EditText)contentView.findViewById(R.id.dcn_question_edittext);
		answerEdit = (EditText)contentView.findViewById(R.id.dcn_answer);
		answerEdit.addTextChangedListener(new ClearButtonWatcher(answerEdit, deleteAnswerButton));
		answerHintWatcher = new HintTextWatcher(answerEdit,
				activity.getString(R.string.dcn_register_password_digits));
		defaultQuestion = activity.getString(R.string.dcn_question_1);
		okButton = (Button)contentView.findViewById(R.id.dcn_set_ok);
		okButton.setOnClickListener(this);
		titleText = (TextView)contentView.findViewById(R.id.dcn_check_question_title);
		questionLabel = (TextView)contentView.findViewById(R.id.dcn_question_label);
		answerLabel = (TextView)contentView.findViewById(R.id.dcn_answer_label);
		noticeText = (TextView)contentView.findViewById(R.id.dcn_security_notice_text);
		passwordEdit = (EditText)contentView.findViewById(R.id.dcn_password_et);
		passwordEdit.addTextChangedListener(new ClearButtonWatcher(passwordEdit,
				deletePasswordButton));
		errorLayer = contentView.findViewById(R.id.dcn_error_layer);
		errorMessage = (TextView)contentView.findViewById(R.id.dcn_error_message);
		errorExit = contentView.findViewById(R.id.dcn_error_exit);
		errorExit.setOnClickListener(this);
	}
	
	/**
	 * Keeps one LoadingDialog and only updates its message if it is already showing.
	 */
	private void showLoading(String message) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		loadingDialog.setMessage(message);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	
	private void initHandler(){
		// The callback holds this dialog, so a chosen question can update questionEdit and
		// answerEdit.
		handler = new Handler(new QuestionMessageCallback(this));
	}

	@Override
	public final void onClick(View v){
		int id = v.getId();
		if (id == R.id.dcn_set_question_back){
			dismiss();
		}else if(id == R.id.select_question){
			// 打开选择提示问题的对话框
			QuestionSelectDialog dialog = new QuestionSelectDialog(activity,
					R.style.dcn_dialog_login, handler);
			dialog.show();
			// The size is applied to the window after show(): 460 by 480 dp, converted to pixels
			// for this screen.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = Util.dpToPx(activity, 460);
			params.height = Util.dpToPx(activity, 480);
			dialog.getWindow().setAttributes(params);
		}else if(id == R.id.dcn_set_ok){
			// 检查密码或密保			
			if(passwordMode){
				checkPassword();
			}else if(answerMode){
				checkAnswer();
			}else{
				bindAnswer();
			}
		}else if (v == errorExit){
			// Closing the error by hand also stops the timer, so it cannot hide a later error
			// early.
			errorLayer.setVisibility(View.GONE);
			if(errorTimer != null){
				errorTimer.stopTimer();
			}
		}
	}

	private void showPhoneBindText(){
		titleText.setText(activity.getString(R.string.dcn_binding_phone_num));
		noticeText.setText(activity.getString(R.string.dcn_check_security_notice_label));
	}
	
	/**
	 * Switches to the new-question form. It sets titles, labels, the OK text and hint, clears any
	 * typed answer, and reapplies the answer rules for the current question. Clearing passwordMode
	 * sends the next OK press to bindAnswer, as long as answerMode is false.
	 */
	final void showSecurityQuestionForm(){
		checkQuestionGroup.setVisibility(View.VISIBLE);
		passwordGroup.setVisibility(View.GONE);
		questionTitle = activity.getString(R.string.dcn_set_security_question_title);
		questionLabelText = activity.getString(R.string.dcn_select_security_question);
		answerLabelText = activity.getString(R.string.dcn_enter_question_answer);
		answerHint = activity.getString(R.string.dcn_enter_answer);
		titleText.setText(questionTitle);
		questionLabel.setText(questionLabelText);
		answerLabel.setText(answerLabelText);
		okButton.setText(questionTitle);
		answerEdit.setText("");
		answerEdit.setHint(answerHint);
		noticeText.setVisibility(View.GONE);
		updateAnswerInput();
		passwordMode = false;
	}
	
	/**
	 * 关闭窗口
	 */
	private void close(){
		dismiss();
	}
	
	private void hideError(){
		errorLayer.setVisibility(View.GONE);
		if(errorTimer != null){
			errorTimer.stopTimer();
		}
	}
	/**
	 * Util.showTokenError gets the message first; the inline layer is used only when it returns
	 * false. Each error refreshes lastErrorTime, so a running timer simply waits longer instead of
	 * a second one starting.
	 */
	void showError(String message){
		if (!Util.showTokenError(activity, message)){
			errorLayer.setVisibility(View.VISIBLE);
			errorMessage.setText(message);
			lastErrorTime = System.currentTimeMillis();
			if (errorTimer == null){
				errorTimer = new QuestionErrorHideTimer(this);
				errorTimer.start();
			}
		}
	}
	
	/**
	 * Compares the typed text with the password of the first stored account, with no network
	 * request. An empty store or a mismatch shows the wrong-password error. A match moves straight
	 * to the new-question form.
	 */
	final void checkPassword(){
		AccountStore.init(activity);
		accounts = AccountStore.getAccounts();
		String passwordText = passwordEdit.getText().toString();
		if (accounts.size() > 0
				&& ((UserInfo)(accounts.get(0))).password.equals(passwordText)){
			showSecurityQuestionForm();
		}else{
			showError(activity.getString(R.string.dcn_wrong_password_warning));
		}
	}
	/**
	 * Does nothing when no loading dialog exists yet or it is hidden. Both request callbacks call
	 * this first.
	 */
	public final void hideLoading(){
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Sets the answer field's rules from the current question. The default question allows numbers
	 * only, up to 6 characters; any other question allows name-style text up to 16. These filters
	 * limit typing, while checkAnswer and bindAnswer check the exact lengths on submit.
	 */
	final void updateAnswerInput() {
		String question = questionEdit.getText().toString();
		answerEdit.removeTextChangedListener(answerHintWatcher);
		if (defaultQuestion.equals(question)){
			setAnswerHint(true);
			answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			answerEdit.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(6)
			});
		}else{
			setAnswerHint(false);
			answerEdit.removeTextChangedListener(answerHintWatcher);
			answerEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			answerEdit.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(16)
			});
		}
	}
	
	/**
	 * When digitalOnly is true, it uses the six-digit hint. Otherwise it uses the general hint,
	 * with characters from index 7 to the end drawn at 0.8 of normal size.
	 */
	private void setAnswerHint(boolean digitalOnly) {
		if (digitalOnly) {
			answerEdit.setHint(activity.getString(
					R.string.dcn_enter_answer_six_length));
		} else {
			Spannable spannable = new SpannableString(
					activity.getString(R.string.dcn_enter_answer));
			spannable.setSpan(
					new RelativeSizeSpan(0.8f),
					7,
					spannable.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			answerEdit.setHint(spannable);
		}
	}

	@Override
	public final void onSwitchChanged(SlipSwitch slipSwitch, boolean state) {
		if (state) {
            passwordEdit.setTransformationMethod(
            		HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(
            		PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the display change, but only while the field has
        // focus.
        if (passwordEdit.isFocused()) {
            Editable etext = passwordEdit.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
        }
	}
	
	/**
	 * Verifies the answer to the account's existing question with the server. Nothing is sent
	 * while a check is running or the answer is empty. For the default question the answer must be
	 * exactly 6 characters: 5 gives the short error, 7 the too-long one.
	 */
	final void checkAnswer(){
		if (answerChecking){
			return;
		}
		String answer = answerEdit.getText().toString();
		if (TextUtils.isEmpty(answer)){
			showError(activity.getString(R.string.dcn_no_answer_warning));
		}else{
			String question = questionEdit.getText().toString();
			if (defaultQuestion.equals(question)){
				if (answer.length() != 6){
					if (answer.length() > 6){
						showError(activity.getString(R.string.dcn_answer_length_exceed));
					}else{
						showError(activity.getString(R.string.dcn_answer_length_short));
					}
					return;
				}
			}
			showLoading(activity.getString(R.string.dcn_check_answer_progress));
			answerChecking = true;
			// Only the token and the answer are passed; the third argument is null.
			Uri uri = CipherKeys.checkAnswerUri(account.token, answer, null);
			new UriRequest(uri, new CheckAnswerCallback(this)).execute();
		}
	}
	
	/**
	 * Sends a new question and answer for the account. It returns with no error from this method
	 * while a bind is running or when Util.checkNet returns false. It then requires a question, an
	 * answer of 2 to 16 characters, and exactly 6 characters for the default question. For
	 * example, "12345" passes the 2 to 16 check but gets the short error on the default question.
	 */
	final void bindAnswer(){
		if (answerBinding || !Util.checkNet(activity)){
			return;
		}
		String question = questionEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		if (TextUtils.isEmpty(question)){
			showError(activity.getString(R.string.dcn_no_question_warning));
			return;
		}
		if (TextUtils.isEmpty(answer)){
			showError(activity.getString(R.string.dcn_no_answer_warning));
			return;
		}
		if (answer.length() < 2
				|| answer.length() > 16){
			showError(activity.getString(
					R.string.dcn_wrong_answer_length_warning));
			return;
		}
		if (defaultQuestion.equals(question)){
			if (answer.length() != 6){
				if (answer.length() > 6){
					showError(activity.getString(
							R.string.dcn_answer_length_exceed));
				}else{
					showError(activity.getString(
							R.string.dcn_answer_length_short));
				}
				return;
			}
		}
		// The flag is set before the request starts, so a second press is ignored.
		// BindAnswerCallback resets it and stores the question on success.
		answerBinding = true;
		showLoading(activity.getString(R.string.dcn_binding_answer_progress));
		Uri uri = CipherKeys.bindAnswerUri(account.token, account.userId, question, answer);
		new UriRequest(uri, new BindAnswerCallback(this, question)).execute();
	}
}
