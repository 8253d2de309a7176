/*
 * Turns a request template and its field metadata into a flat list of form rows for adding or
 * editing a request, and turns request JSON into plain values for that form. parseRequestMetaInfo
 * fills the metadata's fieldsMap and resources, and createMetaInfoDataSet later reads fieldsMap
 * and writes default display types back into it. createMetaInfoDataSet also stores the request map
 * and its udf_fields map in this object's fields, so they hold whatever the most recent call used.
 * parseRequestObject and its two JSON helpers convert nested arrays and objects into the SCP model
 * types, and sortLayoutsBasedOnPosition reorders sections and fields column by column.
 */
package com.calvodex.supportcenterplus.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.model.RequestEditDetailsResponse
import com.calvodex.supportcenterplus.request.add.model.RequestMetaInfoData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type

object RequestTemplateMetaInfoUtil {

    /**
     * Shared Gson that writes null fields into its JSON output instead of leaving them out.
     */
    val gson = GsonBuilder().serializeNulls().create()

    /**
     * Set by createMetaInfoDataSet to the edit response's request, or else the template's; reading
     * it before the first call throws UninitializedPropertyAccessException.
     */
    lateinit var request : Map<String, Any>
    /**
     * The udf_fields map inside request, or null when the request has no such key.
     */
    var udfFields : Map<String, Any>? = null

    /**
     * Both arguments must be non-null or an IllegalArgumentException is thrown; passing
     * requestDetailsResponse makes the rows take their default values from an existing request
     * instead of from the template.
     */
    fun createRequestTemplateDataSet(
        requestTemplate: RequestTemplateData.RequestTemplate?,
        metaInfo: RequestMetaInfoData.MetaInfo?,
        requestDetailsResponse: RequestEditDetailsResponse? = null
    )
            : List<RequestTemplateDataSet> {
        if (requestTemplate == null) {
            throw IllegalArgumentException("request template data cannot be null")
        }
        if (metaInfo == null) {
            throw IllegalArgumentException("request metainfo cannot be null")
        }
        return createMetaInfoDataSet(metaInfo, requestTemplate, requestDetailsResponse)
    }

    private fun createMetaInfoDataSet(metaInfo: RequestMetaInfoData.MetaInfo,
                                       requestTemplate: RequestTemplateData.RequestTemplate,
                                       requestDetailsResponse: RequestEditDetailsResponse? = null
    ): List<RequestTemplateDataSet> {
        val metaInfoDataSet = mutableListOf<RequestTemplateDataSet>()
        val metaInfoFields = metaInfo.fieldsMap
        // Only the first layout is used, so an empty layouts list throws
        // IndexOutOfBoundsException.
        val layout = requestTemplate.layouts[0]
        // Values from an existing request win over the template's, and the choice is kept in the
        // shared field for later readers.
        request = if(requestDetailsResponse != null){
            requestDetailsResponse.request
        }else{
            requestTemplate.request
        }
        // An unchecked cast: a udf_fields value that is not a map throws ClassCastException, while
        // a missing key leaves udfFields null.
        udfFields = request["udf_fields"] as Map<String, Any>?
        for (section in layout.sections) {
            val heading = section.name
            // Each section yields one header-only row, followed by one row per field it keeps, so
            // headers and fields share one list in layout order.
            metaInfoDataSet.add(
                RequestTemplateDataSet(
                    headerString = heading
                )
            )
            for (field in section.fields) {
                val jsonKey = field.name
                // Editor and approvers fields produce no row at all.
                if (jsonKey != "editor" && jsonKey != "approvers") {
                    var finalJsonKeyName: String
                    // Some layout field names differ from the keys used in the request JSON
                    val updatedJsonKey = jsonKey.run {
                        if (this == "requester_name") {
                            "requester"
                        } else if (this == "asset") {
                            "assets"
                        } else jsonKey
                    }
                    finalJsonKeyName = updatedJsonKey
                    // Tested on the layout name; the renaming above only touches requester_name
                    // and asset, so UDF keys are the same either way.
                    val isUdf = jsonKey.startsWith("udf")
                    // These assignments change the shared metadata objects, so the display type of
                    // these three keys stays set on metaInfo after this call returns and
                    // getDisplayType below returns it unchanged.
                    when (finalJsonKeyName) {
                        "requester" ->  {
                            metaInfoFields[finalJsonKeyName]?.displayType = "requester"
                        }
                        "assets" -> {
                            metaInfoFields[finalJsonKeyName]?.displayType = "assets"
                        }
                        "email_ids_to_notify" -> {
                            metaInfoFields[finalJsonKeyName]?.displayType = "email_ids_to_notify"
                        }
                    }
                    val displayName = getDisplayName(metaInfoFields, finalJsonKeyName, isUdf)

                    val displayType = getDisplayType(metaInfoFields, finalJsonKeyName, isUdf)

                    // Example: a layout field named requester_name reads request["requester"],
                    // while udf_sline_1 reads udfFields["udf_sline_1"]; a missing key gives a null
                    // default.
                    val fieldId = if (isUdf) {
                        udfFields?.get(finalJsonKeyName)
                    } else request[finalJsonKeyName]

                    val mandatory = field.mandatory

                    val requester_can_view = field.requesterCanView

                    val requester_can_edit = field.requesterCanEdit
                    val href = getHref(metaInfoFields, finalJsonKeyName, isUdf)
                    val maxLengthConstraint =
                        getMaxLengthConstraint(metaInfoFields, finalJsonKeyName, isUdf)
                    metaInfoDataSet.add(
                        RequestTemplateDataSet(
                            jsonKey = finalJsonKeyName, displayName = displayName,
                            displayType = displayType, defaultValue = fieldId, isMandatory = mandatory,
                            requesterCanView = requester_can_view,
                            requesterCanEdit = requester_can_edit,
                            isUDF = isUdf, href = href, maxLength = maxLengthConstraint
                        )
                    )
                }
            }
        }
        return metaInfoDataSet
    }

