package com.fenrazo.repository.utils

import com.fenrazo.repository.BaseApplication
import androidx.room.withTransaction

/**
 * 协程环境下的事务执行方法
 */
suspend fun <R> withTransaction(
    block: suspend () -> R
): R = BaseApplication.cacheDb.withTransaction(block)
