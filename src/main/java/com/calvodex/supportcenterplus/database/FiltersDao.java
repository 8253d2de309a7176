/*
 * Declares filter storage operations: a Single listing all filters, a direct lookup by view id,
 * and Completable insert and clear operations.
 */
package com.calvodex.supportcenterplus.database;

import com.calvodex.supportcenterplus.filter.model.FilterItem;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface FiltersDao {

    Single<List<FilterItem>> getAllFilters();

    FilterItem getFilter(String viewId);

    Completable insertFilters(List<FilterItem> filterItemList);

    Completable clearFilters();
}
