/*
 * Keeps one Room database that lives only in memory and holds the request, filter and task-filter
 * tables, with converters that store JSON-shaped fields as text. getInstance builds it on the
 * first call and returns that same object until cleanUp clears the cached reference. The next
 * getInstance after cleanUp builds a fresh, empty database, because nothing is kept on disk.
 */
package com.calvodex.supportcenterplus.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse

@Database(
    entities = [RequestListResponse.Request::class, FilterItem::class, TaskFilterResponse.ShowAll::class],
    version = 1
)
@TypeConverters(
    RequestResponseConverter::class,
    FilterResponseConverter::class,
    SCPRoomConverter::class
)
abstract class DatabaseManager : RoomDatabase() {

    abstract fun requestDao(): RequestsDao
    abstract fun filtersDao(): FiltersDao
    abstract fun taskFiltersDao(): TaskFiltersDao

    /**
     * Only drops the cached reference and does not close the database object here.
     */
    fun cleanUp() {
        instance = null
    }

    companion object {

        @Volatile
        private var instance: DatabaseManager? = null

        fun getInstance(context: Context): DatabaseManager? {
            if (instance == null) {
                instance = buildDatabaseInstance(context)
            }
            return instance
        }

        private fun buildDatabaseInstance(context: Context): DatabaseManager {
            // In-memory storage means every row is lost once the instance is released.
            // allowMainThreadQueries lets the synchronous DAO methods, such as getCount, run on
            // the main thread without Room throwing.
            return Room.inMemoryDatabaseBuilder(context, DatabaseManager::class.java)
                .allowMainThreadQueries()
                .build()
        }
    }
}
