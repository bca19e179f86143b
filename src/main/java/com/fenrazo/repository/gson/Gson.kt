/*
 * The single Gson instance that Retrofit's converter and other callers share.
 */
package com.fenrazo.repository.gson

import com.google.gson.Gson

val GSON: Gson = Gson()
