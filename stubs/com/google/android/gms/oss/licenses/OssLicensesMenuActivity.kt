// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-
// licenses, not served by the registry), with what SettingsFragment calls: setActivityTitle and
// the activity itself, which lists the open-source libraries the app is built with and their
// licences, in a ListView made in code.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, LIBRARIES.map { "${it.first}\n${it.second}" })
        setContentView(list)
    }

    companion object {
        private var activityTitle: String? = null

        private const val APACHE = "Apache License 2.0"

        /** The libraries in the app's build (pom.xml) and the licence each is published under. */
        private val LIBRARIES = listOf(
            "Android Jetpack (AndroidX)" to APACHE,
            "Material Components for Android" to APACHE,
            "ConstraintLayout" to APACHE,
            "FlexboxLayout" to APACHE,
            "ExoPlayer" to APACHE,
            "Glide" to "BSD, part MIT and Apache License 2.0",
            "Coil" to APACHE,
            "Lottie" to APACHE,
            "Gson" to APACHE,
            "Guava" to APACHE,
            "OkHttp" to APACHE,
            "Okio" to APACHE,
            "Retrofit" to APACHE,
            "RxJava" to APACHE,
            "RxAndroid" to APACHE,
            "Kotlin standard library" to APACHE,
            "kotlinx.coroutines" to APACHE,
            "Tink" to APACHE,
            "Spongy Castle" to "Bouncy Castle Licence (MIT)",
            "JSR 305 annotations" to "BSD 3-Clause",
            "Google Play services and Play Core" to "Android Software Development Kit License"
        )

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
