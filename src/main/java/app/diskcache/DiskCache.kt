/*
 * Exposes a Cache backed by a DiskLruCore in directory, bounded by maxSize. Each key is hashed to
 * a SHA-256 hex string before it reaches the core, so any key maps to a 64-character name. Every
 * entry holds two files, index 0 for metadata and index 1 for data, which both wrappers expose as
 * paths. A snapshot can open an editor on its entry, and an editor's commitAndGet returns a fresh
 * snapshot.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString
import okio.FileSystem
import okio.Path

class DiskCache(
    private val maxSize: Long,
    private val directory: Path,
    private val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {

    /**
     * valueCount 2 is what makes file indices 0 and 1 valid in CacheSnapshot and CacheEditor.
     */
    private val core: DiskLruCore = DiskLruCore(
        fileSystem = fileSystem,
        directory = directory,
        dispatcher = dispatcher,
        maxSize = maxSize,
        appVersion = 1,
        valueCount = 2,
    )

    override fun getFileSystem(): FileSystem = fileSystem

    fun getDirectory(): Path = directory

    fun getMaxSize(): Long = maxSize

    private fun hashKey(key: String): String = with(ByteString) { key.encodeUtf8() }.sha256().hex()

    override fun openEditor(key: String): Cache.Editor? {
        // A null from the core is passed on as null, so callers must check before writing.
        val coreEditor = core.edit(hashKey(key)) ?: return null
        return CacheEditor(coreEditor)
    }

    override fun openSnapshot(key: String): Cache.Snapshot? {
        val coreSnapshot = core.get(hashKey(key)) ?: return null
        return CacheSnapshot(coreSnapshot)
    }

    private class CacheSnapshot(
        private val snapshot: DiskLruCore.CoreSnapshot,
    ) : Cache.Snapshot {
        override fun getMetadata(): Path = snapshot.file(0)

        override fun getData(): Path = snapshot.file(1)

        override fun edit(): Cache.Editor? {
            val editor = snapshot.edit() ?: return null
            return CacheEditor(editor)
        }

        override fun close() {
            snapshot.close()
        }
    }

    private class CacheEditor(
        private val editor: DiskLruCore.CoreEditor,
    ) : Cache.Editor {
        override fun getMetadata(): Path = editor.file(0)

        override fun getData(): Path = editor.file(1)

        /**
         * Commits through the core's newSnapshot and wraps the result; a null from the core gives
         * null here.
         */
        override fun commitAndGet(): Cache.Snapshot? {
            val snapshot = editor.newSnapshot() ?: return null
            return CacheSnapshot(snapshot)
        }

        override fun abort() {
            editor.abort()
        }
    }

    companion object
}
