package app.forum2

// Inserts a dash before every [number]-th character.
internal fun String.insertDashEvery(number: Int): String {
  var finalKey = ""
  for (index in 0 until length) {
    // For example, "abcdef" with 2 gives "ab-cd-ef". A number of 0 throws ArithmeticException once
    // the length exceeds 1.
    if (index != 0 && index % number == 0) {
      finalKey += "-"
    }
    finalKey += this[index]
  }
  return finalKey
}
