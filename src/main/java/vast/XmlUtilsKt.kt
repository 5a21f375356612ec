/*
 * Offers a List view of a DOM NodeList and a pretty printer for toString output. prettyPrint walks
 * the string one character at a time, keeping the bracket depth in an IntRef. It breaks the line
 * after each opening bracket and comma, and before each closing bracket, indenting four spaces per
 * level.
 */
package vast

import kotlin.jvm.internal.Ref
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Gives level times width spaces, for example 8 spaces at level 2 with width 4.
 */
private fun indent(level: Ref.IntRef, width: Int): String = "".padStart(level.element * width)

/**
 * Maps indexes 0 until length to items, giving a List that for loops and other collection
 * functions can use.
 */
fun NodeList.asList() = (0 until length).map(::item)

/**
 * For example, "A(x=1, y=[2])" becomes "A(", "    x=1,", "    y=[", "        2", "    ]", ")" on
 * separate lines; brackets inside string values are treated the same way.
 */
fun Any.prettyPrint(): String {
    val indentLevel = Ref.IntRef()
    val unformattedRepresentation = toString()
    return buildString(unformattedRepresentation.length) {
        var i = 0
        var c: Char
        while (i < unformattedRepresentation.length) {
            c = unformattedRepresentation[i]
            when (c) {
                '(', '[', '{' -> {
                    indentLevel.element++
                    append(c)
                    appendLine()
                    append(indent(indentLevel, 4))
                }
                ')', ']', '}' -> {
                    // Clamped at zero because padStart throws for a negative length when closers
                    // outnumber openers.
                    indentLevel.element = maxOf(indentLevel.element - 1, 0)
                    appendLine()
                    append(indent(indentLevel, 4))
                    append(c)
                }
                ',' -> {
                    append(c)
                    appendLine()

                    append(indent(indentLevel, 4))

                    // if next char is a space, skip it
                    c = unformattedRepresentation.getOrNull(i + 1)?: c
                    // At the end of the string, getOrNull gives null and c keeps the comma, so no
                    // character is skipped.
                    if (c == ' ') i++
                }
                else -> append(c)
            }
            i++
        }
    }
}
