package app.screens;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import com.google.android.material.internal.CheckableGroup;
import com.google.android.material.internal.MaterialCheckable;

/**
 * kind 0 reloads products when a toggle changes. Any other kind relays a Chip's state change.
 */
public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {
        public final int kind;
        public final Object target;

        public ChipCheckListener(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (this.kind != 0) {
                Chip chip = (Chip)this.target;
                MaterialCheckable.OnCheckedChangeListener internalListener = chip.onCheckedChangeListenerInternal;
                if (internalListener != null) {
                    CheckableGroup chipGroup = ((CheckableGroup.MemberListener) internalListener).group;
                    // The group is updated first; its listener is told only when the checked set
                    // changed.
                    boolean changed = isChecked ? chipGroup.checkInternal(chip) : chipGroup.uncheckInternal(chip, chipGroup.selectionRequired);
                    if (changed) {
                        chipGroup.onCheckedStateChanged();
                    }
                }

                // The chip's own listener is notified after the group has been updated.
                CompoundButton.OnCheckedChangeListener listener = chip.onCheckedChangeListener;
                if (listener != null) {
                    listener.onCheckedChanged(button, isChecked);
                }
            } else {
                // A page still loading for the old filter must not hold back this reload.
                ((ProductsFragment)this.target).loading = false;
                ((ProductsFragment)this.target).loadProducts(true);
            }
        }
    }
