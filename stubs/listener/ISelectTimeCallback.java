package listener;

/**
 * Stand-in for Android-PickerView's ISelectTimeCallback (com.bigkoo.pickerview.listener, not served
 * under this package-stripped name): WheelTime calls it after any of its wheels changes.
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
