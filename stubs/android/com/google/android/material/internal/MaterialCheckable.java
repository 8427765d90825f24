// Stand-in for Material's checkable member type: its internal check listener is what a chip holds
// (onCheckedChangeListenerInternal) to reach the group it belongs to (CheckableGroup.MemberListener).
package com.google.android.material.internal;

public interface MaterialCheckable {
    /**
     * Declares no method, unlike the library's generic listener, which is told of each check
     * change.
     */
    interface OnCheckedChangeListener {
    }
}
