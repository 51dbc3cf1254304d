/*
 * Handles both BindSecurityDialog requests: with phone null it reports the result of sending a
 * verification code, otherwise the bind itself. Both paths first clear the dialog's requesting
 * flag so its buttons work again, show errors in the dialog, and notify the optional
 * CallbackListener when something fails.
 */
package com.dorrevik.ui.center;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrevik.DorrevikError;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * 发送验证码(phone 为 null)或绑定手机 phone 的结果
 */
final class BindPhoneCallback implements DataCallback
{
	final BindSecurityDialog dialog;
	private final String phone;

	BindPhoneCallback(BindSecurityDialog dialog, String phone)
	{
		this.dialog = dialog;
		this.phone = phone;
	}

	public final void onSuccess(Object object)
	{
		dialog.requesting = false;
		ResTO result = (ResTO) object;
		// Any message or a positive code is an error, the inverse of the success test used in the
		// other callbacks.
		if (result.errorMsg != null || result.errorCode > 0)
		{
			// When showTokenError returns true it has handled a token error and the dialog's own
			// text is skipped; otherwise the server message, or a default for this request type,
			// is shown.
			if (!Util.showTokenError((Activity) dialog.context, result.errorMsg))
				dialog.showError(!TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : dialog.context.getString(
						phone == null ? R.string.dcn_send_code_failed : R.string.dcn_bind_phone_failed));
			if (dialog.callback != null)
				dialog.callback.onMemberCenterError(new DorrevikError(result.errorCode, result.errorMsg));
		} else if (phone == null)
		{
			Util.showToast(dialog.context, dialog.context.getString(R.string.dcn_send_code_success));
		} else
		{
			Util.showToast(dialog.context, dialog.context.getString(R.string.dcn_bind_phone_success));
			// Updates the shared user object so the bound state is visible to other holders, then
			// sends it to the result handler with what 100001.
			dialog.user.isBindMobile = true;
			dialog.user.mobile = phone;
			dialog.user.phone = phone;
			if (dialog.resultHandler != null)
			{
				// 通知手机绑定成功
				dialog.resultHandler.obtainMessage(100001, dialog.user).sendToTarget();
			}
			// Only a successful bind closes the dialog; a sent code keeps it open so the code can
			// be entered.
			dialog.dismiss();
		}
	}

	public final void onFailure(Throwable t)
	{
		dialog.requesting = false;
		dialog.showError(dialog.context.getString(phone == null ? R.string.dcn_send_code_failed : R.string.dcn_bind_phone_failed));
		if (dialog.callback != null)
			dialog.callback.onError(new Error(t != null ? t.getMessage() : ""));
	}
}
