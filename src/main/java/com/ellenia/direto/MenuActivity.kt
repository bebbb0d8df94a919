/*
 * Builds the header binding by hand, binds a MenuHeaderViewModel that shares this activity's
 * MenuViewModel, shows the binding's root and starts every intent posted to startIntent.
 */
package com.ellenia.direto

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.databinding.MenuHeaderViewHolderBindingImpl
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.sampaSushis.R

/**
 * The launcher activity: shows the menu's header.
 */
class MenuActivity : AppCompatActivity() {
    lateinit var menuViewModel: MenuViewModel
    lateinit var headerViewModel: MenuHeaderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MenuHeaderViewHolderBindingImpl(null, layoutInflater.inflate(R.layout.menu_header_view_holder, null))
        // updateLiveDataRegistration observes only while an owner is set, so the owner is given
        // before any LiveData can be registered.
        binding.setLifecycleOwner(this)
        menuViewModel = ViewModelProvider(this).get(MenuViewModel::class.java)
        headerViewModel = ViewModelProvider(this).get(MenuHeaderViewModel::class.java)
        headerViewModel.menuViewModel = menuViewModel
        binding.setViewModel(headerViewModel)
        setContentView(binding.root)
        menuViewModel.startIntent.observe(this) { startActivity(it) }
    }
}
