/*
 * Finds the id by reflection: loads the nested class R$type under the context's package name and
 * reads the static int field called name.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;

/**
 * The id of an app resource by its type and name, read from the app's R class (ResourceUtils).
 */
public class ResourceLookup {

    public static int getId(Context context, String type, String name) throws ClassNotFoundException {
        Class<?> r = Class.forName(context.getPackageName() + ".R$" + type);
        try {
            return r.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing field is rethrown as NotFoundException naming type/name.
            throw new Resources.NotFoundException(type + "/" + name);
        }
    }
}
