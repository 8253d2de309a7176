package com.calvodex.supportcenterplus.utils

/**
 * Picks a colour for a key (a name's first letter) from a fixed list, the same key always getting
 * the same colour.
 */
class ColorGenerator private constructor(private val colors: List<Int>) {

    /**
     * floorMod keeps the index in 0..16 even for a negative hashCode, where % would go negative.
     * For example, a hash of -3 picks index 14.
     */
    fun getColor(key: Any): Int = colors[Math.floorMod(key.hashCode(), colors.size)]

    companion object {
        private val MATERIAL = ColorGenerator(
            listOf(
                0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF9575CD.toInt(),
                0xFF7986CB.toInt(), 0xFF64B5F6.toInt(), 0xFF4FC3F7.toInt(), 0xFF4DD0E1.toInt(),
                0xFF4DB6AC.toInt(), 0xFF81C784.toInt(), 0xFFAED581.toInt(), 0xFFFF8A65.toInt(),
                0xFFD4E157.toInt(), 0xFFFFD54F.toInt(), 0xFFFFB74D.toInt(), 0xFFA1887F.toInt(),
                0xFF90A4AE.toInt()
            )
        )

        fun getMaterialColors(): ColorGenerator = MATERIAL
    }
}
