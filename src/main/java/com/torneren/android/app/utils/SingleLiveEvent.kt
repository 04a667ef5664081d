/*
 * One pending flag, set by setValue and cleared atomically by the observer wrapper, lets each
 * value through only once across all observers.
 */
package com.torneren.android.app.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events (navigation, dialogs): each value reaches observers once, and is not
 * delivered again when an observer re-subscribes, e.g. after a configuration change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /** Set by each new value, cleared by the first observer that receives it. */
    private val pending = AtomicBoolean(false)

    /**
     * With several observers, only the first to run receives a value; the others are skipped
     * because the flag has already been cleared.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    /**
     * postValue ends in setValue on the main thread, so posted values set the flag as well.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
