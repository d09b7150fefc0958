/*
 * Copies an existing ExpandedTemplate through its copy constructor and adds a header-enabled flag;
 * toString nests the base.
 */
package app.widget.model

class ExpandedBannerTemplate(template: ExpandedTemplate,
                                  val isHeaderEnabled: Boolean) : ExpandedTemplate(template)  {
    override fun toString(): String {
        return "ExpandedBannerTemplate(template=${super.toString()}, isHeaderEnabled=$isHeaderEnabled)"
    }
}
