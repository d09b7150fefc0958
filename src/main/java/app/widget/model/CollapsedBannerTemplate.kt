/*
 * Copies an existing BannerTemplate through its copy constructor and adds a header-enabled flag;
 * toString nests the base.
 */
package app.widget.model

class CollapsedBannerTemplate(template: BannerTemplate,
                                   val isHeaderEnabled: Boolean) : BannerTemplate(template)  {
    override fun toString(): String {
        return "CollapsedBannerTemplate(template=${super.toString()}, isHeaderEnabled=$isHeaderEnabled)"
    }
}
