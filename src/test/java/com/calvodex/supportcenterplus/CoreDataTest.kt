/*
 * Checks the layers below the screens in a fresh application run under DeviceRunner. It covers the
 * night mode that the application's onCreate applies from the stored uiMode. It covers the login
 * that AuthManager keeps, so that a new AuthManager on the same application still sees it until
 * logoutUser. It covers the Room DAOs for filters, task filters and requests. Only the login test
 * starts the HelpDeskServer, to get real credentials from its API, and stop runs after every test.
 */
package com.calvodex.supportcenterplus

import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calvodex.supportcenterplus.server.DeviceRunner
import org.robolectric.RuntimeEnvironment

/** The classes under the screens: the application, the API's Gson, the stored login, the Room tables. */
@RunWith(DeviceRunner::class)
class CoreDataTest {

    /**
     * A getter, so each use reads the application Robolectric holds at that moment rather than one
     * captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppDelegate
    /**
     * JUnit makes a new test object for each test method, so each test gets its own server and its
     * own data.
     */
    private val server = HelpDeskServer()

    /**
     * Runs after each test, so a server started by a test does not outlive it.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun theApplicationAppliesTheStoredNightMode() {
        // The test expects stored uiMode 2 to mean MODE_NIGHT_YES and 1 to mean MODE_NIGHT_NO;
        // onCreate is called again by hand so the application rereads the value just changed.
        app.authenticationManager.uiMode = 2
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        app.authenticationManager.uiMode = 1
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun loginIsKeptAcrossANewAuthManagerUntilLogout() {
        // blockingGet waits for the API call's single result, so the login details can be read
        // directly from the response.
        val login = ApiService.create(server.start()).login(server.data.loginName, server.data.password, "").blockingGet()
        val details = login.operation!!.details!!
        // Stores the login through one AuthManager; the checks then use a second one, so they pass
        // only if the values outlive the object that stored them.
        AuthManager(app).loginUser(details.permissions!!.technician!!, details.techniciankey!!, "role", details.buildnumber!!, null)
        val again = AuthManager(app)
        assertTrue(again.isLoggedIn)
        assertEquals(server.data.technicianKey, again.userAuthToken)
        again.logoutUser()
        // After logoutUser a fresh AuthManager reports logged out, and the token reads back as an
        // empty string, not null.
        assertFalse(AuthManager(app).isLoggedIn)
        assertEquals("", AuthManager(app).userAuthToken)
    }

    @Test
    fun roomStoresRequestsAndFilters() {
        val db = DatabaseManager.getInstance(app)!!
        // Both tables are emptied first, so the counts below do not depend on rows that other
        // tests left behind.
        db.filtersDao().clearFilters().blockingAwait()
        db.requestDao().clearData().blockingAwait()
        db.filtersDao().insertFilters(listOf(FilterItem("7", "My Open"), FilterItem("8", "All"))).blockingAwait()
        assertEquals("My Open", db.filtersDao().getFilter("7").viewName)
        // Two filters were inserted under distinct ids "7" and "8", so exactly 2 rows come back.
        assertEquals(2, db.filtersDao().getAllFilters().blockingGet().size)
        db.filtersDao().clearFilters().blockingAwait()
        // Once cleared, getFilter returns null for the missing id rather than throwing.
        assertNull(db.filtersDao().getFilter("7"))

        db.taskFiltersDao().insertTaskFilters(listOf(TaskFilterResponse.ShowAll("1", "Open Tasks"))).blockingAwait()
        assertEquals("Open Tasks", db.taskFiltersDao().getTaskFilter("1").name)

        // The request is built by Gson from API-shaped JSON, so the nested category object must
        // survive the round trip through Room, as the check on stored.category shows.
        val request = Gson().fromJson(
            """{"id":"42","subject":"Printer jammed","category":{"id":"1","name":"Hardware"}}""",
            RequestListResponse.Request::class.java
        )
        db.requestDao().insertRequests(listOf(request)).blockingAwait()
        val stored = db.requestDao().getRequest("42")!!
        assertEquals("Printer jammed", stored.subject)
        assertEquals("Hardware", stored.category?.name)
        db.requestDao().deleteRequest("42").blockingAwait()
        // The count is 0 only because the table was cleared at the start and "42" was the single
        // row added.
        assertEquals(0, db.requestDao().getCount())
    }
}
