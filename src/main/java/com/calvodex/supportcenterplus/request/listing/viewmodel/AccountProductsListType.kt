/*
 * Gson type token that captures List<SCPObject>, so a JSON array can be read into that generic
 * list.
 */
package com.calvodex.supportcenterplus.request.listing.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.utils.SCPObject

class AccountProductsListType : TypeToken<List<SCPObject>>()