    /**
     * Flattens a request JSON string into plain values for the form. Attachments are dropped. JSON
     * numbers are kept as they are, and nulls are skipped.
     */
    fun parseRequestObject(request: String
    ): HashMap<String, Any> {
        // Walks the top-level keys once; the value kept for each key depends on its JSON type, and
        // keys whose values are dropped do not appear in the map.
        val values = HashMap<String, Any>()
        val requestJson = JSONObject(request)
        val requestJsonKeyIterator = requestJson.keys()
        while (requestJsonKeyIterator.hasNext()) {
            val requestJsonKey = requestJsonKeyIterator.next()
            val requestJsonValue = requestJson[requestJsonKey]
            // Attachments never reach the result map.
            if (requestJsonKey == "attachments") {
                continue
            } else if (requestJsonKey == "udf_fields") {
                val udfFieldValues = HashMap<String, Any>()
                // udf_fields must be a JSON object here; a JSON null or any other value makes this
                // cast throw ClassCastException.
                val udfJsonObject =
                    requestJson[requestJsonKey] as JSONObject
                val udfJsonKeyIterator = udfJsonObject.keys()
                while (udfJsonKeyIterator.hasNext()) {
                    val udfJsonKey = udfJsonKeyIterator.next()
                    val udfJsonValue = udfJsonObject[udfJsonKey]
                    if (udfJsonValue is String) {
                        udfFieldValues[udfJsonKey] = udfJsonValue
                        continue
                    }
                    if (udfJsonValue is Boolean) {
                        udfFieldValues[udfJsonKey] = udfJsonValue
                        continue
                    }
                    if (udfJsonValue is JSONArray) {
                        // Empty arrays are skipped here because getAsValidArrayObject reads
                        // element 0 and would fail on them.
                        if (udfJsonValue.length() == 0) continue
                        udfFieldValues[udfJsonKey] =
                            udfJsonValue.getAsValidArrayObject()
                        continue
                    }
                    // What remains are numbers and JSONObject.NULL; numbers are stored as they are
                    // and nulls leave the key out.
                    if (udfJsonValue !is JSONObject) {
                        if (udfJsonValue != JSONObject.NULL) udfFieldValues[udfJsonKey] = udfJsonValue
                        continue
                    }
                    // Nested objects go through getAsValidObject, so a UDF date such as
                    // {"display_value":…,"value":…} becomes an SCPDateObject.
                    udfFieldValues[udfJsonKey] =
                        (udfJsonValue as JSONObject).getAsValidObject()
                }
                values[requestJsonKey] = udfFieldValues
                continue
            } else if (requestJsonValue is String) {
                values[requestJsonKey] = requestJsonValue
                continue
            } else if (requestJsonValue is Boolean) {
                values[requestJsonKey] = requestJsonValue
                continue
            } else if (requestJsonValue is JSONArray) {
                if (requestJsonValue.length() == 0) continue
                values[requestJsonKey] = requestJsonValue.getAsValidArrayObject()
                continue
            }
            if (requestJsonValue !is JSONObject) {
                // Same rule as for UDF values: numbers are kept, JSON nulls are left out.
                if (requestJsonValue != JSONObject.NULL) values[requestJsonKey] = requestJsonValue
                continue
            }
            val requestJsonValue1 = requestJson[requestJsonKey] as JSONObject
            values[requestJsonKey] = requestJsonValue1.getAsValidObject()
        }
        return values
    }

