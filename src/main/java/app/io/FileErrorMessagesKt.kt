package app.io

import java.io.File

/**
 * 格式化文件错误消息。
 *
 * @param fileWithExceptionArgument 操作所对应的源文件。
 * @param otherEnd 操作所对应的目标文件，如果该操作只有一个文件，则为 null。
 * @param reason 错误信息，如果没有则为 null。
 */
fun formatError(
    fileWithExceptionArgument: File, otherEnd: File?, reason: String?
): String {
    // Example: files a, b and reason "denied" give "a -> b: denied"; null parts are left out.
    val result = StringBuilder(fileWithExceptionArgument.toString())
    if (otherEnd != null) {
        result.append(" -> $otherEnd")
    }
    if (reason != null) {
        result.append(": $reason")
    }
    return result.toString()
}
