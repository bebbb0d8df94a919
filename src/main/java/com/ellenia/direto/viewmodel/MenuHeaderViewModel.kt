/*
 * Holds what the header shows as LiveData, plus plain fields (headerAction, store coordinates,
 * calloutType, menuViewModel) that nothing observes, so setting them changes no view by itself.
 * Both button clicks go through selectButton, which always sets all four button values together so
 * that exactly one button has the selected look.
 */
package com.ellenia.direto.viewmodel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ellenia.direto.utils.AppSettings

/**
 * What the menu's header shows, and what its clicks do.
 */
class MenuHeaderViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val titleTextColor = MutableLiveData<Int>()
    val subtitle = MutableLiveData<String>()
    val headerTitle = MutableLiveData<String>()
    val sectionTitle = MutableLiveData<String>()
    val sectionColor = MutableLiveData<Int>()
    val statusIconRes = MutableLiveData<Int>()
    val iconRes = MutableLiveData<Int>()
    val isLoading = MutableLiveData<Boolean>()
    val calloutVisible = MutableLiveData<Boolean>()
    val calloutText = MutableLiveData<CharSequence>()
    val calloutIconRes = MutableLiveData<Int>()
    val primaryButtonDrawable = MutableLiveData<Drawable>()
    val primaryButtonTextColor = MutableLiveData<Int>()
    val secondaryButtonDrawable = MutableLiveData<Drawable>()
    val secondaryButtonTextColor = MutableLiveData<Int>()

    var headerAction: HeaderAction? = null
    var storeLat = ""
    var storeLng = ""
    var calloutType = CalloutType.Promotions
    /**
     * Assigned by the host activity; it stays null until then.
     */
    var menuViewModel: MenuViewModel? = null

    fun onPrimaryButtonClick() = selectButton(primary = true)

    fun onSecondaryButtonClick() = selectButton(primary = false)

    /** The selected button is filled with the primary colour, with white text; the other the reverse. */
    private fun selectButton(primary: Boolean) {
        // Read at each click, so a changed AppSettings colour shows on the next selection without
        // any other refresh.
        val color = AppSettings.instance().primaryColor
        // Each click posts fresh values even when nothing differs, so a repeated click still
        // rebinds both buttons.
        primaryButtonDrawable.value = ColorDrawable(if (primary) color else Color.WHITE)
        primaryButtonTextColor.value = if (primary) Color.WHITE else color
        secondaryButtonDrawable.value = ColorDrawable(if (primary) Color.WHITE else color)
        secondaryButtonTextColor.value = if (primary) color else Color.WHITE
    }

    enum class HeaderAction { StoreDetails, StoreList, TraceRoute }

    enum class CalloutType { Promotions, Loyalty }
}
