/*
 * Callback reporting a newly selected position, called by TitleAdapter when a different pill is
 * clicked.
 */
package app.adapters2

interface OnItemClickListener {
    fun onItemSelected(position: Int)
}
