package com.doodlemobile.gamecenter.facebook.stream;

/**
 * Only holds the login page and declares no methods of its own.
 */
final class JsBridge {
    final LoginPage page;

    private JsBridge(LoginPage loginPage) {
        this.page = loginPage;
    }

    JsBridge(LoginPage loginPage, byte ignored) {
        this(loginPage);
    }
}
