/*
 * Pairs a tag id with optional content, listed in ActivityModel.activityTags.
 */
package com.fenrazo.repository.api.model.activity

data class ActivityTab(
    var id: String,
    var content: String?
)
