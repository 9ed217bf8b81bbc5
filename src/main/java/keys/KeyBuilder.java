package keys;

/** Builds the per-widget preference keys: widget 42 and "deviceName" give "42deviceName". */
public final class KeyBuilder {
    public static String build(StringBuilder builder, int widgetId, String suffix) {
        builder.append(widgetId);
        builder.append(suffix);
        return builder.toString();
    }
}
