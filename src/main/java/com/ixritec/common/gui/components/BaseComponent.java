package com.ixritec.common.gui.components;

import android.app.Activity;
import android.view.View;

// Base class for all UI components that needs access to Activity
public abstract class BaseComponent {

    /**
     * Called with the host activity and the view to bind to; detach undoes the binding.
     */
    public abstract void attach(Activity activity, View view);

    public abstract void detach();

}
