package app.io

import java.io.ByteArrayOutputStream

/**
 * 暴露内部 buf 缓冲区的字节输出流。
 *
 * @property buffer 内部字节缓冲区。
 * @constructor 以指定初始容量创建输出流。
 */
internal class ExposedBufferStream(size: Int) : ByteArrayOutputStream(size) {

    /**
     * Returns the live backing array, not a copy; it may be longer than size(), and bytes past
     * size() are not data.
     */
    val buffer: ByteArray get() = this.buf
}
