package com.app.nobrokerhood.models

/**
 * The resident's WhatsApp consent as the server returns it.
 */
class WhatsAppConsent
