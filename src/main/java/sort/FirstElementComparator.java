/*
 * Orders int arrays by first element, ascending: comparing {3} with {5} returns 3 - 5 = -2. Empty
 * arrays throw.
 */
package sort;

import java.util.Comparator;

public class FirstElementComparator implements Comparator<int[]> {

    public FirstElementComparator(IntArraySorter owner) {}

    @Override
    public int compare(int[] first, int[] second) {
        return first[0] - second[0];
    }
}
