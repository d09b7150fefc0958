/*
 * Holds a type, layout style and autoStart flag. The copy constructor copies all three but reuses
 * the same layoutStyle object, so a copy shares it with its source.
 */
package app.widget.model

/**
 * The expanded layout of a template: its type, layout style and whether it starts on its own.
 */
open class ExpandedTemplate(val type: String, val layoutStyle: LayoutStyle?, val autoStart: Boolean) {
    constructor(template: ExpandedTemplate) : this(template.type, template.layoutStyle, template.autoStart)

    override fun toString(): String {
        return "ExpandedTemplate(type='$type', layoutStyle=$layoutStyle, autoStart=$autoStart)"
    }
}
