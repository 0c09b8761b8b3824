@file:OptIn(ExperimentalTime::class)

package unnamed

import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.*
import java.util.concurrent.*
import kotlin.coroutines.*
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

@RunWith(RobolectricTestRunner::class)
class SmallPiecesTest {
    private fun ise(block: () -> Unit) = assertThrows(IllegalStateException::class.java, block)

    @Test
    fun sequencesRangesTimeAndBuffer() {
        assertEquals(listOf(5, 1, 7), FilteredSequence(sequenceOf(1, 2, 5, 1, 7)) { it < 3 }.toList())
        assertEquals(listOf(null, 2), FilteredSequence(sequenceOf(0, null, 2)) { it == 0 }.toList())
        assertEquals(listOf(1uL, 3uL), ULongProgressionIterator(1uL, 3uL, 2).asSequence().toList())
        val down = ULongProgressionIterator(2uL, 1uL, -1)
        assertEquals(listOf(2uL, 1uL), down.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { down.next() }
        val range = object : ComparableRange<String> {
            override val start = "a"
            override val endInclusive = "C"
            override fun lessThanOrEqual(a: String, b: String) = a.compareTo(b, true) <= 0
        }
        assertTrue("b" in range && "d" !in range && !range.isEmpty())

        val source = TestTimeSource()
        source.advanceBy(2.seconds)
        assertEquals(2_000_000_000L, source.reading)
        source.reading = Long.MAX_VALUE - 1
        ise { source.advanceBy(1.seconds) }
        ise { source.advanceBy(Duration.INFINITE) }
        assertEquals(Long.MAX_VALUE - 1, source.reading)
        assertEquals(3.seconds + 500.nanoseconds, java.time.Duration.ofSeconds(3, 500).toKotlinDuration())
        assertEquals(java.time.Duration.ofNanos(-1), (-1).nanoseconds.toJavaDuration())

        val buffer = ByteArrayBuffer(2)
        buffer.write(1)
        assertArrayEquals(byteArrayOf(1), buffer.toByteArray())
        buffer.write(2)
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { buffer.write(3) }
    }

    @Test
    fun coroutinesResultsAndErrors() {
        assertEquals(42, runBlocking { 42 })
        assertEquals(7, runBlocking { delay(20); 7 })
        assertEquals(5, runBlocking(Dispatchers.Default) { delay(5); 5 })
        assertEquals("boom", ise { runBlocking { delay(1); error("boom") } }.message)

        val ex = IOException("disk")
        val cont = Continuation<Int>(EmptyCoroutineContext) {}
        val failed = Result.failure<Int>(ex).toState()
        assertSame(ex, recoverResult(failed, cont).exceptionOrNull())
        assertEquals(5, recoverResult(Result.success(5).toState(), cont).getOrNull())
        val onCancel: (Throwable) -> Unit = {}
        val value = Result.success(5).toState(onCancel) as CancellableValue
        assertTrue(value.value == 5 && value.onCancellation === onCancel)

        val wrap = ExceptionConstructorCache.mapError(IllegalStateException::class.java)
        val made = wrap(ex)
        assertTrue(made is IllegalStateException && made.cause === ex && made.message == "disk")
        assertSame(wrap, ExceptionConstructorCache.mapError(IllegalStateException::class.java))

        val main = MissingMainDispatcher(ex, "hint")
        val e = ise { main.dispatch(cont.context, Runnable {}) }
        assertTrue(e.message == "Module with the Main dispatcher had failed to initialize. hint" && e.cause === ex)
        assertEquals("Dispatchers.Main[missing, cause=$ex]", main.toString())
        val missing = ise { MissingMainDispatcher(null).immediate.isDispatchNeeded(cont.context) }
        assertTrue(missing.message!!.startsWith("Module with the Main dispatcher is missing"))
    }

    @Test
    fun referencesPropsAndCallbacks() {
        val ref = PackageFacadeReference(String::class.java, "one")
        assertTrue(ref == PackageFacadeReference(String::class.java, "two") && ref != PackageFacadeReference(Int::class.java, "one"))
        assertEquals("class java.lang.String (Kotlin reflection is not available)", ref.toString())
        assertThrows(KotlinReflectionNotSupportedError::class.java) { ref.members }

        val name = "small.prop"
        assertEquals(3, systemProp(name, 3))
        System.setProperty(name, "7")
        assertEquals(7, systemProp(name, 3, 1, 10))
        ise { systemProp(name, 3, 1, 5) }
        System.setProperty(name, "true")
        assertTrue(systemProp(name, false))
        ise { systemProp(name, 3L) }
        System.clearProperty(name)

        val closer = AutoCloser()
        val factory = AutoClosingOpenHelperFactory({ object : OpenHelperApi {} }, closer)
        val (a, b) = List(2) { factory.create(OpenHelperApi.Configuration("db")) }
        assertTrue(a.delegate !== b.delegate && a.autoCloser === closer && b.autoCloser === closer)

        assertEquals("v", InvokeCallable { "v" }.call())
        val got = mutableListOf<Throwable?>()
        val ioe = IOException()
        ThrowableConsumer { got += it }.apply { invoke(null); invoke(ioe) }
        assertEquals(listOf(null, ioe), got)
        val ranOn = ArrayBlockingQueue<Thread>(1)
        runThread(object : RunnableTask {
            override fun run() = ranOn.put(Thread.currentThread())
        })
        assertNotEquals(Thread.currentThread(), ranOn.poll(5, TimeUnit.SECONDS)!!)
    }

    @Test
    fun dialogsSuggestionsAndLoadMore() {
        val context = RuntimeEnvironment.getApplication()
        val presenter = appcompat(context)
        assertTrue(presenter.context === context && presenter !== appcompat(context))
        val dialog: AppCompatDialog = presenter.build()
        val keys = mutableListOf<Int>()
        dialog.setOnKeyListener(KeyEventListener { _, code, _ -> keys += code; true })
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(listOf(KeyEvent.KEYCODE_BACK), keys)
        val cancelled = mutableListOf<DialogInterface>()
        dialog.setOnCancelListener(DismissCallbackListener { cancelled += it })
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(dialog), cancelled)

        val handler = SearchSuggestionHandler(Dispatchers.Unconfined)
        val picked = mutableListOf<Int>()
        assertFalse(handler.onSuggestionClick(0))
        handler.setClickListener(true) { picked += it; false }
        handler.setSelectListener { picked += it * 10; true }
        assertTrue(handler.onSuggestionClick(2) && !handler.onSuggestionSelect(3))
        assertEquals(listOf(2, 30), picked)

        val helper = LoadMoreHelper(object : BaseQuickAdapter<String, BaseViewHolder>(0) {
            override fun convert(holder: BaseViewHolder, item: String) {}
        })
        var loads = 0
        helper.setOnLoadMoreListener(OnLoadMoreListener { loads++ })
        helper.tryLoadMore(0)
        helper.loadMoreEnabled = true
        helper.tryLoadMore(2)
        helper.tryLoadMore(1)
        helper.loadingMore = true
        helper.tryLoadMore(0)
        assertEquals(1, loads)
    }
}
