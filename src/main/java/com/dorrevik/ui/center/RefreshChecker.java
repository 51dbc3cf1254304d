package com.dorrevik.ui.center;

import com.dorrevik.widget.common.BackInterceptor;

/**
 * Lets the member center decide how back is handled.
 */
final class RefreshChecker implements BackInterceptor {
    final MemberCenterDialog owner;

    RefreshChecker(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    public final boolean onBackIntercepted() {
        return owner.handleBack();
    }
}
