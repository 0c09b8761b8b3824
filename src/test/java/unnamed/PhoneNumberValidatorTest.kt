package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberValidatorTest {
    @Test
    fun acceptsMainlandMobileNumbersOnly() {
        listOf("13812345678", "19912345678", "15000000000").forEach {
            assertTrue(it, PhoneNumberValidator.isValidChinesePhoneNumber(it))
        }
        listOf("12812345678", "1381234567", "138123456789", "23812345678", "1381234567a", "").forEach {
            assertFalse(it, PhoneNumberValidator.isValidChinesePhoneNumber(it))
        }
    }
}
