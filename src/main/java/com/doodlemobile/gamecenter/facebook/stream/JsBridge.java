/*
 * Object that login.html's JavaScript sees as "app"; it holds its LoginPage.
 */
package com.doodlemobile.gamecenter.facebook.stream;

final class JsBridge {
    final LoginPage page;

    JsBridge(LoginPage loginPage) {
        this.page = loginPage;
    }
}
