package com.calvodex.supportcenterplus.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvodex.supportcenterplus.task.model.TaskFilterResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The task_filters table (id, name) behind TaskFiltersDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskFiltersDao_Impl implements TaskFiltersDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<TaskFilterResponse.ShowAll> insertionAdapter;

  private final SharedSQLiteStatement clearStatement;

  public TaskFiltersDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<TaskFilterResponse.ShowAll>(db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing one replaces it instead of aborting the insert.
        return "INSERT OR REPLACE INTO `task_filters` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskFilterResponse.ShowAll value) {
        // getId and getName must not return null, because bindString refuses null values.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM task_filters";
      }
    };
  }

  @Override
  public Single<List<TaskFilterResponse.ShowAll>> getAllTaskFilters() {
    // Nothing is queried until the Single is subscribed. The work runs on the subscribing
    // scheduler.
    return Single.fromCallable(() -> read(RoomSQLiteQuery.acquire("SELECT * FROM task_filters", 0)));
  }

  @Override
  public TaskFilterResponse.ShowAll getTaskFilter(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM task_filters WHERE id = ?", 1);
    // A null id is bound as SQL NULL. "id = NULL" never matches, so null comes back.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    db.assertNotSuspendingTransaction();
    final List<TaskFilterResponse.ShowAll> _result = read(_statement);
    // The first row wins. An empty result gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Completable insertTaskFilters(final List<TaskFilterResponse.ShowAll> filterData) {
    return Completable.fromCallable(() -> {
      // All filters go in within one transaction: all are stored or none are.
      db.beginTransaction();
      try {
        insertionAdapter.insert(filterData);
        db.setTransactionSuccessful();
        return null;
      } finally {
        db.endTransaction();
      }
    });
  }

  @Override
  public Completable clearTaskFilters() {
    return Completable.fromCallable(() -> {
      // The statement is returned to the shared pool only after endTransaction, in finally.
      final SupportSQLiteStatement _stmt = clearStatement.acquire();
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
        return null;
      } finally {
        db.endTransaction();
        clearStatement.release(_stmt);
      }
    });
  }

  // Looks columns up by name, throwing if one is absent. It always closes the cursor and releases
  // the query, even on failure.
  private List<TaskFilterResponse.ShowAll> read(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<TaskFilterResponse.ShowAll> _result = new ArrayList<TaskFilterResponse.ShowAll>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new TaskFilterResponse.ShowAll(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
