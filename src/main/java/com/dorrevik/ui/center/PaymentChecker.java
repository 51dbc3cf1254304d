package com.dorrevik.ui.center;

import com.dorrevik.widget.common.BackInterceptor;

/**
 * Lets the payment part decide how back is handled.
 */
final class PaymentChecker implements BackInterceptor {
    final MemberCenterDialog owner;

    PaymentChecker(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    /**
     * Whether back is consumed is left to the payment part's check().
     */
    public final boolean onBackIntercepted() {
        return owner.payment.check();
    }
}
