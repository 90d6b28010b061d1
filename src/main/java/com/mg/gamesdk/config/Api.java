/*
 * Holds the base server URLs and the agreement page URL, which callers complete by appending a
 * game id.
 */
package com.mg.gamesdk.config;

public class Api {

    private static String USER_DOMAIN = "https://api.sdk-host.example/";
    private static String PAY_DOMAIN = "https://pay.sdk-host.example/";
    public static final String AGREEMENT_URL = USER_DOMAIN + "?ct=jump&ac=agreement&game_id=";

}
