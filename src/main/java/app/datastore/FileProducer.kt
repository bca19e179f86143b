/*
 * A file-producing function for a DataStore. The path is resolved only when it is invoked.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

/**
 * The file of a [DataStoreProperty]'s DataStore, in the application context's files.
 */
internal class FileProducer(
    private val property: DataStoreProperty,
    private val context: Context
) : () -> File {
    /**
     * The application context makes the path independent of whichever context built the producer.
     * The file lies under files/datastore and is named by fileName.
     */
    override fun invoke(): File = context.applicationContext.preferencesDataStoreFile(property.fileName)
}
