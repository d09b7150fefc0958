/*
 * Template copied from an existing one, with timer properties attached.
 */
package app.widget.model

class TemplateWidget(template: Template, val timerProperties: TimerProperties) : Template(template) {
    override fun toString(): String {
        return "Template(template=${super.toString()}timerProperties=$timerProperties)"
    }
}
