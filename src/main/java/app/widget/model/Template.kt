/*
 * Groups a name with its default text, header style and optional dismiss button. The copy
 * constructor passes each reference on unchanged, so a copy shares those objects with its source,
 * and toString prints all four.
 */
package app.widget.model

/**
 * A rich push template: its name, default texts, header style and dismiss button.
 */
open class Template(
    val templateName: String,
    val defaultText: DefaultText,
    val headerStyle: HeaderStyle,
    val dismissCta: DismissCta?
) {
    constructor(template: Template) : this(
        template.templateName, template.defaultText, template.headerStyle, template.dismissCta
    )

    override fun toString(): String {
        return "Template(templateName='$templateName', defaultText=$defaultText, headerStyle=$headerStyle, dismissCta=$dismissCta)"
    }
}
