/*
 * Inserts into a list with the index clamped to its ends and returns where the item landed, or -1
 * for a null list.
 */
package app.net;

import java.util.List;

public class ListUtils {
    /**
     * e.g. size 3: index 7 appends and returns 3; index -2 inserts at 0.
     */
    public static <T> int insertClamped(int index, List<T> a, T x) {
        if(a != null) {
            if(index < 0) {
                a.add(0, x);
                return 0;
            }
            if(index > (a.size() - 1)) {
                a.add(x);
                return a.size() - 1;
            }
            a.add(index, x);
            return index;
        }
        return -1;
    }
}
