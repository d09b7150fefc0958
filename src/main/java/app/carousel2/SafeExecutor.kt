package app.carousel2

// Runs [code] and returns what it threw; on success returns an Exception without a message.
fun runCatchingException(code: () -> Unit): Exception {
      try {
            (code())
      } catch (e: Exception) {
            println(e.localizedMessage)
            return e
      }
      // A message-less Exception stands for success, so ifError skips it.
      return Exception()
}

// Only exceptions carrying a message count as errors.
fun Exception.ifError(code: (Exception) -> Unit): Any {
      // An exception without a message is treated like success and never reaches code.
      if (this.message != null) {
            code(this)
      }
      return Unit
}
