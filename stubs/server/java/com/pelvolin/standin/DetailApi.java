package com.pelvolin.standin;

/**
 * The stand-in's area for goods detail, SKUs, stock reminders, favourites, and the shopping bag.
 */
final class DetailApi {

    private DetailApi() {
    }

    static void register() {
    }
}
