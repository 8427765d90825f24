// Stand-in for Material's ChipGroup.OnCheckedStateChangeListener: the checked chip ids (Integer).
package chips;

import java.util.ArrayList;

public interface CheckedChangeListener {
    /**
     * No group argument, unlike the library's listener, which also gets the ChipGroup.
     */
    void onCheckedChanged(ArrayList checkedIds);
}
