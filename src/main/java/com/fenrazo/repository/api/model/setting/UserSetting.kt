/*
 * Carries one user preference, activity tab visibility, which defaults to true when not given.
 */
package com.fenrazo.repository.api.model.setting

data class UserSetting(var activityTabVisible: Boolean  = true)
