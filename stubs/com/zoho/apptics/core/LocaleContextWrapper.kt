// Stand-in for com.zoho.apptics.core.LocaleContextWrapper (Apptics core, not in the repo), with
// what the given AppticsFeedbackActivity calls: wrap, which gives the context in the locale chosen
// in AppticsModule.locale (the context unchanged when none is chosen).
package com.zoho.apptics.core

import android.content.Context
import android.content.res.Configuration

object LocaleContextWrapper {
    fun wrap(context: Context): Context {
        val locale = AppticsModule.locale ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
