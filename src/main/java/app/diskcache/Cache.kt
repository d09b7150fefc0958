/*
 * Declares the contract of a file-backed cache. Each entry, found by string key, exposes a
 * metadata path and a data path, read through a snapshot or written through an editor.
 */
package app.diskcache

import okio.FileSystem
import okio.Path

/**
 * A disk cache of entries that each hold a metadata file and a data file.
 */
interface Cache {
    fun getFileSystem(): FileSystem

    fun openEditor(key: String): Editor?

    fun openSnapshot(key: String): Snapshot?

    /** A readable entry; close it when done. */
    interface Snapshot {
        fun getMetadata(): Path

        fun getData(): Path

        fun edit(): Editor?

        fun close()
    }

    /** A pending write to an entry; commitAndGet publishes it, abort drops it. */
    interface Editor {
        fun getMetadata(): Path

        fun getData(): Path

        fun commitAndGet(): Snapshot?

        fun abort()
    }
}
