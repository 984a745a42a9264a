/*
 * Holds a fixed list of countries, each with a flag emoji, dial prefix and English name. It finds
 * a country by ISO code, falling back to the United States, and maps a country to three ticker
 * labels. detectedCountry reads the region of the composition's current locale and passes it to
 * findCountryByIso. An unknown or empty region code therefore still yields a Country.
 */
package com.dalvanex.app.core.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import java.util.Locale

/**
 * findCountryByIso compares iso without regard to case. dialCode keeps its leading plus, and name
 * is fixed English text.
 */
data class Country(val iso: String, val flag: String, val dialCode: String, val name: String)

/**
 * Dial codes are not unique here: US and CA both use "+1". A lookup by dial code alone cannot tell
 * those two apart.
 */
val COUNTRIES = listOf(
    Country("IT", "🇮🇹", "+39", "Italy"),
    Country("DE", "🇩🇪", "+49", "Germany"),
    Country("FR", "🇫🇷", "+33", "France"),
    Country("ES", "🇪🇸", "+34", "Spain"),
    Country("PT", "🇵🇹", "+351", "Portugal"),
    Country("BR", "🇧🇷", "+55", "Brazil"),
    Country("US", "🇺🇸", "+1", "United States"),
    Country("CA", "🇨🇦", "+1", "Canada"),
    Country("GB", "🇬🇧", "+44", "United Kingdom"),
    Country("IE", "🇮🇪", "+353", "Ireland"),
    Country("AT", "🇦🇹", "+43", "Austria"),
    Country("CH", "🇨🇭", "+41", "Switzerland"),
    Country("NL", "🇳🇱", "+31", "Netherlands"),
    Country("BE", "🇧🇪", "+32", "Belgium"),
    Country("PL", "🇵🇱", "+48", "Poland"),
    Country("CZ", "🇨🇿", "+420", "Czech Republic"),
    Country("RO", "🇷🇴", "+40", "Romania"),
    Country("HU", "🇭🇺", "+36", "Hungary"),
    Country("GR", "🇬🇷", "+30", "Greece"),
    Country("SE", "🇸🇪", "+46", "Sweden"),
    Country("DK", "🇩🇰", "+45", "Denmark"),
    Country("FI", "🇫🇮", "+358", "Finland"),
    Country("NO", "🇳🇴", "+47", "Norway"),
    Country("UA", "🇺🇦", "+380", "Ukraine"),
    Country("RU", "🇷🇺", "+7", "Russia"),
    Country("TR", "🇹🇷", "+90", "Turkey"),
    Country("MX", "🇲🇽", "+52", "Mexico"),
    Country("AR", "🇦🇷", "+54", "Argentina"),
    Country("CO", "🇨🇴", "+57", "Colombia"),
    Country("CL", "🇨🇱", "+56", "Chile"),
    Country("JP", "🇯🇵", "+81", "Japan"),
    Country("KR", "🇰🇷", "+82", "South Korea"),
    Country("CN", "🇨🇳", "+86", "China"),
    Country("IN", "🇮🇳", "+91", "India"),
    Country("AU", "🇦🇺", "+61", "Australia"),
    Country("NZ", "🇳🇿", "+64", "New Zealand"),
    Country("AE", "🇦🇪", "+971", "UAE"),
    Country("SA", "🇸🇦", "+966", "Saudi Arabia"),
    Country("IL", "🇮🇱", "+972", "Israel"),
    Country("ZA", "🇿🇦", "+27", "South Africa")
)

/**
 * first throws if COUNTRIES has no "US" entry, so that entry must stay in the list.
 */
private val FALLBACK = COUNTRIES.first { it.iso == "US" }

/**
 * A null iso never matches, because a non-null string is never equal to null. So null, "", and
 * codes missing from the list (for example "SE" exists, "LU" does not) all return the US entry.
 * "it" returns Italy.
 */
fun findCountryByIso(iso: String?): Country =
    COUNTRIES.firstOrNull { it.iso.equals(iso, ignoreCase = true) } ?: FALLBACK

/**
 * The match is exact and case-sensitive. A code with no branch, such as "SE", gets BTC, ETH and
 * S&P 500. The US fallback gets S&P 500, AAPL and BTC.
 */
fun localTickersFor(country: Country): List<String> = when (country.iso) {
    "IT" -> listOf("FTSEMIB", "BTC", "EUR/USD")
    "DE", "AT" -> listOf("DAX", "BTC", "EUR/USD")
    "FR", "BE", "LU" -> listOf("CAC", "BTC", "EUR/USD")
    "ES" -> listOf("IBEX", "BTC", "EUR/USD")
    "PT" -> listOf("PSI20", "BTC", "EUR/USD")
    "NL" -> listOf("AEX", "BTC", "EUR/USD")
    "PL" -> listOf("WIG20", "BTC", "EUR/USD")
    "GB", "IE" -> listOf("FTSE", "BTC", "GBP/USD")
    "US", "CA" -> listOf("S&P 500", "AAPL", "BTC")
    "JP" -> listOf("N225", "BTC", "USD/JPY")
    "BR" -> listOf("IBOV", "BTC", "USD/BRL")
    "IN" -> listOf("NIFTY 50", "BTC", "USD/INR")
    "AU", "NZ" -> listOf("ASX", "BTC", "AUD/USD")
    "KR" -> listOf("KOSPI", "BTC", "USD/KRW")
    else -> listOf("BTC", "ETH", "S&P 500")
}

/**
 * Reading LocalConfiguration ties the result to the configuration, so callers recompose when the
 * locale changes.
 */
@Composable
fun detectedCountry(): Country {
    val config = LocalConfiguration.current
    // The first locale is the highest-priority one. Its country is empty for a region-less locale
    // such as "en", and the lookup then falls back to US.
    val iso = if (config.locales.size() > 0) config.locales[0].country
              else Locale.getDefault().country
    return findCountryByIso(iso)
}
