package unnamed

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppManagerTest {
    @Test
    fun finishAllFinishesEveryOpenActivity() {
        val screens = List(2) { Robolectric.buildActivity(WebPageActivity::class.java).setup().get() }
        AppManager.finishAll()
        assertTrue(screens.all { it.isFinishing })
    }
}
