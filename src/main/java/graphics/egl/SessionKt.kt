package graphics.egl

/**
 * Runs the block between begin and end; end is skipped if the block throws.
 */
fun Session.runInSession(block: () -> Unit) {
    begin()
    block()
    end()
}
