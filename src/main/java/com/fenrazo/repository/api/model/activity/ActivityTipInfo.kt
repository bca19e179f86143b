package com.fenrazo.repository.api.model.activity

/**
 * 活动标签信息
 */
data class ActivityTipInfo(var id: String,
                           var tipContent: String?)
