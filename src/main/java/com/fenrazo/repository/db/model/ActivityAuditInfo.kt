package com.fenrazo.repository.db.model

/** A join application to an activity: who applied, to which activity, and its state (0 pending, 1 accepted, other refused). */
data class ActivityAuditInfo(
    var applyJuId: String = "",
    var applyUserId: String = "",
    var applyCreaterId: String? = null,
    var applyJuName: String? = null,
    var applyJuCover: String? = null,
    var applyStatus: Int = 0,
)
