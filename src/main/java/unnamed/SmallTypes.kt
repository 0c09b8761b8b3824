package unnamed

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlin.reflect.KMutableProperty
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Supertype of the iterators over primitive values.
 */
interface PrimitiveIteratorBase

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ApiMarker

interface Operation {
    interface Output
}

interface Source

typealias Mapper<A, B> = (A) -> B

interface LoadMoreProvider {
    fun setLoadMoreListener(listener: OnLoadMoreListener?)
}

typealias JavaClassContainer = kotlin.jvm.internal.ClassBasedDeclarationContainer

typealias ReflectCallable<R> = kotlin.reflect.KCallable<R>

typealias ReadableProperty<V> = kotlin.reflect.KProperty0<V>

interface PropertyHolder<V> : KMutableProperty<V> {
    interface Setter<V> : KMutableProperty.Setter<V>

    override val setter: Setter<V>
}

typealias Writer<P, R> = (P) -> R

typealias Collector<T> = FlowCollector<T>

typealias SuspendSharedSource<T> = SharedFlow<T>

typealias CountFlow<T> = StateFlow<T>

typealias ThreadCallback = RunnableTask

/**
 * Handles a throwable, which may be null.
 */
abstract class ThrowableHandler : (Throwable?) -> Unit {
    abstract override fun invoke(e: Throwable?)
}
