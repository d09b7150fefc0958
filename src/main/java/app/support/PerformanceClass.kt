/*
 * Three device performance tiers, each with a lowercase label.
 */
package app.support

enum class PerformanceClass(private val label: String) {
    PERFORMANCE_CLASS_LOW("low"),
    PERFORMANCE_CLASS_AVERAGE("average"),
    PERFORMANCE_CLASS_HIGH("high")
}
