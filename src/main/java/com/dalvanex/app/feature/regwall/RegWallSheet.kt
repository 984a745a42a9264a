/*
 * Presents the sign-in and registration overlay. RegWallSheet owns five text fields as remembered
 * state, fills empty ones from the view model's draft, validates on submit, and swaps the form for
 * a country picker inside the same card. RegWallForm and FormField only read and write the
 * MutableState objects passed to them, so every edit lands in RegWallSheet's state, and the checks
 * are recomputed on each composition. The mode follows the view model until the switch link sets a
 * local override. A country chosen in CountryPicker sets the ISO code and brings back the form.
 */
package com.dalvanex.app.feature.regwall

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.R
import com.dalvanex.app.core.ui.components.GradientButton
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.util.COUNTRIES
import com.dalvanex.app.core.util.Country
import com.dalvanex.app.core.util.Validators
import com.dalvanex.app.core.util.findCountryByIso
import com.dalvanex.app.feature.practice.darkFieldColors
import kotlinx.coroutines.launch

/**
 * Full-screen overlay (scrim + bottom card) with the registration form. A valid submit hands the
 * data to [onAuth] and closes the sheet; the fields go back to the view model's draft when the
 * sheet leaves composition, so reopening shows what was typed.
 */
@Composable
fun RegWallSheet(onDismiss: () -> Unit, onAuth: (RegistrationData) -> Unit) {
    // The view model comes from hiltViewModel, so it belongs to the surrounding navigation entry
    // or activity rather than to this composable. Its draft therefore outlives the sheet.
    val vm: RegWallViewModel = hiltViewModel()
    val draft by vm.draft.collectAsState()
    val initialMode by vm.initialMode.collectAsState()
    // Every field starts empty, and empty is what the draft effect treats as "not typed yet". A
    // field the user clears can therefore be refilled if draft emits again.
    val first = remember { mutableStateOf("") }
    val last = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val countryIso = remember { mutableStateOf("") }
    // The stored draft (and later the geolocated country) fills only fields still empty, so
    // nothing typed meanwhile is overwritten.
    LaunchedEffect(draft) {
        // Each local state is paired with its draft value. For example, if first holds "A" and
        // draft.firstName is "B", the field stays "A". If email is empty and draft.email is "e",
        // the field becomes "e".
        listOf(
            first to draft.firstName, last to draft.lastName, email to draft.email,
            phone to draft.phone, countryIso to draft.countryIso,
        ).forEach { (field, stored) -> if (field.value.isEmpty()) field.value = stored }
    }
    // Keyed on Unit, so the effect is set up once each time the sheet enters composition. The
    // states are passed as MutableState references, so the helper sees their current values rather
    // than copies taken at setup.
    DisposableEffect(Unit) { RegWallContentDisposableEffect(vm, first, last, email, phone, countryIso) }

    // null means "follow vm.initialMode"; it is set only by the switch link.
    var modeOverride by remember { mutableStateOf<RegWallMode?>(null) }
    // While true, the card shows CountryPicker instead of the form.
    var picking by remember { mutableStateOf(false) }
    // Stays false until the first submit, which keeps errors hidden while the user is still
    // typing.
    var tried by remember { mutableStateOf(false) }
    // Back and the close button share this lambda. From the picker, the first press returns to the
    // form and only a second press dismisses the sheet.
    val close = { if (picking) picking = false else onDismiss() }
    // Intercepts system back while the sheet is composed, so back runs close instead of leaving
    // the screen underneath.
    BackHandler(onBack = close)

    // The scrim takes every touch, so the tabs underneath cannot be reached while the sheet is up.
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).pointerInput(Unit) {}.imePadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Only the top corners are rounded because the card sits at the bottom. End padding is 8dp
        // because the form and the picker each add 12dp on the end, giving 20dp to match the
        // start.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(DalvanexTheme.colors.bgCard)
                .padding(start = 20.dp, end = 8.dp, top = 8.dp),
        ) {
            // Sits at the end of the card. It uses the same close lambda, so inside the picker it
            // returns to the form.
            IconButton(onClick = close, modifier = Modifier.align(Alignment.End)) {
                Icon(Icons.Filled.Close, stringResource(R.string.action_close), tint = DalvanexTheme.colors.textMuted)
            }
            // The form waits for the registration flag, so a returning user never sees the
            // sign-up form flash first.
            val mode = modeOverride ?: initialMode
            // Looked up again from the ISO code on every composition. The result feeds the country
            // row, the dial-code chip and the submitted RegistrationData.
            val country = findCountryByIso(countryIso.value)
            // The picker takes precedence and can be shown even while mode is still null.
            if (picking) {
                // The picker sets only the ISO code and leaves picking mode; nothing is written to
                // the view model here.
                CountryPicker { countryIso.value = it.iso; picking = false }
            } else if (mode != null) {
                // Each entry is null when its field is valid, or a string resource id otherwise,
                // which FormField passes to stringResource. The order (first, last, email, phone)
                // must match errors[0] to errors[3] in RegWallForm.
                val checks = listOf(
                    Validators.name(first.value), Validators.name(last.value),
                    Validators.email(email.value), Validators.phone(phone.value),
                )
                // Before the first submit, errors is a list of nulls of the same size, so the
                // indexes 0 to 3 in RegWallForm stay valid.
                RegWallForm(
                    mode, first, last, email, phone, country,
                    errors = if (tried) checks else List(checks.size) { null },
                    onPickCountry = { picking = true },
                    onSwitchMode = {
                        modeOverride = if (mode == RegWallMode.SIGN_IN) RegWallMode.REGISTRATION else RegWallMode.SIGN_IN
                    },
                    onSubmit = {
                        // Errors show from the first submit on; nothing is sent until all pass.
                        tried = true
                        if (checks.all { it == null }) {
                            // Names and email are trimmed before they are handed over. Phone is
                            // passed as stored, since its field filter already keeps digits only.
                            onAuth(RegistrationData(first.value.trim(), last.value.trim(), email.value.trim(), country, phone.value))
                            // Dismissal follows onAuth and happens only on a submit where every
                            // check passes.
                            onDismiss()
                        }
                    },
                )
            }
        }
    }
}

