/*
 * Connects a menu header layout to a MenuHeaderViewModel and keeps the views in step with the
 * sixteen LiveData fields that the view model exposes. Each of those fields owns one bit in
 * dirtyFlags. LiveData changes arrive through onFieldChange and a new view model arrives through
 * setViewModel; both only set bits. executeBindings later takes and clears the bits, re-reads and
 * re-registers just the flagged LiveData, and pushes their values into the views through the bind*
 * helpers. A full rebind also applies the AppSettings primary color. Four nested click listeners
 * hold the current view model and turn taps into calls on it or on its menuViewModel.
 */
package com.ellenia.direto.databinding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindBackgroundColor
import com.ellenia.direto.utils.bindCharSequence
import com.ellenia.direto.utils.bindDrawable
import com.ellenia.direto.utils.bindHidden
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindTintColor
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.sampaSushis.R

/**
 * The private constructor receives the view array built by mapBindings and hands fixed slots of it
 * to the superclass as typed views. The 16 passed alongside matches the sixteen localFieldId
 * slots, 0 to 15, that onFieldChange and executeBindings use. Slots 6 and 8 are not passed up and
 * are picked out in init instead. Changing the layout means changing these indexes, the array size
 * in the public constructor and the sViewsWithIds table together.
 */
class MenuHeaderViewHolderBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : MenuHeaderViewHolderBinding(component, view, 16, bindings[11] as TextView, bindings[10] as TextView, bindings[17] as ImageView, bindings[13] as ConstraintLayout, bindings[15] as ImageView, bindings[14] as TextView, bindings[12] as ImageView, bindings[16] as ImageView, bindings[3] as ImageView, bindings[0] as ConstraintLayout, bindings[4] as AppCompatButton, bindings[19] as ConstraintLayout, bindings[18] as RoundCornersImageView, bindings[1] as TextView, bindings[7] as ConstraintLayout, bindings[9] as ImageView, bindings[5] as AppCompatButton, bindings[2] as TextView) {

    /**
     * mapBindings fills an array of 20 views from the inflated tree. Slots 17 to 19 are located by
     * id through sViewsWithIds.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 20, null, sViewsWithIds))

    /**
     * The four listener fields start null and are created lazily in executeBindings on the first
     * bind with a view model. Later binds reuse the same instances and only point their viewModel
     * at the current one.
     */
    var secondaryButtonClickListener: SecondaryButtonClickListener? = null
    var calloutClickListener: CalloutClickListener? = null
    var primaryButtonClickListener: PrimaryButtonClickListener? = null
    var headerActionClickListener: HeaderActionClickListener? = null

    // Bits 0..15 track the observed LiveData fields, 0x10000 the view model, 0x20000 a full rebind.
    var dirtyFlags: Long = -1L
    /**
     * headerContainer and loadingProgress exist only in this class. They are read from slots 6 and
     * 8 of the bindings array in init.
     */
    val headerContainer: ConstraintLayout
    val loadingProgress: ProgressBar

