/*
 * Gives access to the TaskFilter table. The bulk insert and clear are deferred Completables, and
 * the full list comes back as a Single. getTaskFilter looks up one row synchronously, matching on
 * the view column.
 */
package com.calvodex.supportcenterplus.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface TaskFiltersDao {

    @Insert
    fun insertTaskFilters(filterData : List<TaskFilterResponse.ShowAll>) : Completable

    @Query("SELECT * from TaskFilter")
    fun getAllTaskFilters() : Single<List<TaskFilterResponse.ShowAll>>

    /**
     * Room returns the first matching row if several rows share the same view value.
     */
    @Query("SELECT * from TaskFilter where view=:id")
    fun getTaskFilter(id : String): TaskFilterResponse.ShowAll

    @Query("DELETE FROM TaskFilter")
    fun clearTaskFilters() : Completable

}
