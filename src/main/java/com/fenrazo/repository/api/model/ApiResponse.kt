/*
 * Generic API reply envelope; code 0, the default, counts as success.
 */
package com.fenrazo.repository.api.model

data class ApiResponse<T>(
    var code: Int = 0,
    var message: String? = null,
    var data: T? = null,
) {
    val isSuccessful get() = code == 0
}
