// Stand-in for Material's custom end icon of a text field; no field of this app has one.
package support;

public class IconAction {
    public void perform() {
    }
}
