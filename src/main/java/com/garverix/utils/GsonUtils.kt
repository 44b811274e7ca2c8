/*
 * Kotlin extension helpers that turn any value into a JSON string and parse JSON strings into
 * objects, lists or maps, all through one shared Gson instance. Each parse helper catches any
 * exception from Gson and returns null instead of throwing.
 */
@file:JvmName("GsonUtils")

package com.garverix.utils

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

@JvmField
val gson = Gson()
@JvmField
val TRUE = JsonPrimitive(true)
@JvmField
val FALSE = JsonPrimitive(false)

/**
 * 转换为json字符串
 */
fun Any?.toJson(): String {
    return gson.toJson(this)
}
/**
 * 转换为指定对象
 */
fun<T> String.parserJson(clazz: Class<T>): T? {
    return try { gson.fromJson(this, clazz) } catch (e: Exception) { null }
}

/**
 * 转换为指定对象
 */
fun<T> String.parserJson(type: Type): T? {
    return try { gson.fromJson<T>(this, type) } catch (e: Exception) { null }
}

/**
 * 返回list类型数据json字符串
 */
fun<T> String.parserJsonToList(clazz: Class<T>): List<T>? {
    // Gson gets the target type as a ParameterizedTypeImpl over ArrayList with clazz as its
    // argument, because a plain Class cannot carry the list's element type.
    return try { gson.fromJson<ArrayList<T>>(this,
        ParameterizedTypeImpl(ArrayList::class.java, arrayOf<Type>(clazz))
    ) } catch (e: Exception) { null }
}
/**
 * 返回map类型数据json字符串
 */
fun<K,V> String.parserJsonToMap(kClazz: Class<K>,vClazz: Class<V>): Map<K,V>? {
    return try { gson.fromJson<HashMap<K,V>>(this,
        ParameterizedTypeImpl(HashMap::class.java, arrayOf<Type>(kClazz,vClazz))
    ) } catch (e: Exception) { null }
}
