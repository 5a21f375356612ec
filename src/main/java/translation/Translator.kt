package translation

/**
 * A translator that app/translate's TranslatorList holds; the list adds no behavior, so none is declared here.
 */
interface Translator
