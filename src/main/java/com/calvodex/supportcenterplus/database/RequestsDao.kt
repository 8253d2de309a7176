/*
 * Gives access to the request table. Write methods return Completables, which do nothing until
 * subscribed. getAllRequests streams updates through LiveData, while the other reads run
 * synchronously on the calling thread, which the database permits on the main thread.
 */
package com.calvodex.supportcenterplus.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import io.reactivex.Completable

@Dao
interface RequestsDao {

    /**
     * Uses Room's default ABORT conflict strategy, so inserting a row whose primary key already
     * exists makes the Completable fail.
     */
    @Insert
    fun insertRequest(request: RequestListResponse.Request) : Completable

    @Insert
    fun insertRequests(filterData: List<RequestListResponse.Request>) : Completable

    /**
     * Emits again whenever the table changes, unlike getTotalRequests, which returns a one-time
     * snapshot.
     */
    @Query("SELECT * from request")
    fun getAllRequests() : LiveData<List<RequestListResponse.Request>>

    @Query("SELECT * from request")
    fun getTotalRequests() : List<RequestListResponse.Request>

    /**
     * Null when no row matches this id.
     */
    @Query("SELECT * from request where id = :id")
    fun getRequest(id : String): RequestListResponse.Request?

    @Update
    fun updateRequest(request: RequestListResponse.Request) : Completable

    @Query("DELETE FROM request")
    fun clearData() : Completable

    @Query("DELETE FROM request where id=:id")
    fun deleteRequest(id : String) : Completable

    @Query("SELECT id from request")
    fun getRequestsId() : List<String>

    /**
     * Returns 0 for an empty table, for example after clearData has completed.
     */
    @Query("SELECT count(*) from request")
    fun getCount() : Int

}
