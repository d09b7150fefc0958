/*
 * Gives read access to the current input type as a plain integer.
 */
package input

interface InputSource {
    fun getInputType(): Int
}
