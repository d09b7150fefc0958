/*
 * Wraps an integer input code with named Touch and Keyboard values, and toString prints their
 * names or Error for any other code.
 */
package input

@JvmInline
value class InputType(val value: Int) {
    companion object {
        val Touch = InputType(1)
        val Keyboard = InputType(2)
    }

    override fun toString(): String {
        return when (value) {
            Touch.value -> "Touch"
            Keyboard.value -> "Keyboard"
            else -> "Error"
        }
    }
}