    /**
     * Clears the tag on every mapped view and then stores this binding under R.id.dataBinding on
     * the root view. invalidateAll comes last so that the first rebind it requests runs only after
     * every field above has been assigned.
     */
    init {
        titleText.setTag(null)
        subtitleText.setTag(null)
        calloutImage.setTag(null)
        primaryIcon.setTag(null)
        calloutTextView.setTag(null)
        statusIcon.setTag(null)
        secondaryIcon.setTag(null)
        sectionIcon.setTag(null)
        rootLayout.setTag(null)
        primaryButton.setTag(null)
        headerContainer = bindings[6] as ConstraintLayout
        headerContainer.setTag(null)
        loadingProgress = bindings[8] as ProgressBar
        loadingProgress.setTag(null)
        headerTitle.setTag(null)
        headerButton.setTag(null)
        iconView.setTag(null)
        secondaryButton.setTag(null)
        sectionTitle.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Replaces every pending bit with 0x20000 instead of adding to them. No bits are lost, because
     * every mask tested in executeBindings includes 0x20000, so a full rebind redoes every lookup
     * and every view update anyway.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20000L
        }
        requestRebind()
    }

    /**
     * Any set bit counts as pending. Between a change and the next executeBindings this returns
     * true, and right after executeBindings clears the flags it returns false.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Sends a change on observed slot localFieldId to its handler. The numbers here must match the
     * ones given to updateLiveDataRegistration in executeBindings, for example 1 for isLoading and
     * 13 for iconRes. An id outside 0 to 15 is ignored and returns false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelPrimaryButtonTextColor(observable as MutableLiveData<Int>?, fieldId)
            }
            1 -> {
                return onChangeViewModelIsLoading(observable as MutableLiveData<Boolean>?, fieldId)
            }
            2 -> {
                return onChangeViewModelSectionTitle(observable as MutableLiveData<String>?, fieldId)
            }
            3 -> {
                return onChangeViewModelStatusIconRes(observable as MutableLiveData<Int>?, fieldId)
            }
            4 -> {
                return onChangeViewModelSubtitle(observable as MutableLiveData<String>?, fieldId)
            }
            5 -> {
                return onChangeViewModelCalloutText(observable as MutableLiveData<CharSequence>?, fieldId)
            }
            6 -> {
                return onChangeViewModelSectionColor(observable as MutableLiveData<Int>?, fieldId)
            }
            7 -> {
                return onChangeViewModelTitle(observable as MutableLiveData<String>?, fieldId)
            }
            8 -> {
                return onChangeViewModelPrimaryButtonDrawable(observable as MutableLiveData<Drawable>?, fieldId)
            }
            9 -> {
                return onChangeViewModelCalloutVisible(observable as MutableLiveData<Boolean>?, fieldId)
            }
            10 -> {
                return onChangeViewModelSecondaryButtonDrawable(observable as MutableLiveData<Drawable>?, fieldId)
            }
            11 -> {
                return onChangeViewModelCalloutIconRes(observable as MutableLiveData<Int>?, fieldId)
            }
            12 -> {
                return onChangeViewModelTitleTextColor(observable as MutableLiveData<Int>?, fieldId)
            }
            13 -> {
                return onChangeViewModelIconRes(observable as MutableLiveData<Int>?, fieldId)
            }
            14 -> {
                return onChangeViewModelHeaderTitle(observable as MutableLiveData<String>?, fieldId)
            }
            15 -> {
                return onChangeViewModelSecondaryButtonTextColor(observable as MutableLiveData<Int>?, fieldId)
            }
        }
        return false
    }

    /**
     * Each onChange handler follows the same rule: it sets bit (1 shl localFieldId) only when
     * fieldId is 0, which is the whole-value change, and returns true. For example, slot 5
     * (calloutText) sets 0x20. Any other fieldId leaves dirtyFlags untouched and returns false.
     */
    private fun onChangeViewModelPrimaryButtonTextColor(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        return when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                true
            }
            else -> false
        }
    }

    /**
     * Bit 0x2 is the only bit tested for isLoading, and it controls five views at once in
     * executeBindings.
     */
    private fun onChangeViewModelIsLoading(liveData: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelSectionTitle(liveData: MutableLiveData<String>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelStatusIconRes(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelSubtitle(liveData: MutableLiveData<String>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelCalloutText(liveData: MutableLiveData<CharSequence>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelSectionColor(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x40L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelTitle(liveData: MutableLiveData<String>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x80L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelPrimaryButtonDrawable(liveData: MutableLiveData<Drawable>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x100L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelCalloutVisible(liveData: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x200L
                }
                return true
            }
        }
        return false
    }

    /**
     * Slot 10 sets 0x400, which executeBindings tests to swap the secondary button drawable.
     */
    private fun onChangeViewModelSecondaryButtonDrawable(liveData: MutableLiveData<Drawable>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x400L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelCalloutIconRes(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x800L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelTitleTextColor(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1000L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelIconRes(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2000L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelHeaderTitle(liveData: MutableLiveData<String>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4000L
                }
                return true
            }
        }
        return false
    }

    /**
     * Slot 15 sets the highest per-field bit, 0x8000. Bit 0x10000 just above it belongs to the
     * view model.
     */
    private fun onChangeViewModelSecondaryButtonTextColor(liveData: MutableLiveData<Int>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8000L
                }
                return true
            }
        }
        return false
    }

    /**
     * The view model is stored before its bit is set. Every lookup mask in executeBindings
     * contains 0x10000, so a new view model causes all sixteen LiveData to be fetched again, their
     * observers moved to the new instances, and the click listeners pointed at it. A null view
     * model clears every bound value and every click listener on the next pass.
     */
    override fun setViewModel(viewModel: MenuHeaderViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10000L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun executeBindings() {
        // Copies the pending bits and zeroes them in one locked step. A change that arrives while
        // the views are being updated then sets a fresh bit and causes another pass instead of
        // being wiped out.
        val dirtyFlags: Long = synchronized(this) {
            val pending = this.dirtyFlags
            this.dirtyFlags = 0L
            pending
        }
        val viewModel = this.viewModel
        val fullRebind = dirtyFlags and 0x20000L
        // AppSettings is read only on a full rebind. The 0 used otherwise never reaches a view,
        // because the block that applies primaryColor is guarded by the same bit.
        val primaryColor: Int = if (fullRebind != 0L) {
            AppSettings.instance().primaryColor
        } else {
            0
        }
        var viewModelPrimaryButtonTextColor: MutableLiveData<Int>? = null
        var viewModelIsLoading: MutableLiveData<Boolean>? = null
        var viewModelSectionTitle: MutableLiveData<String>? = null
        var viewModelStatusIconRes: MutableLiveData<Int>? = null
        var viewModelSubtitle: MutableLiveData<String>? = null
        var viewModelCalloutText: MutableLiveData<CharSequence>? = null
        var viewModelSectionColor: MutableLiveData<Int>? = null
        var viewModelTitle: MutableLiveData<String>? = null
        var viewModelPrimaryButtonDrawable: MutableLiveData<Drawable>? = null
        var viewModelCalloutVisible: MutableLiveData<Boolean>? = null
        var viewModelSecondaryButtonDrawable: MutableLiveData<Drawable>? = null
        var viewModelCalloutIconRes: MutableLiveData<Int>? = null
        var viewModelTitleTextColor: MutableLiveData<Int>? = null
        var viewModelIconRes: MutableLiveData<Int>? = null
        var viewModelHeaderTitle: MutableLiveData<String>? = null
        var viewModelSecondaryButtonTextColor: MutableLiveData<Int>? = null
        var viewModelSecondaryAction: SecondaryButtonClickListener? = null
        var viewModelCalloutAction: CalloutClickListener? = null
        var viewModelPrimaryAction: PrimaryButtonClickListener? = null
        var viewModelHeaderAction: HeaderActionClickListener? = null
        // 0x3ffff covers bits 0 to 17, so this block runs for any pending change.
        if ((dirtyFlags and 0x3ffffL) != 0L) {
            // Each mask is the view model and full-rebind bits (0x30000) plus one field bit. If
            // only isLoading changed (0x2), just the 0x30002 lookup runs and the other locals stay
            // null. Their view updates are skipped too, because each update below tests the same
            // mask as its lookup. So a null local reaches a view only when the view model itself
            // is null.
            if ((dirtyFlags and 0x30001L) != 0L) {
                viewModelPrimaryButtonTextColor = viewModel?.primaryButtonTextColor
                // Moves the observer for slot 0 onto the current LiveData, or onto nothing when
                // the view model is null. Later changes to that LiveData then come back through
                // onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelPrimaryButtonTextColor)
            }
            if ((dirtyFlags and 0x30002L) != 0L) {
                viewModelIsLoading = viewModel?.isLoading
                updateLiveDataRegistration(1, viewModelIsLoading)
            }
            // Listeners are refreshed only when the view model or a full rebind is pending, and
            // only when there is a view model. With no view model all four locals stay null, and
            // the assignment block below detaches every click listener.
            if ((dirtyFlags and 0x30000L) != 0L && viewModel != null) {
                // The cached instance is reused and its viewModel is set before the listener is
                // attached below. This ordering keeps the lateinit field initialized by the time
                // any tap can reach onClick.
                viewModelSecondaryAction = secondaryButtonClickListener
                if (viewModelSecondaryAction == null) {
                    viewModelSecondaryAction = SecondaryButtonClickListener()
                    secondaryButtonClickListener = viewModelSecondaryAction
                }
                viewModelSecondaryAction.viewModel = viewModel
                viewModelCalloutAction = calloutClickListener
                if (viewModelCalloutAction == null) {
                    viewModelCalloutAction = CalloutClickListener()
                    calloutClickListener = viewModelCalloutAction
                }
                viewModelCalloutAction.viewModel = viewModel
                viewModelPrimaryAction = primaryButtonClickListener
                if (viewModelPrimaryAction == null) {
                    viewModelPrimaryAction = PrimaryButtonClickListener()
                    primaryButtonClickListener = viewModelPrimaryAction
                }
                viewModelPrimaryAction.viewModel = viewModel
                viewModelHeaderAction = headerActionClickListener
                if (viewModelHeaderAction == null) {
                    viewModelHeaderAction = HeaderActionClickListener()
                    headerActionClickListener = viewModelHeaderAction
                }
                viewModelHeaderAction.viewModel = viewModel
            }
            if ((dirtyFlags and 0x30004L) != 0L) {
                viewModelSectionTitle = viewModel?.sectionTitle
                updateLiveDataRegistration(2, viewModelSectionTitle)
            }
            if ((dirtyFlags and 0x30008L) != 0L) {
                viewModelStatusIconRes = viewModel?.statusIconRes
                updateLiveDataRegistration(3, viewModelStatusIconRes)
            }
            if ((dirtyFlags and 0x30010L) != 0L) {
                viewModelSubtitle = viewModel?.subtitle
                updateLiveDataRegistration(4, viewModelSubtitle)
            }
            if ((dirtyFlags and 0x30020L) != 0L) {
                viewModelCalloutText = viewModel?.calloutText
                updateLiveDataRegistration(5, viewModelCalloutText)
            }
            if ((dirtyFlags and 0x30040L) != 0L) {
                viewModelSectionColor = viewModel?.sectionColor
                updateLiveDataRegistration(6, viewModelSectionColor)
            }
            if ((dirtyFlags and 0x30080L) != 0L) {
                viewModelTitle = viewModel?.title
                updateLiveDataRegistration(7, viewModelTitle)
            }
            if ((dirtyFlags and 0x30100L) != 0L) {
                viewModelPrimaryButtonDrawable = viewModel?.primaryButtonDrawable
                updateLiveDataRegistration(8, viewModelPrimaryButtonDrawable)
            }
            if ((dirtyFlags and 0x30200L) != 0L) {
                viewModelCalloutVisible = viewModel?.calloutVisible
                updateLiveDataRegistration(9, viewModelCalloutVisible)
            }
            if ((dirtyFlags and 0x30400L) != 0L) {
                viewModelSecondaryButtonDrawable = viewModel?.secondaryButtonDrawable
                updateLiveDataRegistration(10, viewModelSecondaryButtonDrawable)
            }
            if ((dirtyFlags and 0x30800L) != 0L) {
                viewModelCalloutIconRes = viewModel?.calloutIconRes
                updateLiveDataRegistration(11, viewModelCalloutIconRes)
            }
            if ((dirtyFlags and 0x31000L) != 0L) {
                viewModelTitleTextColor = viewModel?.titleTextColor
                updateLiveDataRegistration(12, viewModelTitleTextColor)
            }
            if ((dirtyFlags and 0x32000L) != 0L) {
                viewModelIconRes = viewModel?.iconRes
                updateLiveDataRegistration(13, viewModelIconRes)
            }
            if ((dirtyFlags and 0x34000L) != 0L) {
                viewModelHeaderTitle = viewModel?.headerTitle
                updateLiveDataRegistration(14, viewModelHeaderTitle)
            }
            if ((dirtyFlags and 0x38000L) != 0L) {
                viewModelSecondaryButtonTextColor = viewModel?.secondaryButtonTextColor
                updateLiveDataRegistration(15, viewModelSecondaryButtonTextColor)
            }
        }
        // One isLoading value drives five views: bindHidden gets it for the title, subtitle,
        // status icon and icon view, and bindVisibility gets it for the progress bar.
        if ((dirtyFlags and 0x30002L) != 0L) {
            bindHidden(this.titleText, viewModelIsLoading)
            bindHidden(this.subtitleText, viewModelIsLoading)
            bindHidden(this.statusIcon, viewModelIsLoading)
            bindVisibility(this.loadingProgress, viewModelIsLoading)
            bindHidden(this.iconView, viewModelIsLoading)
        }
        if ((dirtyFlags and 0x30080L) != 0L) {
            bindText(this.titleText, viewModelTitle)
        }
        if ((dirtyFlags and 0x31000L) != 0L) {
            bindTextColor(this.titleText, viewModelTitleTextColor)
        }
        if ((dirtyFlags and 0x30010L) != 0L) {
            bindText(this.subtitleText, viewModelSubtitle)
        }
        // Theme colors are applied only on a full rebind, so a later change to AppSettings shows
        // up only after invalidateAll. The header container background is always the white color
        // resource.
        if (fullRebind != 0L) {
            bindBackgroundColor(this.calloutImage, primaryColor)
            bindBackgroundColor(this.headerContainer, ViewDataBinding.getColorFromResource(this.headerContainer, R.color.white))
            this.loadingProgress.indeterminateDrawable.setTint(primaryColor)
            // setImageTintList needs API 21 (LOLLIPOP). On older versions the two icons keep their
            // untinted images.
            if (ViewDataBinding.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.primaryIcon.setImageTintList(ColorStateList.valueOf(primaryColor))
                this.secondaryIcon.setImageTintList(ColorStateList.valueOf(primaryColor))
            }
        }
        if ((dirtyFlags and 0x30200L) != 0L) {
            bindVisibility(this.calloutImage, viewModelCalloutVisible)
        }
        // Listeners are attached together whenever the view model changes. If the view model is
        // null, all four locals are null and the four views lose their click handling.
        if ((dirtyFlags and 0x30000L) != 0L) {
            this.calloutImage.setOnClickListener(viewModelCalloutAction)
            this.primaryButton.setOnClickListener(viewModelPrimaryAction)
            this.headerButton.setOnClickListener(viewModelHeaderAction)
            this.secondaryButton.setOnClickListener(viewModelSecondaryAction)
        }
        // The callout icon resource goes to primaryIcon, not to calloutImage.
        if ((dirtyFlags and 0x30800L) != 0L) {
            bindImageResource(this.primaryIcon, viewModelCalloutIconRes)
        }
        if ((dirtyFlags and 0x30020L) != 0L) {
            bindCharSequence(this.calloutTextView, viewModelCalloutText)
        }
        if ((dirtyFlags and 0x30008L) != 0L) {
            bindImageResource(this.statusIcon, viewModelStatusIconRes)
        }
        // A single sectionColor value sets both the tint of the section icon and the color of the
        // section title text.
        if ((dirtyFlags and 0x30040L) != 0L) {
            bindTintColor(this.sectionIcon, viewModelSectionColor)
            bindTextColor(this.sectionTitle, viewModelSectionColor)
        }
        if ((dirtyFlags and 0x30100L) != 0L) {
            bindDrawable(this.primaryButton, viewModelPrimaryButtonDrawable)
        }
        if ((dirtyFlags and 0x30001L) != 0L) {
            bindTextColor(this.primaryButton, viewModelPrimaryButtonTextColor)
        }
        if ((dirtyFlags and 0x34000L) != 0L) {
            bindText(this.headerTitle, viewModelHeaderTitle)
        }
        if ((dirtyFlags and 0x32000L) != 0L) {
            bindImageResource(this.iconView, viewModelIconRes)
        }
        if ((dirtyFlags and 0x30400L) != 0L) {
            bindDrawable(this.secondaryButton, viewModelSecondaryButtonDrawable)
        }
        if ((dirtyFlags and 0x38000L) != 0L) {
            bindTextColor(this.secondaryButton, viewModelSecondaryButtonTextColor)
        }
        if ((dirtyFlags and 0x30004L) != 0L) {
            bindText(this.sectionTitle, viewModelSectionTitle)
        }
    }

    /**
     * Runs the view model's headerAction when the header button is tapped. viewModel is lateinit
     * and is always assigned in executeBindings before this listener is attached to a view.
     */
    class HeaderActionClickListener : View.OnClickListener {
        lateinit var viewModel: MenuHeaderViewModel

        override fun onClick(view: View) {
            val action = viewModel.headerAction
            // With no headerAction set, the tap does nothing.
            if (action != null) {
                // Routing needs both store coordinates.
                if (action == MenuHeaderViewModel.HeaderAction.TraceRoute
                    && (viewModel.storeLat.length == 0 || viewModel.storeLng.length == 0)
                ) {
                    return
                }
                val menuViewModel = viewModel.menuViewModel
                // A view model with no menuViewModel swallows the tap for every action.
                if (menuViewModel != null) {
                    // Dispatch depends on the declaration order of HeaderAction. Ordinals 0 and 1
                    // open screens with the codes shown, ordinal 2 posts a route intent built from
                    // the store coordinates, and any other ordinal does nothing. Reordering the
                    // enum changes which branch a given action takes.
                    when (action.ordinal) {
                        0 -> menuViewModel.openScreen("", 102)
                        1 -> menuViewModel.openScreen("", 104)
                        2 -> menuViewModel.startIntent.value = IntentsFactory.traceRoute(viewModel.storeLat, viewModel.storeLng)
                    }
                }
            }
        }
    }

    /**
     * Passes the tap straight to the view model. Like every listener here, it depends on
     * executeBindings having set viewModel first.
     */
    class PrimaryButtonClickListener : View.OnClickListener {
        lateinit var viewModel: MenuHeaderViewModel

        override fun onClick(view: View) {
            viewModel.onPrimaryButtonClick()
        }
    }

    /**
     * Chooses the callout's target by the ordinal of calloutType, and does nothing when
     * menuViewModel is null or the ordinal is neither 0 nor 1.
     */
    class CalloutClickListener : View.OnClickListener {
        lateinit var viewModel: MenuHeaderViewModel

        override fun onClick(view: View) {
            val menuViewModel = viewModel.menuViewModel
            if (menuViewModel != null) {
                when (viewModel.calloutType.ordinal) {
                    // Ordinal 0 sets openPromotions to true. This and the other flags below are
                    // assigned directly with no check on their current value, so a tap always
                    // writes true.
                    0 -> menuViewModel.openPromotions.value = true
                    1 -> {
                        // For ordinal 1, a logged-in user opens loyalty only when loyaltyEnabled
                        // is exactly true, so a null value counts as disabled and the tap does
                        // nothing. A user who is not logged in is sent to login instead.
                        if (UserRepository.isLoggedIn()) {
                            if (menuViewModel.loyaltyEnabled == true) {
                                menuViewModel.openLoyalty.value = true
                            }
                        } else {
                            menuViewModel.openLogin.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to onSecondaryButtonClick on the current view model. The callout and header
     * listeners above hold more logic because they branch on view model state.
     */
    class SecondaryButtonClickListener : View.OnClickListener {
        lateinit var viewModel: MenuHeaderViewModel

        override fun onClick(view: View) {
            viewModel.onSecondaryButtonClick()
        }
    }

    /**
     * Maps three layout ids to fixed slots in the bindings array. The table is filled once when
     * the class loads and is shared by every instance, so the slot numbers must stay within the
     * array size of 20 given to mapBindings.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.backgroundImage, 17)
            sViewsWithIds.put(R.id.logoImage, 18)
            sViewsWithIds.put(R.id.filter, 19)
        }
    }
}
