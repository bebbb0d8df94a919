/*
 * Helpers that read a LiveData's current value once and write it to one property of a view. They
 * do not observe, so nothing changes on screen until a caller runs them again after the value
 * changes.
 */
package com.ellenia.direto.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData

// The binding adapters of the app's layouts. A null LiveData or value leaves the view as it is.

fun bindText(view: TextView, text: LiveData<String>?) = bindCharSequence(view, text)

fun bindCharSequence(view: TextView, text: LiveData<out CharSequence>?) {
    text?.value?.let { view.text = it }
}

fun bindTextColor(view: TextView, color: LiveData<Int>?) {
    color?.value?.let { view.setTextColor(it) }
}

fun bindTintColor(view: ImageView, color: LiveData<Int>?) {
    color?.value?.let { view.imageTintList = ColorStateList.valueOf(it) }
}

fun bindImageResource(view: ImageView, resource: LiveData<Int>?) {
    resource?.value?.let { view.setImageResource(it) }
}

fun bindDrawable(view: View, drawable: LiveData<Drawable>?) {
    drawable?.value?.let { view.background = it }
}

/**
 * true gives GONE rather than INVISIBLE, so the view also gives up its space; false makes it
 * VISIBLE.
 */
fun bindHidden(view: View, hidden: LiveData<Boolean>?) {
    hidden?.value?.let { view.visibility = if (it) View.GONE else View.VISIBLE }
}

/**
 * The inverse mapping of bindHidden: true is VISIBLE, false is GONE.
 */
fun bindVisibility(view: View, visible: LiveData<Boolean>?) {
    visible?.value?.let { view.visibility = if (it) View.VISIBLE else View.GONE }
}

fun bindBackgroundColor(view: View, color: Int) {
    view.setBackgroundColor(color)
}