    /**
     * The shape of element 0 alone decides how the whole array is read, so every element is
     * treated as having that shape. Each branch parses into an intermediate type and then
     * round-trips through JSON into SCPObject, so callers always get one element type; for example
     * [{"name":"High"}] becomes one SCPObject whose name is High.
     */
    private fun JSONArray.getAsValidArrayObject(): List<SCPObject> {
        // Throws on an empty array; both callers skip arrays of length 0 first.
        val firstObject = this[0]
        val scpObjectList: List<SCPObject>
        if (firstObject is JSONObject) {
            if (firstObject.has("id") && firstObject.has("name")) {
                val type: Type = object : TypeToken<List<SCPObject>>() {}.type
                scpObjectList = Gson().fromJson(this.toString(), type)
            } else if (firstObject.has("name")) {
                val type: Type = object : TypeToken<List<SCPNameObject>>() {}.type
                val scpObjects = Gson().fromJson<List<SCPNameObject>>(this.toString(), type)
                val scpObjectType: Type = object : TypeToken<List<SCPObject>>() {}.type
                scpObjectList = Gson().fromJson(Gson().toJson(scpObjects), scpObjectType)
            } else if (firstObject.has("value")) {
                val type: Type = object : TypeToken<List<SCPNameObject>>() {}.type
                val scpObjects = Gson().fromJson<List<SCPNameObject>>(this.toString(), type)
                val scpObjectType: Type = object : TypeToken<List<SCPObject>>() {}.type
                scpObjectList = Gson().fromJson(Gson().toJson(scpObjects), scpObjectType)
            } else if (firstObject.has("id")) {
                val type: Type = object : TypeToken<List<SCPIdObject>>() {}.type
                val scpObjects = Gson().fromJson<List<SCPIdObject>>(this.toString(), type)
                val scpObjectType: Type = object : TypeToken<List<SCPObject>>() {}.type
                scpObjectList = Gson().fromJson(Gson().toJson(scpObjects), scpObjectType)
            } else {
                // Objects with none of the known keys are converted to their JSON text, and each
                // text becomes a name.
                Log.d("response",this.toString())
                val type: Type = object : TypeToken<List<String>>() {}.type
                // Each element's JSON text becomes the name of one SCPNameObject.
                val scpStringList = List(this.length()) { this[it].toString() }
                val scpNameObjects = mutableListOf<SCPNameObject>()
                for (value in scpStringList) {
                    val scpNameObject = SCPNameObject(name = value)
                    scpNameObjects.add(scpNameObject)
                }
                val scpObjectType: Type = object : TypeToken<List<SCPObject>>() {}.type
                scpObjectList = Gson().fromJson(Gson().toJson(scpNameObjects), scpObjectType)
            }
        }
        else {
            // Arrays of plain values are read as strings by Gson, each becoming the name of an
            // SCPObject.
            val type: Type = object : TypeToken<List<String>>() {}.type
            val scpStringList = Gson().fromJson<List<String>>(this.toString(), type)
            val scpNameObjects = mutableListOf<SCPNameObject>()
            for (value in scpStringList) {
                val scpNameObject = SCPNameObject(name = value)
                scpNameObjects.add(scpNameObject)
            }
            val scpObjectType: Type = object : TypeToken<List<SCPObject>>() {}.type
            scpObjectList = Gson().fromJson(Gson().toJson(scpNameObjects), scpObjectType)
        }
        return scpObjectList
    }

