package app.net

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class DataBindingItemBinder<T,DB : ViewDataBinding> : BaseItemBinder<T, DataBindingItemBinder.BindingViewHolder<DB>>() {

     /**
      * The base holder wraps binding.root as its item view, and the binding stays reachable for
      * typed access. Its getter takes another JVM name: BaseViewHolder has a getBinding() of its own.
      */
     class BindingViewHolder<DB:ViewDataBinding>(@get:JvmName("getDataBinding") val binding:DB):BaseViewHolder(binding.root)

     abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int):DB

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<DB> {
        // The inflater uses the parent's context, so the parent's theme applies.
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = createBinding(layoutInflater, parent, viewType)
        return BindingViewHolder(binding)
    }

}
