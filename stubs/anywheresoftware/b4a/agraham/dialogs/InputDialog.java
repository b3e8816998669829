// Stand-in for the dialogs library: main only creates a CustomDialog and never shows it.
package anywheresoftware.b4a.agraham.dialogs;

public class InputDialog {
    public static class CustomDialog {
    }
}
