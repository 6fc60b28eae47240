/*
 * Connects a LoginLayout to FacebookSession: a login saves the layout's facebook object using the
 * application context, a logout clears the stored session, and a cancel does nothing.
 */
package com.doodlemobile.gamecenter.facebook;

final class LoginLayoutCallbacks implements LoginListener, LogoutListener {
    final LoginLayout layout;

    LoginLayoutCallbacks(LoginLayout loginLayout) {
        layout = loginLayout;
    }

    @Override
    public final void onLogin() {
        FacebookSession.save( layout.facebook, layout.getContext().getApplicationContext() );
    }

    @Override
    public final void onCancel() {}

    @Override
    public final void onLogout() {
        FacebookSession.clear(layout.getContext().getApplicationContext());
    }
}
