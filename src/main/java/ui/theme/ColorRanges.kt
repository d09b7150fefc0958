package ui.theme

/**
 * 0-255 range of the alpha channel.
 */
internal val alphaRange = 0..255

/**
 * Float form of 255 for scaling alpha fractions.
 */
private val alphaMax = alphaRange.last.toFloat()
