package com.pelvolin.standin;

/**
 * The stand-in's area for orders, order detail and its actions, delivery tracking, after-sales and messages.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register() {
    }
}
