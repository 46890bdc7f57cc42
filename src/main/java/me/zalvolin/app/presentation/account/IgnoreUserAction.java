/*
 * Supplies one shared no-op Rx action that takes a FacebookUser and drops it, used as an onNext
 * handler.
 */
package me.zalvolin.app.presentation.account;

import me.zalvolin.app.domain.entities.FacebookUser;
import rx.functions.Action1;

final class IgnoreUserAction<T> implements Action1<FacebookUser> {
    public static final IgnoreUserAction INSTANCE = new IgnoreUserAction();

    @Override
    public final void call(FacebookUser facebookUser) {

    }

    IgnoreUserAction() {
    }
}
