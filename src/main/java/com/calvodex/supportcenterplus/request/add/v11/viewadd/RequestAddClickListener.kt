/*
 * A click listener for a request form field that does no work itself and defers everything to
 * handleExternalClick, passing along the adapter, the holder, the bound data item and the clicked
 * view. The label, value, hint, error, key, type, option list, result view and message arrive as
 * Ref.ObjectRef holders. The handler therefore sees whatever the refs hold at click time, and
 * anything it writes into a ref is seen by all code sharing that ref.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.view.View
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject
import kotlin.jvm.internal.Ref

/** Passes the captured values and the clicked view on to [handleExternalClick]. */
private class RequestAddClickListener(
    val adapter: RequestAddAdapter,
    val scpObject: SCPObject,
    val labelRef: Ref.ObjectRef<String?>,
    val valueRef: Ref.ObjectRef<String?>,
    val hintRef: Ref.ObjectRef<String?>,
    val errorRef: Ref.ObjectRef<String?>,
    val keyRef: Ref.ObjectRef<String?>,
    val typeRef: Ref.ObjectRef<String?>,
    val optionRef: Ref.ObjectRef<ArrayList<RequestTemplateSelectRecord?>?>,
    val holder: RequestAddAdapter.ViewHolder,
    val dataItem: RequestTemplateDataSet,
    val resultRef: Ref.ObjectRef<View>,
    val messageRef: Ref.ObjectRef<String?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        handleExternalClick(
            adapter = adapter,
            scpObject = scpObject,
            labelRef = labelRef,
            valueRef = valueRef,
            hintRef = hintRef,
            errorRef = errorRef,
            keyRef = keyRef,
            typeRef = typeRef,
            optionRef = optionRef,
            holder = holder,
            dataItem = dataItem,
            resultRef = resultRef,
            messageRef = messageRef,
            clickedView = view
        )
    }
}
