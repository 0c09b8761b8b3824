/*
 * Matches the whole string, so spaces or a +86 prefix make a number fail.
 */
package unnamed

object PhoneNumberValidator {

    /** Mainland China mobile numbers: 11 digits, 1 then 3-9 then nine digits. */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    fun isValidChinesePhoneNumber(number: String): Boolean = MOBILE.matches(number)
}
