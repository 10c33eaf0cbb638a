package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

/**
 * The "@attr" block of Last.fm's paged lists: {"user": "…", "page": "1", "perPage": "50",
 * "totalPages": "3", "total": "120"}. Last.fm sends the numbers as strings.
 */
@Serializable
data class StatTotalAttr(
    val user: String = "",
    val page: String = "1",
    val perPage: String = "0",
    val totalPages: String = "1",
    val total: String = "0",
) {
    val totalCount: Long get() = total.toLongOrNull() ?: 0L
    val pageNumber: Int get() = page.toIntOrNull() ?: 1
    val pageCount: Int get() = totalPages.toIntOrNull()?.coerceAtLeast(1) ?: 1
}
