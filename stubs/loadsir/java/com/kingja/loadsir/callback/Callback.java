/* Stand-in for LoadSir (com.kingja.loadsir, not served): the base of a load-state view, which names its layout. */
package com.kingja.loadsir.callback;

public abstract class Callback {

    /** The layout shown for this state. */
    protected abstract int onCreateView();
}
