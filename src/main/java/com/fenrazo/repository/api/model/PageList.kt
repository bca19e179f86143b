/*
 * Holds one page of records, the overall total, and whether another page follows.
 */
package com.fenrazo.repository.api.model

data class PageList<T>(
    var records: List<T>,
    var total: Int,
    var hasNext: Boolean,
)
