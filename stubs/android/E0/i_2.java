// Stand-in for Material's checkable-group member listener type: what a chip holds (field j) to
// reach the group it belongs to (A1.a_2).
package E0;

public interface i_2 {
}
