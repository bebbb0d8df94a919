// Stand-in for the data binding runtime's DataBindingComponent, which no registry here serves:
// the generated bindings take one; this app has no binding adapters that need it.
package androidx.databinding

interface DataBindingComponent
