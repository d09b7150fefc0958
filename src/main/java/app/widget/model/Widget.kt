/*
 * Base widget data. The copy constructor forwards all four values and shares the same style
 * object, and toString quotes type and content but not id.
 */
package app.widget.model

/**
 * One widget of a rich push template: its type, id, content and style. Subclasses copy it and add
 * their own properties.
 */
open class Widget(val type: String, val id: Int, val content: String, val style: Style?) {
    constructor(widget: Widget) : this(widget.type, widget.id, widget.content, widget.style)

    override fun toString(): String {
        return "Widget(type='$type', id=$id, content='$content', style=$style)"
    }
}
