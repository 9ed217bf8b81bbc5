package app.purchase;

/**
 * Entries are read by position, so their order must not change.
 */
public abstract class AttributeIds {
    // Attribute resource ids of a styleable
    public static final int[] attrIds = {2130903876, 2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884, 2130903885, 2130903886, 2130903887};
}
