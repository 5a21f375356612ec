/*
 * Holds a fixed list of Translator instances passed in at construction.
 */
package app.translate

import translation.Translator

class TranslatorList(val translators:List<Translator>) {
}
