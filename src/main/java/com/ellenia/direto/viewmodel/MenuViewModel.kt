/*
 * Exposes the menu screen's requests as LiveData for its host to observe. openScreen sets a url
 * and a screen id together as one Pair, so an observer always gets both from a single update.
 */
package com.ellenia.direto.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The menu screen's requests to its host: screens and intents to open.
 */
class MenuViewModel : ViewModel() {
    /** The url and the screen id of the last openScreen request. */
    val screenToOpen = MutableLiveData<Pair<String, Int>>()
    val startIntent = MutableLiveData<Intent>()
    val openPromotions = MutableLiveData<Boolean>()
    val openLoyalty = MutableLiveData<Boolean>()
    val openLogin = MutableLiveData<Boolean>()
    var loyaltyEnabled: Boolean? = null

    fun openScreen(url: String, screen: Int) {
        screenToOpen.value = url to screen
    }
}
