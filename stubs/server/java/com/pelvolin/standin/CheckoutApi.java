package com.pelvolin.standin;

/**
 * The stand-in's area for delivery addresses, order confirm, order creation, payment and coupons.
 */
final class CheckoutApi {

    private CheckoutApi() {
    }

    static void register() {
    }
}
