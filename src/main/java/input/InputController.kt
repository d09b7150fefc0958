/*
 * Keeps the current input type in Compose snapshot state: setInputType replaces it, and
 * getInputType returns its raw integer.
 */
package input

import androidx.compose.runtime.mutableStateOf

class InputController(
    inputType: InputType,
    private val onChange: (InputType) -> Boolean,
) : InputSource {

    private val state = mutableStateOf(inputType)

    fun setInputType(value: Int) {
        state.value = InputType(value)
    }

    override fun getInputType(): Int {
        return state.value.value
    }
}
