package com.app.nobrokerhood.models;

/**
 * The app's latest news, shown from the More screen.
 */
public class WhatsNewResponse extends Response {
}
