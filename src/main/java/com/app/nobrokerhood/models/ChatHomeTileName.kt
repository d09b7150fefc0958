package com.app.nobrokerhood.models

/**
 * Adds a mutable navigation title string to the HomeTileNames base type.
 */
class ChatHomeTileName(var navigation_title: String) : HomeTileNames()
