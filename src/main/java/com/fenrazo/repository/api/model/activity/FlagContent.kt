/*
 * Pairs a user's id with optional flag text, which may be null.
 */
package com.fenrazo.repository.api.model.activity

data class FlagContent(var userId: String,
                       var flagContent: String?)