    /**
     * The checks run in order, so an object that has content and also id and name becomes an
     * SCPContentObject; an object that matches no check is returned as the same JSONObject.
     */
    private fun JSONObject.getAsValidObject(): Any {
        return if (this.has("content")) {
            val scpContentObjectType: Type = object : TypeToken<SCPContentObject>() {}.type
            Gson().fromJson<SCPContentObject>(this.toString(), scpContentObjectType)
        } else if (this.has("id") && this.has("name")) {
            val scpObjectType: Type = object : TypeToken<SCPObject>() {}.type
            Gson().fromJson<SCPObject>(this.toString(), scpObjectType)
        } else if (this.has("display_value") && this.has("value")) {
            val scpDateObjectType: Type = object : TypeToken<SCPDateObject>() {}.type
            Gson().fromJson<SCPDateObject>(this.toString(), scpDateObjectType)
        } else {
            this
        }
    }

    /**
     * Each layout's sections list and each section's fields list are replaced with sorted copies,
     * so the objects passed in are changed and also returned. Order is by column, then row:
     * sections at (col 1,row 2), (col 2,row 1) and (col 1,row 1) come out as (1,1), (1,2), (2,1).
     * sortedWith is stable, so equal positions keep their input order.
     */
    fun sortLayoutsBasedOnPosition(layouts: List<RequestTemplateData.RequestTemplate.Layout>): List<RequestTemplateData.RequestTemplate.Layout> {
        layouts.forEach { layout ->
            // Sort sections within each layout
            layout.sections = layout.sections.sortedWith { section1, section2 ->
                // Compare sections based on positions (col and row)
                val col1 = section1.position.col.toInt()
                val col2 = section2.position.col.toInt()
                val row1 = section1.position.row.toInt()
                val row2 = section2.position.row.toInt()

                // Sort by col first, then by row
                when {
                    col1 != col2 -> col1.compareTo(col2)  // Sort by col
                    else -> row1.compareTo(row2)          // If cols are the same, sort by row
                }
            }

            // Sort fields within each section based on positions (col and row)
            layout.sections.forEach { section ->
                section.fields = section.fields.sortedWith { field1, field2 ->
                    // Compare fields based on positions
                    val col1 = field1.position.col.toInt()
                    val col2 = field2.position.col.toInt()
                    val row1 = field1.position.row.toInt()
                    val row2 = field2.position.row.toInt()

                    // Sort by col first, then by row
                    when {
                        col1 != col2 -> col1.compareTo(col2)  // Sort by col
                        else -> row1.compareTo(row2)          // If cols are the same, sort by row
                    }
                }
            }
        }

        // Return the sorted layouts (the input is modified in place)
        return layouts
    }

    /**
     * Fills fieldsMap and resources on the given metadata and returns nothing. The resources entry
     * is removed from fieldsJson itself before the rest is mapped, since it is not a field
     * description; if fieldsJson is not a JSON object, asJsonObject throws IllegalStateException.
     */
    fun parseRequestMetaInfo(requestMetaInfo: RequestMetaInfoData.MetaInfo) {
        val fieldsJson = requestMetaInfo.fieldsJson
        val resourcesMap = fieldsJson.asJsonObject.remove("resources")
        val mapType: Type =
            object : TypeToken<Map<String?, RequestMetaInfoData.MetaInfo.FieldProperties?>?>() {}.type

        val fieldsHashMap: MutableMap<String, RequestMetaInfoData.MetaInfo.FieldProperties> = Gson().fromJson(fieldsJson, mapType)
        requestMetaInfo.fieldsMap = fieldsHashMap
        // resources is left as it was when the JSON has no resources entry.
        if (resourcesMap != null) {
            val resourcesMapType: Type =
                object : TypeToken<Map<String?, Any?>?>() {}.type
            val resources: Map<String, Any> = Gson().fromJson(resourcesMap, resourcesMapType)
            requestMetaInfo.resources = resources
        }
    }

