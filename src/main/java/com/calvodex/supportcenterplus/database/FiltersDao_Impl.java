package com.calvodex.supportcenterplus.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvodex.supportcenterplus.filter.model.FilterItem;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filters table (viewId, viewName) behind FiltersDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FiltersDao_Impl implements FiltersDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FilterItem> insertionAdapter;

  private final SharedSQLiteStatement clearStatement;

  public FiltersDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<FilterItem>(db) {
      @Override
      public String createQuery() {
        // A conflicting row is overwritten rather than failing the batch.
        return "INSERT OR REPLACE INTO `filters` (`viewId`,`viewName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterItem value) {
        // Both values must be non-null, because bindString rejects null.
        stmt.bindString(1, value.getViewId());
        stmt.bindString(2, value.getViewName());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM filters";
      }
    };
  }

  @Override
  public Single<List<FilterItem>> getAllFilters() {
    // The query runs only when the Single is subscribed, on the subscriber's scheduler.
    return Single.fromCallable(() -> read(RoomSQLiteQuery.acquire("SELECT * FROM filters", 0)));
  }

  @Override
  public FilterItem getFilter(final String viewId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filters WHERE viewId = ?", 1);
    // A null id binds SQL NULL, and "viewId = NULL" matches no row, so the result is null.
    if (viewId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, viewId);
    }
    db.assertNotSuspendingTransaction();
    final List<FilterItem> _result = read(_statement);
    // Only the first matching row is returned. No match gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Completable insertFilters(final List<FilterItem> filterItemList) {
    return Completable.fromCallable(() -> {
      // The whole list is inserted in one transaction, so either every row is written or none is.
      db.beginTransaction();
      try {
        insertionAdapter.insert(filterItemList);
        db.setTransactionSuccessful();
        return null;
      } finally {
        db.endTransaction();
      }
    });
  }

  @Override
  public Completable clearFilters() {
    return Completable.fromCallable(() -> {
      // The shared statement is released only after the transaction ends, so it can be reused.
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

  // Columns are read by name, and a missing column throws. The cursor and the query are released
  // even on failure, so the query can't be used again afterwards.
  private List<FilterItem> read(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("viewId");
      final int _cursorIndexOfViewName = _cursor.getColumnIndexOrThrow("viewName");
      final List<FilterItem> _result = new ArrayList<FilterItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new FilterItem(_cursor.getString(_cursorIndexOfViewId), _cursor.getString(_cursorIndexOfViewName)));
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
