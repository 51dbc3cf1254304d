package com.dorrevik.ui.center;

import com.dorrevik.widget.common.BackInterceptor;

/**
 * Lets the member center decide how back is handled.
 */
final class MemberCenterBackInterceptor implements BackInterceptor {
    final MemberCenterDialog owner;

    MemberCenterBackInterceptor(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    /**
     * Returns handleBack's result: true when a web page went back or home was shown.
     */
    public final boolean onBackIntercepted() {
        return owner.handleBack();
    }
}
