/*
 * Gson type token that captures Map<String, Int> for deserializing string-to-integer maps.
 */
package com.app.nobrokerhood.viewmodels

import com.google.gson.reflect.TypeToken

class StringIntMapType : TypeToken<Map<String, Int>>()
