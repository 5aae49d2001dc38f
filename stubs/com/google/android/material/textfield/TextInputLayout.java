// Stand-in for Material Components (not available here): a text input layout; n is its edit text.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public View n;
}
