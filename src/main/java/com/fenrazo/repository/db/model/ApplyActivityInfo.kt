package com.fenrazo.repository.db.model

/** The content of the "applyActivity" custom message. */
data class ApplyActivityInfo(var applyJuInfo: ActivityAuditInfo = ActivityAuditInfo())
