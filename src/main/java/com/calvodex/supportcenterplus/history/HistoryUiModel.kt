/*
 * Two row kinds for the history list: a history entry, or a date header.
 */
package com.calvodex.supportcenterplus.history

sealed class HistoryUiModel {
    class HistoryItem(val history: HistoryResponse.History) : HistoryUiModel()
    class HistoryItemSeparator(val itemSeparatorTitle: String) : HistoryUiModel()
}
