package ja.burhanrashid52.photoeditor;

/**
 * Stand-in for a photo editor's layer kinds.
 */
public enum ViewType {
    /**
     * The library also defines text, brush and emoji kinds.
     */
    IMAGE
}
