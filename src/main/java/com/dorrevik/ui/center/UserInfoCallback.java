/*
 * Handles the reply to a user info request for the member center dialog. A reply with no error
 * message and an error code of zero or below replaces the dialog's user and refreshes its views.
 * Other replies toast any message and report the error to the callback, and a failed request
 * reports only to the callback.
 */
package com.dorrevik.ui.center;

import android.text.TextUtils;

import com.dorrevik.DorrevikError;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.Util;

/**
 * Callback for loading user info.
 */
final class UserInfoCallback implements DataCallback {
    final MemberCenterDialog owner;

    UserInfoCallback(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    private void handleUserInfo(final ResTO object) {
        if (object.errorMsg == null && object.errorCode <= 0) {
            UserInfo userto = (UserInfo) object;
            // retain some info which is not brought out by this
            // server method
            userto.nickName = owner.user.nickName;
            userto.account = owner.user.account;
            userto.token = owner.user.token;
            userto.secret = owner.user.secret;
            owner.user = userto;
            owner.applyUserInfo(userto);

            owner.refreshViews();
        } else {
            // show error msg in a toast
            if (!TextUtils.isEmpty(object.errorMsg)) {
                Util.showToast(owner.context, object.errorMsg);
            }
            if (owner.callback != null) {
                owner.callback.onMemberCenterError(new DorrevikError(object.errorCode, object.errorMsg));
            }
        }
    }

    public final void onFailure(final Throwable t) {
        if (owner.callback != null) {
            String message = t != null ? t.getMessage() : "";
            owner.callback.onError(new Error(message));
        }
    }

    public final void onSuccess(final Object object) {
        handleUserInfo((ResTO) object);
    }
}
