package unnamed

/**
 * The getters forward to Double's own constants; the uppercase consts below repeat the same
 * values.
 */
object DoubleConstants {
    val maxValue: Double
        inline get() = Double.MAX_VALUE

    /**
     * Double.MIN_VALUE is the smallest positive value, 5e-324, not the most negative; that is
     * -maxValue.
     */
    val minValue: Double
        inline get() = Double.MIN_VALUE

    val positiveInfinity: Double
        inline get() = Double.POSITIVE_INFINITY

    val negativeInfinity: Double
        inline get() = Double.NEGATIVE_INFINITY

    /**
     * NaN is unequal to every value, itself included, so test it with isNaN() rather than ==.
     */
    val naN: Double
        inline get() = Double.NaN

    /**
     * The number of bits used to represent a [Double] value in binary floating point representation.
     */
    @SinceKotlin("1.4")
    public const val SIZE_BITS: Int = 64

    /**
     * The number of bytes used to represent a [Double] value in binary floating point representation.
     */
    @SinceKotlin("1.4")
    public const val SIZE_BYTES: Int = 8

    /**
     * A constant holding the smallest *positive* nonzero value of [Double],
     * 2<sup>&minus;1074</sup>.
     */
    @SinceKotlin("1.4")
    public const val MIN_VALUE: Double = 5e-324

    /**
     * A constant holding the largest positive finite value of [Double],
     * (2-2<sup>&minus;52</sup>)&middot;2<sup>1023</sup>.
     */
    @SinceKotlin("1.4")
    public const val MAX_VALUE: Double = 1.7976931348623157e+308

    /**
     * A constant holding the positive infinity value of type [Double].
     */
    @SinceKotlin("1.4")
    public const val POSITIVE_INFINITY: Double = 1.0 / 0.0

    /**
     * A constant holding the negative infinity value of type [Double].
     */
    @SinceKotlin("1.4")
    public const val NEGATIVE_INFINITY: Double = -1.0 / 0.0

    /**
     * A Not-a-Number value of type [Double].
     */
    @SinceKotlin("1.4")
    public const val NaN: Double = 0.0 / 0.0
}
