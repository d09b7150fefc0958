/*
 * Holds a type and layout style. The copy constructor reuses the source's layoutStyle object, and
 * toString prints both fields.
 */
package app.widget.model

/**
 * The collapsed layout of a template: its type and layout style.
 */
open class BannerTemplate(val type: String, val layoutStyle: LayoutStyle?) {
    constructor(template: BannerTemplate) : this(template.type, template.layoutStyle)

    override fun toString(): String {
        return "BannerTemplate(type='$type', layoutStyle=$layoutStyle)"
    }
}