    /**
     * UDF properties sit one level down, under udfFieldsMap of the udf_fields entry; any missing
     * link in either chain gives null.
     */
    private fun getHref(
        metaInfoFields: Map<String, RequestMetaInfoData.MetaInfo.FieldProperties>,
        jsonKey: String,
        isUdf: Boolean
    ): String? {
        var href: String? = null
        if(isUdf){
            href = metaInfoFields["udf_fields"]?.udfFieldsMap?.get(jsonKey)?.href
        }else{
            href = metaInfoFields[jsonKey]?.href
        }
        return href
    }

    /**
     * Same lookup path as getHref, returning the field's label or null.
     */
    private fun getDisplayName(metaInfoFields : Map<String, RequestMetaInfoData.MetaInfo.FieldProperties>,
    jsonKey : String, isUdf: Boolean) : String? {
        var displayName : String? = null

        if(isUdf){
            displayName = metaInfoFields["udf_fields"]?.udfFieldsMap?.get(jsonKey)?.displayName
        }
        else{
            displayName = metaInfoFields[jsonKey]?.displayName
        }
        return displayName
    }

    /**
     * Same lookup path as getHref; the limit stays the String taken from the constraint, or null
     * when there is none.
     */
    private fun getMaxLengthConstraint(metaInfoFields: Map<String, RequestMetaInfoData.MetaInfo.FieldProperties>,
    jsonKey: String, isUdf: Boolean) : String? {
        var maxLengthConstraint : String? = null

        if(isUdf){
            maxLengthConstraint = metaInfoFields["udf_fields"]?.udfFieldsMap?.get(jsonKey)?.constraint?.maxLength
        }
        else{
            maxLengthConstraint = metaInfoFields[jsonKey]?.constraint?.maxLength
        }
        return maxLengthConstraint
    }

    /**
     * When the metadata has no display type, one is derived from type and written back into the
     * shared metadata so later lookups see it: html gives Multi Line, lookup gives Pick List,
     * string gives Single Line. For example, a UDF with type lookup and no display type returns
     * Pick List. Any other type leaves it null.
     */
    private fun getDisplayType(metaInfoFields: Map<String, RequestMetaInfoData.MetaInfo.FieldProperties>,
    jsonKey : String, isUdf : Boolean) : String?{
        var displayType : String? = null
        
        if(isUdf){
            val udfFieldsMap = metaInfoFields["udf_fields"]?.udfFieldsMap
            val udfFieldProperties = udfFieldsMap?.get(jsonKey)
            if(udfFieldProperties?.displayType == null){
                if(udfFieldProperties?.type == "html"){
                    udfFieldProperties?.displayType = "Multi Line"
                } else if (udfFieldProperties?.type == "lookup") {
                    udfFieldProperties?.displayType = "Pick List"
                } else if (udfFieldProperties?.type == "string") {
                    udfFieldProperties?.displayType = "Single Line"
                }

            }
            displayType = udfFieldProperties?.displayType
        }else{
            if(metaInfoFields.get(jsonKey)?.displayType == null) {
                if (metaInfoFields.get(jsonKey)?.type == "html") {
                    metaInfoFields.get(jsonKey)?.displayType = "Multi Line"
                } else if (metaInfoFields.get(jsonKey)?.type == "lookup") {
                    metaInfoFields.get(jsonKey)?.displayType = "Pick List"
                }
                else if (metaInfoFields.get(jsonKey)?.type == "string") {
                    metaInfoFields.get(jsonKey)?.displayType = "Single Line"
                }
            }

            displayType = metaInfoFields.get(jsonKey)?.displayType
        }
        return displayType
    }

}
