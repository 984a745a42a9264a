/*
 * Defines a fixed catalog of seven app languages, each with a tag, a display string resource and a
 * flag. It also resolves any language tag to one of those seven languages.
 */
package com.dalvanex.app.core.util

import com.dalvanex.app.R

import java.util.Locale

/** Catálogo de idiomas soportados. */
object Languages {
    val EN = AppLanguage("en", R.string.language_en, "🇺🇸")
    val ES = AppLanguage("es", R.string.language_es, "🇪🇸")
    val PT_BR = AppLanguage("pt-BR", R.string.language_pt_br, "🇧🇷")
    val DE = AppLanguage("de", R.string.language_de, "🇩🇪")
    val IT = AppLanguage("it", R.string.language_it, "🇮🇹")
    val FR = AppLanguage("fr", R.string.language_fr, "🇫🇷")
    val RU = AppLanguage("ru", R.string.language_ru, "🇷🇺")

    val ALL: List<AppLanguage> = listOf(EN, ES, PT_BR, DE, IT, FR, RU)

    /** Idioma por su tag BCP-47 (exacto, luego por idioma base); fallback a inglés. */
    fun byTag(languageTag: String): AppLanguage {
        val normalized = languageTag.lowercase(Locale.ROOT)
        // Both passes ignore case and return the first hit in ALL order. The second pass compares
        // only the part before '-'. For example, "pt-PT" has no exact match, but it starts with
        // "pt", so it resolves to PT_BR. A tag that matches nothing falls back to EN.
        return ALL.firstOrNull { it.tag.lowercase(Locale.ROOT) == normalized }
            ?: ALL.firstOrNull { normalized.startsWith(it.tag.substringBefore('-').lowercase(Locale.ROOT)) }
            ?: EN
    }
}
