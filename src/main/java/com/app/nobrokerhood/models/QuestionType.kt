/*
 * Mutable holder pairing an icon URL and an action string with a title.
 */
package com.app.nobrokerhood.models

class QuestionType (
    var iconUrl: String,
    var action: String,
    var title: String
)
