package unnamed

/**
 *      描述:此注解标记的成员只在字段中起作用,仅保留在源码中。
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class FieldOnlyAnnotation
