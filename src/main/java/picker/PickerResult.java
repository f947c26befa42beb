package picker;

/** Why a picker (file selector) gave no file: the permission was refused, the user backed out, or it failed. */
public enum PickerResult {
    permissionDenied,
    canceled,
    error
}
