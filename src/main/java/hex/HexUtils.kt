package hex

/**
 * Hexadecimal digits to bytes, two digits a byte ("0aff" gives 0x0A, 0xFF).
 */
object HexUtils {
    @JvmStatic
    fun hexToBytes(hex: CharArray): ByteArray {
        return ByteArray(hex.size / 2) { i -> String(hex, 2 * i, 2).toInt(16).toByte() }
    }
}
