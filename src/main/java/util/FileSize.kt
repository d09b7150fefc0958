package util

import app.util.sizeInMb
import java.io.File

/** The file's size in megabytes (0.0 when it does not exist). */
fun sizeInMb(file: File): Double = file.sizeInMb()
