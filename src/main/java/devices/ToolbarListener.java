package devices;

/** Marks a screen with its own toolbar and up navigation. */
public interface ToolbarListener {
}
