package javatools;

import java.io.File;
import java.io.FilenameFilter;

//
// FileOnlyFilter
//

public final class FileOnlyFilter implements FilenameFilter {
    
    //
    // methods
    //
    
    // return whether 'name' within 'directory' is a regular file
    
    public final boolean accept(File directory, String name) {
        // The path is rebuilt from the directory and the name, because the name alone would be
        // resolved against the working directory.
        String fullPath = new StringBuffer(directory.getPath()).append(File.separatorChar).append(name).toString();
        File file = new File(fullPath);
        return file.isFile();
    }
}
