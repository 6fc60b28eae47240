package com.doodlemobile.gamecenter.facebook;

/**
 * Saves the layout's session on login and clears it on logout. Cancel does nothing.
 */
final class LoginLayoutCallbacks implements LoginListener, LogoutListener {
    final LoginLayout layout;

    private LoginLayoutCallbacks( LoginLayout pLoginLayout ) {
        super();
        layout = pLoginLayout;
    }

    /**
     * The byte argument only selects this constructor, and its value is ignored.
     */
    LoginLayoutCallbacks(LoginLayout pLoginLayout, byte ignored) {
        this(pLoginLayout);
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
