/*
 * Carries one consent record: supplier user ID, supplier, consent value and brand name.
 */
package com.app.nobrokerhood.models

class ConsentData(var supplierUserId: String, var supplier: String, var consent: String, var brandName: String)
