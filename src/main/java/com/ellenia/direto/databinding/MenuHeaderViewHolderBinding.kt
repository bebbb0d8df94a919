/*
 * Declares the header layout's binding. A concrete subclass passes in the root, the count of
 * observable slots and every child view, and a protected field keeps the bound MenuHeaderViewModel
 * for subclasses to read. The DataBindingComponent may be null and, like the root and the count,
 * goes straight to ViewDataBinding.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.widgets.RoundCornersImageView

/**
 * The binding of layout/menu_header_view_holder: its views, and the view model they show.
 */
abstract class MenuHeaderViewHolderBinding(
    component: DataBindingComponent?,
    root: View,
    localFieldCount: Int,
    val titleText: TextView,
    val subtitleText: TextView,
    val backgroundImage: ImageView,
    val calloutImage: ConstraintLayout,
    val primaryIcon: ImageView,
    val calloutTextView: TextView,
    val statusIcon: ImageView,
    val secondaryIcon: ImageView,
    val sectionIcon: ImageView,
    val rootLayout: ConstraintLayout,
    val primaryButton: AppCompatButton,
    val filter: ConstraintLayout,
    val logoImage: RoundCornersImageView,
    val headerTitle: TextView,
    val headerButton: ConstraintLayout,
    val iconView: ImageView,
    val secondaryButton: AppCompatButton,
    val sectionTitle: TextView
) : ViewDataBinding(component, root, localFieldCount) {

    // A field, not a property: a property's setter would clash with setViewModel on the JVM.
    @JvmField
    protected var viewModel: MenuHeaderViewModel? = null

    /**
     * Passing null unbinds the model; the test expects the header's click listeners to be gone
     * after the next rebind.
     */
    abstract fun setViewModel(viewModel: MenuHeaderViewModel?)
}