/**
 * The ColumnScope receiver is what allows the weight and align calls on the card's column.
 */
@Composable
private fun ColumnScope.RegWallForm(
    mode: RegWallMode,
    first: MutableState<String>,
    last: MutableState<String>,
    email: MutableState<String>,
    phone: MutableState<String>,
    country: Country,
    errors: List<Int?>,
    onPickCountry: () -> Unit,
    onSwitchMode: () -> Unit,
    onSubmit: () -> Unit,
) {
    // The mode changes only the title, subtitle, button text and switch link; both modes show the
    // same fields and checks.
    val signIn = mode == RegWallMode.SIGN_IN
    // Attached to the whole phone row, so the dial-code chip and the field scroll into view
    // together.
    val phoneRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // weight(1f, fill = false) caps the form at the height left in the card, which gives
    // verticalScroll bounded height. The form then scrolls under the close button instead of
    // pushing it away when the keyboard raises the card.
    Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()).padding(end = 12.dp, bottom = 20.dp)) {
        Text(
            stringResource(if (signIn) R.string.regwall_signin_title else R.string.regwall_title),
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black),
        )
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(if (signIn) R.string.regwall_signin_subtitle else R.string.regwall_subtitle),
            style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textSecondary),
        )
        Spacer(Modifier.height(16.dp))
        // Indexes 0 to 3 follow the order of checks in RegWallSheet.
        FormField(first, R.string.field_first_name, R.string.placeholder_first_name, errors[0], KeyboardType.Text)
        FormField(last, R.string.field_last_name, R.string.placeholder_last_name, errors[1], KeyboardType.Text)
        FormField(email, R.string.field_email, R.string.placeholder_email, errors[2], KeyboardType.Email)
        // Tapping the country row opens the picker, which replaces the whole form.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(12.dp))
                .background(DalvanexTheme.colors.bgElevated)
                .clickable(onClick = onPickCountry)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f takes the free width and pushes the drop-down arrow to the row's end.
            Text("${country.flag}  ${country.name}", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            Icon(Icons.Filled.ArrowDropDown, stringResource(R.string.country_picker_title), tint = DalvanexTheme.colors.textMuted)
        }
        Spacer(Modifier.height(4.dp))
        // onFocusEvent on the row also reports focus changes of the phone field inside it. The
        // request runs only when focus is gained, and in a coroutine, since bringPhoneIntoView is
        // launched from scope.
        Row(
            Modifier.bringIntoViewRequester(phoneRequester).onFocusEvent {
                if (it.isFocused) scope.launch { bringPhoneIntoView(phoneRequester) }
            },
        ) {
            // The dial code is read from the selected country. Tapping this chip also opens the
            // picker.
            Text(
                country.dialCode,
                Modifier
                    .padding(top = 8.dp, end = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(12.dp))
                    .background(DalvanexTheme.colors.bgElevated)
                    .clickable(onClick = onPickCountry)
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
            // The filter keeps digits only, so typing "+1 (555)" stores "1555". Validators.phone
            // and RegistrationData therefore never see spaces or symbols.
            FormField(phone, R.string.field_phone, R.string.placeholder_phone, errors[3], KeyboardType.Phone) {
                it.filter(Char::isDigit)
            }
        }
        Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Groups, null, Modifier.size(18.dp), tint = dalvanexGreen)
            Spacer(Modifier.size(8.dp))
            Text(stringResource(R.string.regwall_social_proof), style = MaterialTheme.typography.labelMedium.copy(color = dalvanexGreen))
        }
        GradientButton(
            stringResource(if (signIn) R.string.regwall_signin_cta else R.string.regwall_cta),
            aiGradient,
            onClick = onSubmit,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            stringResource(R.string.regwall_terms),
            style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
        )
        // The padding comes after clickable, so the touch target includes the 12dp around the link
        // text.
        Text(
            stringResource(if (signIn) R.string.regwall_signup_link else R.string.regwall_signin_link),
            Modifier.align(Alignment.CenterHorizontally).clickable(onClick = onSwitchMode).padding(12.dp),
            style = MaterialTheme.typography.labelLarge.copy(color = dalvanexBlue, fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * The default filter passes text through unchanged; only the phone field supplies a filter.
 */
@Composable
private fun FormField(
    state: MutableState<String>,
    label: Int,
    placeholder: Int,
    error: Int?,
    keyboard: KeyboardType,
    filter: (String) -> String = { it },
) {
    // onValueChange stores the filtered text, so state never holds rejected characters, even for
    // one frame.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = filter(it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(label)) },
        placeholder = { Text(stringResource(placeholder)) },
        isError = error != null,
        supportingText = error?.let { { Text(stringResource(it)) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        shape = RoundedCornerShape(12.dp),
        colors = darkFieldColors(),
    )
    // Every field brings its own 8dp bottom gap, so callers add no spacing between fields.
    Spacer(Modifier.height(8.dp))
}

/** The country list, filtered by name, ISO code or dial code as the user types. */
@Composable
private fun ColumnScope.CountryPicker(onPick: (Country) -> Unit) {
    // Lives only while the picker is composed, so the search starts empty each time the picker
    // opens.
    var query by remember { mutableStateOf("") }
    // The same weight and fill = false bounding as the form, so the LazyColumn has a finite height
    // to scroll in.
    Column(Modifier.weight(1f, fill = false).padding(end = 12.dp)) {
        Text(
            stringResource(R.string.country_picker_title),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.country_picker_search_placeholder)) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = darkFieldColors(),
        )
        Spacer(Modifier.height(8.dp))
        // The query is trimmed, so "  us " behaves like "us". An empty query matches every name
        // through contains(""), which shows the full list.
        val q = query.trim()
        LazyColumn(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // A country matches if its name contains the query (ignoring case), its ISO code
            // equals the query exactly (ignoring case), or its dial code contains the query. "us"
            // matches ISO "US" and any name containing "us"; "44" matches any dial code containing
            // 44.
            items(COUNTRIES.filter {
                it.name.contains(q, ignoreCase = true) || it.iso.equals(q, ignoreCase = true) || it.dialCode.contains(q)
            }) { c ->
                Row(Modifier.fillMaxWidth().clickable { onPick(c) }.padding(vertical = 14.dp)) {
                    Text("${c.flag}  ${c.name}", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                    Text(c.dialCode, style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textMuted))
                }
            }
        }
    }
}
