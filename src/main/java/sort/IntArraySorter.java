package sort;

/**
 * Owner of a FirstElementComparator, which only takes it as its constructor argument.
 */
public class IntArraySorter {
}
