package app.io

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset

/**
 * 读取目录并遍历所有子文件及其本身。
 *
 * @param direction 指定的 [WalkDirection]。
 * @return 目录中所有子文件及其本身的序列。
 */
fun File.walk(direction: WalkDirection = WalkDirection.TOP_DOWN): FileWalk = DirectoryWalker.walk(this, direction)

/**
 * 将 [relative] 指定的相对文件拼接到给定目录上创建文件。
 *
 * @param relative 需要拼接的相对文件。
 * @return 被定位到的文件。
 */
fun File.resolve(relative: String): File {
    return FileOperations.resolve(this, relative)
}

/**
 * 从文件中读取所有字节。
 *
 * @return 读取到的字节数组。
 */
@Throws(IOException::class)
fun File.readBytes(): ByteArray {
    // @Throws lets Java callers catch the IOException.
    return FileIO.readBytes(this)
}

/**
 * 将给定的字节数组 [bytes] 写入到文件中。
 */
@Throws(IOException::class)
fun File.writeBytes(bytes:ByteArray): Unit {
    // @Throws lets Java callers catch the IOException.
    return FileIO.writeBytes(this, bytes)
}



/**
 * 删除文件及其子文件。
 *
 * @return 成功则为 true，失败则为 false。
 */
fun File.deleteRecursively(): Boolean {
    // Failure is reported through the return value; no exception is declared.
    return FileOperations.deleteRecursively(this)
}

/**
 * 使用字符编码集 [charset] 读取文件内容。
 *
 * @param charset 编码的字符集。
 * @return 文件中所有的文本。
 */
fun File.readText(charset: Charset = Charsets.UTF_8): String {
    // Charset defaults to UTF-8 when none is passed.
    return FileIO.readText(this, charset)
}

/**
 * 使用字符编码集 [charset] 按行读取文件内容。
 *
 * @param charset 编码的字符集。
 * @return 由文件分割后的字符串列表。
 */
@Throws(FileNotFoundException::class)
fun File.readLines(charset: Charset = Charsets.UTF_8): List<String> {
    // Charset defaults to UTF-8; FileNotFoundException is declared for Java callers.
    return FileIO.readLines(this, charset)
}

/**
 * 将文件复制至指定目录，失败抛错。
 *
 * @param target 文件复制到的目标路径。
 * @param overwrite 如果目标文件已经存在，是否对其进行覆盖。
 * @param bufferSize 复制时的缓存大小。
 * @return 文件复制生成的目标文件。
 */
@Throws(IOException::class)
fun File.copyTo(target: File, overwrite: Boolean = false, bufferSize: Int = DEFAULT_BUFFER_SIZE): File {
    // By default an existing target is not overwritten and DEFAULT_BUFFER_SIZE is used.
    return FileOperations.copyTo(this, target, overwrite, bufferSize)
}

/**
 * 获取文件扩展名。
 */
val File.extension: String
    get() = FileOperations.getExtension(this)
