/*
 * Tracks entries by key in an access-ordered map, counts open readers per key and allows one
 * editor per key to stage .tmp files. complete moves the staged files into place and launches
 * trimToSize on the dispatcher. trimToSize deletes the least recently used entries that are
 * neither being edited nor read, until the total fits maxSize. Every state change runs under the
 * instance lock.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.FileSystem
import okio.Path

/**
 * A least-recently-used store of entries under [directory]: entry "key" keeps its values in the
 * files key.0 .. key.(valueCount-1); an editor writes key.i.tmp files and publishes them together.
 * Entries beyond [maxSize] bytes are dropped, oldest read first, on [dispatcher].
 */
class DiskLruCore(
    private val fileSystem: FileSystem,
    private val directory: Path,
    dispatcher: CoroutineDispatcher,
    private val maxSize: Long,
    private val appVersion: Int,
    private val valueCount: Int,
) {
    /**
     * Access order (third argument true) means each get or put moves a key to the end, so
     * iteration starts at the least recently used key.
     */
    private val lruKeys = LinkedHashMap<String, Boolean>(0, 0.75f, true)
    private val editing = HashSet<String>()
    private val readers = HashMap<String, Int>()
    private val cleanupScope = CoroutineScope(dispatcher)

    init {
        fileSystem.createDirectories(directory)
        // Rebuilds the key set from file names: "a.0" and "a.1" both yield key "a", and staged
        // .tmp files are skipped. The starting order comes from the directory listing, not from
        // past use.
        fileSystem.list(directory)
            .map { it.name }
            .filter { !it.endsWith(".tmp") }
            .forEach { lruKeys[it.substringBeforeLast('.')] = true }
    }

    private fun clean(key: String, index: Int) = directory / "$key.$index"

    private fun dirty(key: String, index: Int) = directory / "$key.$index.tmp"

    @Synchronized
    fun get(key: String): CoreSnapshot? {
        // An entry counts as present only when all valueCount clean files exist. With valueCount
        // 2, a lone key.0 returns null.
        if ((0 until valueCount).any { !fileSystem.exists(clean(key, it)) }) return null
        lruKeys[key] = true
        readers[key] = (readers[key] ?: 0) + 1
        return CoreSnapshot(key)
    }

    @Synchronized
    private fun release(key: String) {
        // Releasing a key with no recorded readers leaves the count absent rather than negative.
        val count = (readers[key] ?: 1) - 1
        if (count > 0) readers[key] = count else readers.remove(key)
    }

    @Synchronized
    fun edit(key: String): CoreEditor? {
        // add returns false while another editor holds the key, so a second edit gets null until
        // the first commits or aborts.
        if (!editing.add(key)) return null
        return CoreEditor(key)
    }

    @Synchronized
    private fun complete(key: String, success: Boolean): CoreSnapshot? {
        editing.remove(key)
        for (i in 0 until valueCount) {
            // A value the editor never touched keeps its previous clean file, since only existing
            // .tmp files are moved.
            if (success && fileSystem.exists(dirty(key, i))) {
                fileSystem.atomicMove(dirty(key, i), clean(key, i))
            } else {
                fileSystem.delete(dirty(key, i))
            }
        }
        if (!success) return null
        lruKeys[key] = true
        cleanupScope.launch { trimToSize() }
        return get(key)
    }

    @Synchronized
    private fun trimToSize() {
        var size = lruKeys.keys.sumOf { entrySize(it) }
        val iterator = lruKeys.keys.iterator()
        while (size > maxSize && iterator.hasNext()) {
            val key = iterator.next()
            // Entries in use are skipped, so the total can stay above maxSize until they are
            // released and a later trim runs.
            if (key in editing || (readers[key] ?: 0) > 0) continue
            size -= entrySize(key)
            for (i in 0 until valueCount) fileSystem.delete(clean(key, i))
            iterator.remove()
        }
    }

    private fun entrySize(key: String): Long =
        (0 until valueCount).sumOf { fileSystem.metadataOrNull(clean(key, it))?.size ?: 0L }

    inner class CoreSnapshot(private val key: String) {
        fun file(index: Int): Path = clean(key, index)

        fun edit(): CoreEditor? = edit(key)

        private var closed = false

        fun close() {
            if (closed) return
            closed = true
            release(key)
        }
    }

    inner class CoreEditor(private val key: String) {
        fun file(index: Int): Path {
            val file = dirty(key, index)
            // Creates an empty staged file so the index is published on commit even if the caller
            // writes nothing to it.
            if (!fileSystem.exists(file)) fileSystem.write(file) {}
            return file
        }

        fun newSnapshot(): CoreSnapshot? = complete(key, true)

        fun abort() {
            complete(key, false)
        }
    }
}
