/*
 * Shows a full-height bottom sheet that lists every entry of Languages.ALL and lets the user pick
 * an app language. The row whose tag matches the current language tag is highlighted with blue
 * bold text and a trailing dot. Tapping any row first applies that row's tag and then calls
 * onDismiss, so the caller decides how the sheet is removed.
 */
package com.dalvanex.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import com.dalvanex.app.core.util.Languages
import com.dalvanex.app.core.util.applyLanguage
import com.dalvanex.app.core.util.currentLanguageTag

/**
 * A [ModalBottomSheet] for the in-app language picker.
 *
 * @param onDismiss Callback for when dismissing the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageSwitcherSheet(
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its expanded state instead of
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Read once per composition and compared to each lang.tag ignoring case, so "en-US" matches
    // "en-us"; if no tag matches, no row is marked.
    val currentTag = currentLanguageTag()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = DalvanexTheme.colors.bgCard,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.language_picker_title),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Rows appear in the order of Languages.ALL, and each computes its own isSelected from
            // currentTag.
            Languages.ALL.forEach { lang ->
                val isSelected = lang.tag.equals(currentTag, ignoreCase = true)
                // The padding comes after selectable in the chain, so the tappable area includes
                // the 14dp vertical padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = isSelected) {
                            // The language is applied before onDismiss runs, and this happens even
                            // when the tapped row is already the selected one.
                            applyLanguage(lang.tag)
                            onDismiss()
                        }
                        .padding(vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = lang.flag,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(modifier = Modifier.size(12.dp))
                    // weight(1f) lets the name fill the remaining width, which pushes the
                    // selection dot to the row's right edge.
                    Text(
                        text = stringResource(lang.nameResId),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = if (isSelected) dalvanexBlue else MaterialTheme.colorScheme.onSurface,
                            fontWeight = if (isSelected) FontWeight.Black else FontWeight.Normal,
                        ),
                    )
                    // The 10dp blue circle is drawn only on the matched row, repeating the colour
                    // and weight cue of the name.
                    if (isSelected) {
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(CircleShape)
                                .background(dalvanexBlue),
                        )
                    }
                }
            }
            // Leaves space below the last row before the sheet's bottom edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
