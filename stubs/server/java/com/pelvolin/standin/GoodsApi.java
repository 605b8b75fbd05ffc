package com.pelvolin.standin;

/**
 * The stand-in's area for browsing: search, hot keywords, brand hall, sort lists, web pages, share, server dialogs, command, follow-us and sign-in tasks.
 */
final class GoodsApi {

    private GoodsApi() {
    }

    static void register() {
    }
}
