/*
 * Puts the priority-matrix response and the rule response into one pair, unchanged.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.calvodex.supportcenterplus.network.NetWorkResponseResource

internal class ResourcePairCombiner {
    /**
     * Order matters: PriorityMatrixAndFfrCollector reads the first element as the priority-matrix
     * response.
     */
    suspend fun combine(
        priorityMatricesResponse: NetWorkResponseResource,
        fafrResponse: NetWorkResponseResource
    ): Pair<NetWorkResponseResource, NetWorkResponseResource> {
        return Pair(priorityMatricesResponse, fafrResponse)
    }
}
