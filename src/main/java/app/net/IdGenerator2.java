/*
 * Builds IDs from the current millisecond: a "t" prefix when useTypeId is false, a typeId suffix
 * otherwise.
 */
package app.net;

public class IdGenerator2 {
    public static String generateId(boolean useTypeId, String typeId) {
        if (!useTypeId) {
            return "t" + System.currentTimeMillis();
        }
        return System.currentTimeMillis() + typeId;
    }
}
