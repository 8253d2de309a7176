/*
 * Sets up the Room database behind three tables, filters, requests and task_filters.
 * createOpenHelper hands the configured SQLite open-helper factory a RoomOpenHelper whose delegate
 * creates, drops and validates those tables and passes lifecycle events to any registered
 * callbacks. The invalidation tracker watches the same three table names so observers learn of
 * writes. clearAllTables empties all three in one transaction, then checkpoints and vacuums the
 * file. Each of the three DAO accessors builds its implementation once, on first call, and keeps
 * it in a volatile field guarded by double-checked locking on this instance, so every caller on
 * any thread gets the same object.
 */
package com.calvodex.supportcenterplus.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseManager_Impl extends DatabaseManager {
  // Null until filtersDao() first runs. Volatile, so a thread that reads it without taking the
  // lock sees a fully constructed instance and never a half-built one.
  private volatile FiltersDao _filtersDao;

  // Filled on the first call to requestDao() and reused afterwards, with the same volatile
  // publication rule as _filtersDao.
  private volatile RequestsDao _requestsDao;

  // Filled on the first call to taskFiltersDao() and reused afterwards, with the same volatile
  // publication rule as _filtersDao.
  private volatile TaskFiltersDao _taskFiltersDao;

  // Room calls this while initialising the database. The returned helper opens the file lazily. On
  // first open, RoomOpenHelper compares the stored version and identity hash with the values given
  // below to choose between onCreate, migration and validation.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version. A file stored at another version needs a migration
    // path. This class contributes no auto-migrations, so that path must come from migrations or a
    // destructive fallback set in the configuration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE uses IF NOT EXISTS, so running it on a file where a table already exists
        // does not fail. Both filters columns are NOT NULL, and viewId is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`viewId` TEXT NOT NULL, `viewName` TEXT NOT NULL, PRIMARY KEY(`viewId`))");
        // Nested objects are flattened into prefixed columns; for example, the requester's
        // department site name becomes requester_department_site_name. Only id and subject are NOT
        // NULL, and flag-like fields are nullable INTEGER columns. This statement has 81 columns,
        // which must match the 81 entries built in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`attachments` TEXT, `description` TEXT, `hasAttachments` INTEGER, `id` TEXT NOT NULL, `isOverdue` INTEGER, `isServiceRequest` INTEGER, `shortDescription` TEXT, `subject` TEXT NOT NULL, `udfFields` TEXT, `account_id` TEXT, `account_name` TEXT, `account_contract_billUnclosed` INTEGER, `account_contract_contractId` TEXT, `account_contract_contractName` TEXT, `account_contract_contractNumber` TEXT, `account_contract_description` TEXT, `account_contract_isActiveContract` INTEGER, `account_contract_service_plan_id` TEXT, `billing_status_billingStatusId` TEXT, `billing_status_billingStatusName` TEXT, `category_id` TEXT, `category_name` TEXT, `created_by_emailId` TEXT, `created_by_id` TEXT, `created_by_isVipUser` INTEGER, `created_by_mobile` TEXT, `created_by_name` TEXT, `created_by_department_id` TEXT, `created_by_department_name` TEXT, `created_by_department_site_id` TEXT, `created_by_department_site_name` TEXT, `created_time_displayValue` TEXT, `created_time_value` TEXT, `completed_time_displayValue` TEXT, `completed_time_value` TEXT, `due_by_time_displayValue` TEXT, `due_by_time_value` TEXT, `group_id` TEXT, `group_name` TEXT, `group_site_id` TEXT, `group_site_name` TEXT, `item_id` TEXT, `item_name` TEXT, `priority_color` TEXT, `priority_id` TEXT, `priority_name` TEXT, `requester_emailId` TEXT, `requester_id` TEXT, `requester_isVipUser` INTEGER, `requester_mobile` TEXT, `requester_phone` TEXT, `requester_name` TEXT, `requester_department_id` TEXT, `requester_department_name` TEXT, `requester_department_site_id` TEXT, `requester_department_site_name` TEXT, `site_id` TEXT, `site_name` TEXT, `status_color` TEXT, `status_id` TEXT, `status_name` TEXT, `subaccount_emailId` TEXT, `subaccount_id` TEXT, `subaccount_inactive` INTEGER, `subaccount_name` TEXT, `subcategory_id` TEXT, `subcategory_name` TEXT, `technician_emailId` TEXT, `technician_id` TEXT, `technician_isVipUser` INTEGER, `technician_mobile` TEXT, `technician_phone` TEXT, `technician_name` TEXT, `technician_department_id` TEXT, `technician_department_name` TEXT, `technician_department_site_id` TEXT, `technician_department_site_name` TEXT, `template_id` TEXT, `template_name` TEXT, `time_elapsed_displayValue` TEXT, `time_elapsed_value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task_filters` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps the schema identity in this bookkeeping table, beside the app's own tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under a fixed id. The hash stored here must equal the
        // identity hash passed to RoomOpenHelper below. On later opens a mismatch makes Room
        // refuse the file rather than read it under a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '035bd52ea9cf79669b6b87f956932ae8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `filters`");
        _db.execSQL("DROP TABLE IF EXISTS `requests`");
        _db.execSQL("DROP TABLE IF EXISTS `task_filters`");
        // mCallbacks is null when no callback was added to the builder, so the null check guards
        // each loop. The size is cached once before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs after creation, migration or validation has finished. The connection is recorded
        // for the base class, and the invalidation tracker is prepared on it before any user
        // callback sees the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run. None of the three tables
        // here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFilters = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, notNull, primary-key position, default value and
        // origin. viewId is TEXT, NOT NULL and the first key column, so position 1; viewName has
        // position 0, meaning it is not part of the key.
        _columnsFilters.put("viewId", new TableInfo.Column("viewId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilters.put("viewName", new TableInfo.Column("viewName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilters = new TableInfo("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters);
        final TableInfo _existingFilters = TableInfo.read(_db, "filters");
        // Equality covers the table name, columns, foreign keys and indices. A missing table reads
        // back with no columns, so it also fails here.
        if (! _infoFilters.equals(_existingFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "filters(com.calvodex.supportcenterplus.filter.model.FilterItem).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        // The capacity 81 matches the 81 columns of the CREATE statement. Adding a field means
        // changing that statement, this map and the identity hash together.
        final HashMap<String, TableInfo.Column> _columnsRequests = new HashMap<String, TableInfo.Column>(81);
        _columnsRequests.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Flag fields are stored as nullable INTEGER columns, so the file can hold no value as
        // well as 0 or 1.
        _columnsRequests.put("hasAttachments", new TableInfo.Column("hasAttachments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the only primary-key column, at position 1. Inserting a second row with the same
        // id hits the primary-key constraint, and the DAO's conflict strategy decides what
        // happens.
        _columnsRequests.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("isOverdue", new TableInfo.Column("isOverdue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("isServiceRequest", new TableInfo.Column("isServiceRequest", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // subject is the only other NOT NULL column. An existing file where it allows null fails
        // validation.
        _columnsRequests.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("udfFields", new TableInfo.Column("udfFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_billUnclosed", new TableInfo.Column("account_contract_billUnclosed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_contractId", new TableInfo.Column("account_contract_contractId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_contractName", new TableInfo.Column("account_contract_contractName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_contractNumber", new TableInfo.Column("account_contract_contractNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_description", new TableInfo.Column("account_contract_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_isActiveContract", new TableInfo.Column("account_contract_isActiveContract", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("account_contract_service_plan_id", new TableInfo.Column("account_contract_service_plan_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("billing_status_billingStatusId", new TableInfo.Column("billing_status_billingStatusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("billing_status_billingStatusName", new TableInfo.Column("billing_status_billingStatusName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_emailId", new TableInfo.Column("created_by_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_id", new TableInfo.Column("created_by_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_isVipUser", new TableInfo.Column("created_by_isVipUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_mobile", new TableInfo.Column("created_by_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_name", new TableInfo.Column("created_by_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_department_id", new TableInfo.Column("created_by_department_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_department_name", new TableInfo.Column("created_by_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_department_site_id", new TableInfo.Column("created_by_department_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_by_department_site_name", new TableInfo.Column("created_by_department_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_time_displayValue", new TableInfo.Column("created_time_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("created_time_value", new TableInfo.Column("created_time_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("completed_time_displayValue", new TableInfo.Column("completed_time_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("completed_time_value", new TableInfo.Column("completed_time_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("due_by_time_displayValue", new TableInfo.Column("due_by_time_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("due_by_time_value", new TableInfo.Column("due_by_time_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("group_site_id", new TableInfo.Column("group_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("group_site_name", new TableInfo.Column("group_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("item_name", new TableInfo.Column("item_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("priority_color", new TableInfo.Column("priority_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("priority_id", new TableInfo.Column("priority_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("priority_name", new TableInfo.Column("priority_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_emailId", new TableInfo.Column("requester_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_id", new TableInfo.Column("requester_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_isVipUser", new TableInfo.Column("requester_isVipUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_mobile", new TableInfo.Column("requester_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_phone", new TableInfo.Column("requester_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_name", new TableInfo.Column("requester_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_department_id", new TableInfo.Column("requester_department_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_department_name", new TableInfo.Column("requester_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_department_site_id", new TableInfo.Column("requester_department_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requester_department_site_name", new TableInfo.Column("requester_department_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("site_name", new TableInfo.Column("site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("status_color", new TableInfo.Column("status_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("status_id", new TableInfo.Column("status_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("status_name", new TableInfo.Column("status_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("subaccount_emailId", new TableInfo.Column("subaccount_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("subaccount_id", new TableInfo.Column("subaccount_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("subaccount_inactive", new TableInfo.Column("subaccount_inactive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("subaccount_name", new TableInfo.Column("subaccount_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("subcategory_id", new TableInfo.Column("subcategory_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("subcategory_name", new TableInfo.Column("subcategory_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_emailId", new TableInfo.Column("technician_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_id", new TableInfo.Column("technician_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_isVipUser", new TableInfo.Column("technician_isVipUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_mobile", new TableInfo.Column("technician_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_phone", new TableInfo.Column("technician_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_name", new TableInfo.Column("technician_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_department_id", new TableInfo.Column("technician_department_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_department_name", new TableInfo.Column("technician_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_department_site_id", new TableInfo.Column("technician_department_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("technician_department_site_name", new TableInfo.Column("technician_department_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("template_id", new TableInfo.Column("template_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("template_name", new TableInfo.Column("template_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("time_elapsed_displayValue", new TableInfo.Column("time_elapsed_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("time_elapsed_value", new TableInfo.Column("time_elapsed_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the entity declares no foreign keys or indices. An existing
        // table that carries an extra index therefore compares unequal and fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequests = new TableInfo("requests", _columnsRequests, _foreignKeysRequests, _indicesRequests);
        // Reads the table as it exists in the file, so the comparison below checks the entity
        // against the real schema.
        final TableInfo _existingRequests = TableInfo.read(_db, "requests");
        if (! _infoRequests.equals(_existingRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "requests(com.calvodex.supportcenterplus.request.listing.model.RequestListResponse.Request).\n"
                  + " Expected:\n" + _infoRequests + "\n"
                  + " Found:\n" + _existingRequests);
        }
        // task_filters has the same two-column shape as filters. Its key is id, at position 1, and
        // both columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTaskFilters = new HashMap<String, TableInfo.Column>(2);
        _columnsTaskFilters.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskFilters.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskFilters = new TableInfo("task_filters", _columnsTaskFilters, _foreignKeysTaskFilters, _indicesTaskFilters);
        final TableInfo _existingTaskFilters = TableInfo.read(_db, "task_filters");
        if (! _infoTaskFilters.equals(_existingTaskFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "task_filters(com.calvodex.supportcenterplus.task.model.TaskFilterResponse.ShowAll).\n"
                  + " Expected:\n" + _infoTaskFilters + "\n"
                  + " Found:\n" + _existingTaskFilters);
        }
        // Reached only when all three tables match, which lets the open continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "035bd52ea9cf79669b6b87f956932ae8", "18139c800b8a0d984f656ab5ce8d1a36");
    // The name comes from the configuration. A null name gives an in-memory database rather than a
    // file. The RoomOpenHelper above is attached as the callback, so every lifecycle event goes
    // through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory in the configuration picks the SQLite implementation. This class only supplies
    // the configuration it builds from.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "filters","requests","task_filters");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `filters`");
      _db.execSQL("DELETE FROM `requests`");
      _db.execSQL("DELETE FROM `task_filters`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction comes first. VACUUM cannot run inside a transaction, and the
      // checkpoint needs the deletions committed.
      super.endTransaction();
      // A full WAL checkpoint copies committed changes into the main database file. The cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // When the caller already holds an outer transaction, VACUUM is skipped. The space freed by
      // the deletions is then reclaimed only on a later VACUUM.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FiltersDao.class, FiltersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RequestsDao.class, RequestsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaskFiltersDao.class, TaskFiltersDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list. Any version change has to be handled by migrations in the
    // configuration or by a destructive fallback.
    return Arrays.asList();
  }

  @Override
  public FiltersDao filtersDao() {
    if (_filtersDao != null) {
      return _filtersDao;
    } else {
      synchronized(this) {
        if(_filtersDao == null) {
          _filtersDao = new FiltersDao_Impl(this);
        }
        return _filtersDao;
      }
    }
  }

  @Override
  public RequestsDao requestDao() {
    if (_requestsDao != null) {
      return _requestsDao;
    } else {
      synchronized(this) {
        if(_requestsDao == null) {
          _requestsDao = new RequestsDao_Impl(this);
        }
        return _requestsDao;
      }
    }
  }

  @Override
  public TaskFiltersDao taskFiltersDao() {
    if (_taskFiltersDao != null) {
      return _taskFiltersDao;
    } else {
      synchronized(this) {
        if(_taskFiltersDao == null) {
          _taskFiltersDao = new TaskFiltersDao_Impl(this);
        }
        return _taskFiltersDao;
      }
    }
  }
}
