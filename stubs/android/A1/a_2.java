// Stand-in for Material's chip-to-group link: set on a chip (its field j) when a ChipGroup takes it;
// b_2 is that group's checkable set.
package A1;

public final class a_2 implements E0.i_2 {
    public final E0.a_2 b_2;

    public a_2(E0.a_2 group) {
        this.b_2 = group;
    }
}
