/*
 * Builds a sorted set of email suggestions for one field and posts it to the view model's
 * emailSuggestionsLiveData, paired with fieldKey. The typed text goes first if it is a valid
 * address, and server suggestions are merged in after it.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.calvodex.supportcenterplus.request.add.v14.common.isValidEmailId
import java.util.TreeSet

internal class EmailSuggestionLoader(
    private val queryText: String?,
    private val viewModel: AddRequestViewModel,
    private val fieldKey: String
) {
    suspend fun load(){
        // TreeSet keeps entries sorted and drops duplicates, so a typed address that the server
        // also returns appears once.
        val emailList = TreeSet<String>()
        if (queryText.isValidEmailId()) {
            emailList.add(queryText!!)
        }
        // A blank query or no network posts only the typed address, or an empty set, and never
        // calls the repository.
        if (queryText.isNullOrBlank() || !viewModel.isNetworkAvailable()) {
            viewModel.emailSuggestionsLiveData.postValue(Pair(fieldKey, emailList))
            return
        }
        val emailSuggestions = viewModel.repository.getEmailSuggestionResponse(queryText)
        if (emailSuggestions.data is TreeSet<*>) {
            val emailSuggestionsInString = emailSuggestions.data as TreeSet<String>
            emailList.addAll(emailSuggestionsInString)
        }
        viewModel.emailSuggestionsLiveData.postValue(Pair(fieldKey, emailList))

    }

}
