/*
 * Extends Response with one WhatsAppConsent field; it has no other members of its own.
 */
package com.app.nobrokerhood.models

class GetWhatsAppStatus(var data: WhatsAppConsent) : Response()
