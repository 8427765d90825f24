// Stand-in for a Material date picker piece; this app shows no date picker.
package com.google.android.material.datepicker;

public class l_2 {
    public void L() {
    }
}
