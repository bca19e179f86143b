/*
 * Holds five fixed lists of resource attribute ids, one per named element. An attribute's position
 * in its list is its index, so inserting or removing an entry shifts the index of every later
 * entry.
 */
package app.res;

/**
 * Every array is in ascending numeric order; ColorStateListItem and GradientColorItem share their first value.
 */
public final class StyleableAttrs {
    public static final int ColorStateListItem[] = new int[] {
            16843173,
            16843551,
            2130968637
    };

    /**
     * Seven consecutive ids, so index i holds 2130968980 plus i.
     */
    public static final int FontFamily[] = new int[] {
            2130968980,
            2130968981,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130968986
    };

    public static final int FontFamilyFont[] = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968978,
            2130968987,
            2130968988,
            2130968989,
            2130969959
    };

    public static final int GradientColor[] = new int[] {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    public static final int GradientColorItem[] = new int[] {
            16843173,
            16844052
    };
}
