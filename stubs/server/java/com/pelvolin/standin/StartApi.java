package com.pelvolin.standin;

final class StartApi {
    static void register() {
    }
}
