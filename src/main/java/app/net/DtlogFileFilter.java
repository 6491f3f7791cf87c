/*
 * Accepts only entries that are regular files, not directories, and whose names end with the
 * exact, case-sensitive suffix .dtlog.
 */
package app.net;

import java.io.File;
import java.io.FileFilter;

public class DtlogFileFilter implements FileFilter {
    public final EventLog parent;

    public DtlogFileFilter(EventLog parent) {
        this.parent = parent;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".dtlog");
    }
}
