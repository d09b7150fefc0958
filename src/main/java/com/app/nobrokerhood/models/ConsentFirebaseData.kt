/*
 * Wraps a mutable map from string keys to consent display objects.
 */
package com.app.nobrokerhood.models

class ConsentFirebaseData(var consent_map: MutableMap<String, ConsentFirebaseObject>)
