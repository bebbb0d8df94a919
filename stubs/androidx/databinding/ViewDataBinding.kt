// Stand-in for the data binding runtime's ViewDataBinding, which no registry here serves: a small
// working replacement with the members that the generated binding and the app call.
package androidx.databinding

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

abstract class ViewDataBinding(component: DataBindingComponent?, val root: View, localFieldCount: Int) {
    private val observed = arrayOfNulls<LiveData<*>>(localFieldCount)
    private val observers = Array(localFieldCount) { slot ->
        Observer<Any?> { if (onFieldChange(slot, observed[slot], 0)) requestRebind() }
    }
    private var lifecycleOwner: LifecycleOwner? = null
    private var rebindPending = false
    private val handler = Handler(Looper.getMainLooper())

    abstract fun invalidateAll()

    abstract fun hasPendingBindings(): Boolean

    protected abstract fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean

    protected abstract fun executeBindings()

    /** Schedules one executePendingBindings on the main looper. */
    protected fun requestRebind() {
        synchronized(this) {
            if (rebindPending) return
            rebindPending = true
        }
        // Posts whatever the lifecycle owner's state is, unlike the library, which skips the
        // rebind until the owner is at least started.
        handler.post {
            synchronized(this) { rebindPending = false }
            executePendingBindings()
        }
    }

    fun executePendingBindings() {
        while (hasPendingBindings()) executeBindings()
    }

    /**
     * Only stores the owner, so LiveData registered earlier stays unobserved, whereas the library
     * moves existing observers to the new owner.
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    /** Observes liveData in the slot in place of the one observed there before. */
    protected fun updateLiveDataRegistration(localFieldId: Int, liveData: LiveData<*>?) {
        if (observed[localFieldId] === liveData) return
        observed[localFieldId]?.removeObserver(observers[localFieldId])
        observed[localFieldId] = liveData
        val owner = lifecycleOwner
        if (liveData != null && owner != null) {
            @Suppress("UNCHECKED_CAST")
            (liveData as LiveData<Any?>).observe(owner, observers[localFieldId])
        }
    }

    /** Nothing in this app registers property callbacks, so there is no one to notify. */
    fun notifyPropertyChanged(fieldId: Int) {}

    companion object {
        /** The SDK level. */
        @JvmField
        val SDK_INT = Build.VERSION.SDK_INT

        fun getColorFromResource(view: View, resourceId: Int): Int = view.context.getColor(resourceId)

        /**
         * Puts each view tagged binding_N (the root: layout/NAME_N) in slot N, and each view whose
         * id is in viewsWithIds in the slot given there.
         */
        fun mapBindings(
            component: DataBindingComponent?, root: View, numBindings: Int, includes: Any?,
            viewsWithIds: SparseIntArray?
        ): Array<Any?> {
            val bindings = arrayOfNulls<Any?>(numBindings)
            mapBindings(root, bindings, viewsWithIds)
            return bindings
        }

        private fun mapBindings(view: View, bindings: Array<Any?>, viewsWithIds: SparseIntArray?) {
            val tag = view.tag as? String
            val slot = if (tag != null && (tag.startsWith("binding_") || tag.startsWith("layout/"))) {
                tag.substringAfterLast('_').toInt()
            } else {
                viewsWithIds?.get(view.id, -1) ?: -1
            }
            if (slot >= 0) bindings[slot] = view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) mapBindings(view.getChildAt(i), bindings, viewsWithIds)
            }
        }
    }
}
