/*
 * Stand-in for Room's paging integration (androidx.room:room-paging), which the registry does not
 * serve at the Room version used here. Room's generated DAO code pages a query through this class:
 * it loads pages with LIMIT/OFFSET and invalidates itself when a table it reads changes.
 */
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    init {
        db.invalidationTracker.addWeakObserver(observer)
        registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
    }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> {
        db.invalidationTracker.refreshVersionsSync()
        val offset = params.key ?: 0
        val limit = params.loadSize
        val paged = RoomSQLiteQuery.acquire(
            "SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset",
            sourceQuery.argCount
        )
        paged.copyArgumentsFrom(sourceQuery)
        val rows = db.query(paged, null).use { convertRows(it) }
        paged.release()
        if (invalid) return LoadResult.Invalid()
        // Pages here carry no itemsBefore or itemsAfter, unlike Room's source, which counts the
        // query's rows with COUNT(*) in a transaction and supports jumping.
        return LoadResult.Page(
            data = rows,
            prevKey = if (offset <= 0) null else maxOf(0, offset - limit),
            nextKey = if (rows.size < limit) null else offset + rows.size,
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
