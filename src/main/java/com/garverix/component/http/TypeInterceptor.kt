/*
 * Lets a subclass intercept only parsed objects whose runtime type matches the class it binds to
 * T. On construction, the concrete subclass's superclass chain is walked to resolve T to a Class.
 * The result is cached per subclass under a lock. intercept then checks each object with
 * isInstance and passes null or non-matching objects through unchanged.
 */
package com.garverix.component.http

import java.lang.reflect.Array
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

abstract class TypeInterceptor<T> : Interceptor {
    /**
     * Null when T cannot be resolved, in which case the default match rejects every object.
     */
    private val matcher = Matcher.getMatcher(javaClass, TypeInterceptor::class.java, "T")

    final override fun intercept(data: Any?): Any? {
        // The unchecked cast relies on match, so an overriding match must accept only real T
        // values.
        return if (match(data)) intercept0(data as T) else data
    }

    protected open fun match(data: Any?): Boolean {
        return data != null && matcher?.match(data) == true
    }

    protected abstract fun intercept0(data: T): T

    private class Matcher(private val type: Class<*>) {

        fun match(obj: Any): Boolean {
            return type.isInstance(obj)
        }

        companion object {

            private val cache = HashMap<Class<*>, Matcher>()

            /**
             * Keyed by the concrete subclass; an unresolvable subclass is not cached and is
             * searched again on each construction.
             */
            fun getMatcher(clz: Class<*>, parametrizedSuperclass: Class<*>, typeParamName: String): Matcher? {
                synchronized(cache) {
                    var matcher: Matcher? = cache[clz]
                    if (matcher != null) {
                        return matcher
                    }
                    val c = find0(clz, parametrizedSuperclass, typeParamName) ?: return null
                    matcher = Matcher(c)
                    cache[clz] = matcher
                    return matcher
                }
            }

            /**
             * 沿继承链查找[parametrizedSuperclass]中名为[typeParamName]的类型参数在[obj]上对应的实际Class
             */
            fun find0(obj: Class<*>, parametrizedSuperclass: Class<*>, typeParamName: String): Class<*>? {
                var c = obj
                var superParam = parametrizedSuperclass
                var paramName = typeParamName
                var type: Type?
                var paramIndex: Int
                while (true) {
                    if (c.superclass == superParam) {
                        type = c.genericSuperclass
                        paramIndex = c.superclass.typeParameters.indexOfFirst { paramName == it.name }
                        break
                    }
                    c = c.superclass ?: return null
                }
                // Extending the raw type leaves T unknown, so Any is used and every non-null
                // object matches.
                if (type !is ParameterizedType) {
                    return Any::class.java
                }
                var pt = type.actualTypeArguments[paramIndex]
                if (pt is ParameterizedType) {
                    pt = pt.rawType
                }
                if (pt is Class<*>) {
                    return pt
                } else if (pt is GenericArrayType) {
                    val componentType = pt.genericComponentType
                    val clz = if (componentType is ParameterizedType) componentType.rawType else componentType
                    // For T = List<String>[], the raw component List gives the class of a
                    // zero-length List array.
                    return if (clz is Class<*>) Array.newInstance(clz, 0).javaClass else null
                } else if (pt is TypeVariable<*>) {
                    return if (pt.genericDeclaration !is Class<*>) {
                        Any::class.java
                    } else if (!(pt.genericDeclaration as Class<*>).isAssignableFrom(obj)) {
                        Any::class.java
                    } else {
                        // For class A<X> : TypeInterceptor<X>() and class B : A<String>(),
                        // resolving T on B yields X, so the search restarts from B looking for X
                        // on A, giving String.
                        find0(obj, pt.genericDeclaration as Class<*>, pt.name)
                    }
                }
                return null
            }
        }
    }
}
