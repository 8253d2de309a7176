/*
 * Finds every generated binding class in two packages by listing the class files on the test
 * classpath. It calls each class's static inflate(LayoutInflater, ViewGroup, boolean) through
 * reflection with a themed inflater and collects the failures instead of stopping at the first
 * one. Data bindings also run executePendingBindings, so their expressions are evaluated. The
 * single assertion at the end reports every failing class together.
 */
package com.calvodex.supportcenterplus

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calvodex.supportcenterplus.server.DeviceRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every binding class inflates its layout: each view it looks up is there, with its type
 * (data bindings go through DataBindingUtil and the DataBinderMapperImpl).
 */
@RunWith(DeviceRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The app theme is applied so that layouts which refer to theme attributes can resolve
        // them.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        )
        val classes = listOf(
            "com.calvodex.supportcenterplus.databinding",
            "com.fensaza.views.databinding"
        ).flatMap { pkg ->
            val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
            dir.list()!!.filter { it.endsWith("Binding.class") }
                .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
        }
        val failures = classes.mapNotNull { cls ->
            try {
                val binding = cls.getMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                ).invoke(null, inflater, null, false)
                when (binding) {
                    is ViewDataBinding -> binding.executePendingBindings()
                    is ViewBinding -> Unit
                    else -> throw IllegalStateException("no binding returned")
                }
                null
            } catch (e: Throwable) {
                "${cls.simpleName}: ${(e as? InvocationTargetException)?.targetException ?: e}"
            }
        }
        assertTrue(
            "${failures.size} of ${classes.size} bindings fail:\n" + failures.joinToString("\n"),
            classes.size > 150 && failures.isEmpty()
        )
    }
}
