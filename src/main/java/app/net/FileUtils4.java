package app.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils4 {

	/**
     * Delete a file or directory and its contents recursively.
     * Stops deleting further children once one of them could not be deleted.
     * @param file The file or directory to delete
     * @return true if the files were deleted or did not exist, false otherwise
     */
    public static boolean deleteRecursive(File file) {
        boolean success = true;
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error. Only the directory's own delete is then
            // tried.
            if(files != null) {
                for(File f : files) {
                    // && short-circuits: after one failure, later children are not attempted and
                    // the directory itself is not deleted.
                    success = success && deleteRecursive(f);
                }
            }
        }
        // A file that does not exist counts as deleted.
        if(!file.exists() || (success && file.delete())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the contents of a File instance and returns it as a string value
     * @param source The source file to read
     * @return An String representing the contents of the file
     * @throws IOException
     */
    public static String readFileToString(File source) throws IOException {
    	final InputStream input = new FileInputStream(source);
    	char[] buffer = new char[8192];
    	// Decodes with the platform default charset.
    	Reader reader = new InputStreamReader(input);
    	StringBuilder result = new StringBuilder();
    	int count;
    	// read returns -1 at end of stream. A return of 0 just appends nothing.
    	while((count = reader.read(buffer)) >= 0) {
    		result.append(buffer, 0, count);
    	}
    	// Closing the reader also closes input.
    	reader.close();
    	return result.toString();
    }
}
