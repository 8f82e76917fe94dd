/*
 * Accepts the class files of the given class's nested, inner and anonymous classes: names that
 * start with the class name plus '$' and end in ".class". For "Foo", this matches "Foo$1.class"
 * and "Foo$Bar$Baz.class".
 */
package javatools;

import java.io.File;
import java.io.FilenameFilter;

//
// InnerClassFilter
//

public final class InnerClassFilter implements FilenameFilter {
    
    //
    // constructor
    //
    
    public InnerClassFilter(String className) {
        classPrefix = new StringBuffer().append(className).append('$').toString();
    }
    
    //
    // methods
    //
    
    public final boolean accept(File directory, String name) {
        if (
            name.startsWith(classPrefix) &&
            name.endsWith(".class")
        ) {
            return true;
        }
        return false;
    }
    
    //
    // member data
    //
    
    private String classPrefix = null;
}
