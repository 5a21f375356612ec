package app.io

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import kotlin.io.walk as walkTree

/** The order in which [DirectoryWalker] visits a directory and what it holds. */
typealias WalkDirection = FileWalkDirection

/** The lazy sequence of a directory's files and itself. */
typealias FileWalk = FileTreeWalk

/** Walks a directory tree; the file extensions in FileUtilsKt call it. */
object DirectoryWalker {
    fun walk(start: File, direction: WalkDirection): FileWalk = start.walkTree(direction)
}

/** Reads and writes a file's whole content. */
object FileIO {

    @Throws(IOException::class)
    fun readBytes(file: File): ByteArray = FileInputStream(file).use { input ->
        val length = file.length()
        if (length > Int.MAX_VALUE) throw OutOfMemoryError(formatError(file, null, "file is too big to read"))
        val out = ExposedBufferStream(length.toInt())
        input.copyTo(out)
        if (out.size() == out.buffer.size) out.buffer else out.toByteArray()
    }

    @Throws(IOException::class)
    fun writeBytes(file: File, bytes: ByteArray) {
        FileOutputStream(file).use { it.write(bytes) }
    }

    fun readText(file: File, charset: Charset): String = String(readBytes(file), charset)

    @Throws(FileNotFoundException::class)
    fun readLines(file: File, charset: Charset): List<String> = file.bufferedReader(charset).use { it.readLines() }
}

/** Copies, deletes and names files. */
object FileOperations {

    fun resolve(base: File, relative: String): File {
        val child = File(relative)
        return if (child.isAbsolute) child else File(base, relative)
    }

    fun deleteRecursively(file: File): Boolean =
        DirectoryWalker.walk(file, WalkDirection.BOTTOM_UP).fold(true) { ok, f -> (f.delete() || !f.exists()) && ok }

    @Throws(IOException::class)
    fun copyTo(source: File, target: File, overwrite: Boolean, bufferSize: Int): File {
        if (!source.exists()) throw NoSuchFileException(source, null, "The source file doesn't exist.")
        if (target.exists()) {
            if (!overwrite) throw FileAlreadyExistsException(source, target, formatError(source, target, "The destination file already exists."))
            if (!target.delete()) throw FileAlreadyExistsException(source, target, formatError(source, target, "Tried to overwrite the destination, but failed to delete it."))
        }
        if (source.isDirectory) {
            if (!target.mkdirs()) throw FileSystemException(source, target, "Failed to create target directory.")
        } else {
            target.parentFile?.mkdirs()
            source.inputStream().use { input -> target.outputStream().use { output -> input.copyTo(output, bufferSize) } }
        }
        return target
    }

    fun getExtension(file: File): String = file.name.substringAfterLast('.', "")
}
