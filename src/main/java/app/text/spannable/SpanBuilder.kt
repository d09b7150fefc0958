package app.text.spannable

fun newSpanBuilder(): SpanBuilder = SpanBuilder()
