package app.screens;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import E0.a_2;
import E0.i_2;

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
                i_2 internalListener = chip.j;
                if (internalListener != null) {
                    a_2 chipGroup = ((A1.a_2) internalListener).b_2;
                    // The group call through j runs first. d() runs only when that call returns
                    // true.
                    boolean z = isChecked ? chipGroup.a(chip) : chipGroup.e(chip, chipGroup.e);
                    if (z) {
                        chipGroup.d();
                    }
                }

                // Listener i is notified after the group has been updated.
                CompoundButton.OnCheckedChangeListener listener = chip.i;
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
