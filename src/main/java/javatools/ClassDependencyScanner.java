/*
 * Walks class files under the classes directory to find every class a starting class needs, adding
 * each one found on disk to the caller's file set and its parent path to the caller's directory
 * set. collectFiles seeds the walk, and collectReferencedFiles asks getDependencies for a class's
 * referenced names, maps each to a class file path and recurses into any new one. collectClassDeps
 * parses one class file, then recurses into its named member classes. All parsing state lives in
 * static fields that each file read resets, so calls must not overlap, and each file's constant
 * pool must be resolved before the next file is opened.
 */
package javatools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
* Creates a list of class files to insert into a JAR file. Starting from a main
* class file, it reads the constant pool, the field and method descriptors and
* the inner classes of each class file and follows every referenced class whose
* class file exists in the classes directory.
*/
public final class ClassDependencyScanner {

	/**
	 * Caller's set of class file paths relative to the classes directory; it also serves as the
	 * visited set that ends the recursion.
	 */
	private static TreeSet files = null;

	/**
	 * Caller's set of parent paths of the collected files.
	 */
	private static TreeSet directories = null;

	/**
	 * Dotted name of the class file being parsed; names equal to it are left out of the
	 * dependencies, and InnerClasses entries are matched against it.
	 */
	private static String currentClass = null;

	/**
	 * Names gathered by the current getDependencies call; the field is given a new set rather than
	 * cleared, so a set already handed to a caller is not changed by later scans.
	 */
	private static TreeSet dependencies = null;

	/**
	 * Simple names of member classes of currentClass; a new set per file keeps an outer scan's
	 * iterator over its own set valid while inner classes are read.
	 */
	private static TreeSet innerClasses = null;

	/**
	 * Constant pool index to UTF-8 text for the file being read, cleared per file.
	 */
	private static TreeMap utf8Constants = new TreeMap();

	/**
	 * Constant pool index of each Class entry to the pool index of its UTF-8 name.
	 */
	private static TreeMap classRefs = new TreeMap();

	/**
	 * Indexes of UTF-8 descriptors from NameAndType entries, fields and methods, which
	 * resolveDependencies scans for class names.
	 */
	private static TreeSet descriptorIndexes = new TreeSet();

	/**
	 * Stream of the class file being parsed; every read method consumes from it in file order.
	 */
	private static DataInputStream input = null;

	/**
	 * Nothing is added when main is not a file under the classes directory. The caller's sets are
	 * kept in static fields so the recursive calls add into them directly, and main is recorded
	 * before the walk begins.
	 */
	public static void collectFiles(String main, TreeSet files,
			TreeSet directories) {
		ClassDependencyScanner.files = files;
		ClassDependencyScanner.directories = directories;

		File f = null;
		if ((f = new File(EnvironmentConfig.classesDir + File.separatorChar + main))
				.isFile()) {
			files.add(main);
			// With separator '/', a main of "app/Main.class" gives index 3 and adds "app"; a file
			// at the root of the classes directory adds no directory.
			int i = -1;
			if ((i = main.lastIndexOf(File.separatorChar)) > -1)
				directories.add(main.substring(0, i));
			collectReferencedFiles(main);
		}
	}

	/**
	 * Depth-first walk: each dependency whose class file exists and is not yet in files is
	 * recorded and then walked itself, so cycles between classes stop at the files check. Names
	 * with no class file under the classes directory are dropped.
	 */
	private static void collectReferencedFiles(String main) {

		String fileName = null;
		String className = null;
		File f = null;
		// Iterating deps while recursing works because each nested getDependencies call assigns a
		// new set to the static field instead of changing this one.
		TreeSet deps = getDependencies(main);
		Iterator i = deps.iterator();

		while (i.hasNext()) {
			className = i.next().toString();
			fileName = ToolsUtil.toClassFilePath(className);

			if ((f = new File(EnvironmentConfig.classesDir + File.separatorChar
					+ fileName)).isFile())
				// first time you've encountered the file
				if (!files.contains(fileName)) {
					files.add(fileName);
					int j = -1;
					// Only the immediate parent path is added, not its ancestors.
					if ((j = fileName.lastIndexOf(File.separatorChar)) > -1) {
						String directory = fileName.substring(0, j);
						directories.add(directory);
					}
					collectReferencedFiles(fileName);
				}
		}
	}

	/**
	 * Returns the dotted names referenced by the class file main and its member classes. Each
	 * class's own name is left out while that class is read, but a member class's reference to its
	 * outer class is kept.
	 */
	public static TreeSet getDependencies(String main) {
		dependencies = new TreeSet();
		return collectClassDeps(main);
	}

	/**
	 * Reading main fills dependencies through resolveDependencies before the member class loop, so
	 * currentClass still names main while main's references are resolved.
	 */
	private static TreeSet collectClassDeps(String main) {
		// currentClass is overwritten here and by each nested call, so the inner class file names
		// are built from outerClass, which keeps naming main.
		currentClass = ToolsUtil.fileToClassName(main);
		String outerClass = currentClass;

		// Copying keeps what has been collected so far while giving this level its own set; after
		// the loop the field holds the newest copy, which holds every name added at every level,
		// and that set is returned.
		dependencies = new TreeSet(dependencies);

		String innerClassName = null;
		String fileName = null;

		TreeSet inners = readInnerClasses(main);
		Iterator i = inners.iterator();
		while (i.hasNext()) {
			innerClassName = i.next().toString();
			// call self recursively for all inner classes
			fileName = ToolsUtil.toClassFilePath(outerClass + "$"
					+ innerClassName);
			collectClassDeps(fileName);
		}

		return dependencies;
	}

	/**
	 * Parses one class file in order and returns the simple names of its member classes, adding
	 * the file's references to dependencies as a side effect. A missing file returns an empty set
	 * and adds nothing.
	 */
	private static TreeSet readInnerClasses(String main) {

		innerClasses = new TreeSet();
		File f = null;

		if ((f = new File(EnvironmentConfig.classesDir + File.separator + main))
				.isFile()) {
			ToolsUtil.fileToClassName(main);
			try {
				input = new DataInputStream(new FileInputStream(f));
				// The header and the class indexes below are read only to move past them; their
				// values are not checked.
				int magic = input.readInt();
				int minorVersion = input.readUnsignedShort();
				int majorVersion = input.readUnsignedShort();
				// The pool must be read first because attribute names and every later lookup index
				// into it.
				readConstantPool();
				int accessFlag = input.readUnsignedShort();
				int thisClassIndex = input.readUnsignedShort();
				int superClassIndex = input.readUnsignedShort();
				skipInterfaces();
				skipFields();
				skipMethods();
				// Class attributes come last in the file and include InnerClasses, which fills
				// innerClasses.
				readAttributes();
				// Resolved before returning because the next file read clears the pool maps.
				resolveDependencies();
				input.close();
				input = null;
			} catch (Exception ioe) {
				// A runtime exception from a pool lookup is caught too, so the stream is closed.
				System.out.println(ioe);
			}

			ToolsUtil.closeStream(input);
		}
		return innerClasses;
	}

	/**
	 * Pool indexes start at 1 and run to count - 1. Only UTF-8, Class and NameAndType entries are
	 * kept; the others are read just to move past their bytes.
	 */
	private static void readConstantPool() throws IOException {
		boolean skipNext = false;

		byte tag = 0;

		Object value = null;

		utf8Constants.clear();
		classRefs.clear();
		descriptorIndexes.clear();
		short constantPoolCount = input.readShort();

		for (int i = 1; i < constantPoolCount; i++) {
			// A Long or Double fills two indexes: with a count of 5 and a Long at index 2, it owns
			// 2 and 3, so i = 3 is skipped with no byte read and index 4 is read next.
			if (skipNext) {
				skipNext = false;
				continue;
			}
			switch (tag = input.readByte()) {
			case 1: // UTF-8
				value = input.readUTF();

				// Keyed by pool index so Class entries, attribute names and descriptor indexes can
				// look the text up.
				utf8Constants.put(new Integer(i), value);
				break;
			case 3: // int
			case 4: // float
				value = input.readInt();
				break;
			case 5: // Long, which takes up two entries
			case 6: // Double
				value = input.readInt();
				value = input.readInt();
				skipNext = true;
				break;
			case 7: // Class
				value = input.readUnsignedShort();

				// Maps the Class entry's index to the index of its internal name, such as
				// "pkg/Foo".
				classRefs.put(new Integer(i), new Integer(value.toString()));
				break;
			case 8: // String
				value = input.readUnsignedShort();
				break;
			case 9: // FieldRef
				value = input.readUnsignedShort();
				value = input.readUnsignedShort();
				break;
			case 10: // MethodRef
				value = input.readUnsignedShort();
				value = input.readUnsignedShort();
				break;
			case 11: // Interface method ref
				value = input.readUnsignedShort();
				value = input.readUnsignedShort();
				break;
			case 12: // Name and type
				// The first index names the member; only the second, its descriptor, is kept for
				// class scanning.
				value = input.readUnsignedShort();
				value = input.readUnsignedShort();
				descriptorIndexes.add(new Integer(value.toString()));
				break;
			case 15: // Method handle: reference kind and reference index
				value = input.readUnsignedByte();
				value = input.readUnsignedShort();
				break;
			case 16: // Method type
				value = input.readUnsignedShort();
				break;
			case 17: // Dynamic
			case 18: // Invoke dynamic: bootstrap method and name and type
				value = input.readUnsignedShort();
				value = input.readUnsignedShort();
				break;
			default:
				System.out.println("\nUnknown constant pool tag " + tag);
			}
		}
	}

	/**
	 * Interface names need no reading here because they are Class entries already in classRefs.
	 */
	private static void skipInterfaces() throws IOException {
		int i = input.readUnsignedShort();

		for (int j = 0; j < i; j++) {
			input.readUnsignedShort();
		}
	}

	/**
	 * Each field is access flags, name index, descriptor index and attributes; the descriptor
	 * index is kept so a type such as "Lpkg/Foo;" counts as a dependency.
	 */
	private static void skipFields() throws IOException {
		int fieldsCount = input.readUnsignedShort();

		for (int i = 0; i < fieldsCount; i++) {
			input.readUnsignedShort();
			input.readUnsignedShort();
			int descriptorIndex = input.readUnsignedShort();
			// Attributes must be consumed before the next field so the stream stays aligned.
			readAttributes();
			descriptorIndexes.add(new Integer(descriptorIndex));
		}
	}

	/**
	 * Same layout as fields; a method descriptor such as "(Lpkg/A;)Lpkg/B;" contributes both
	 * parameter and return types.
	 */
	private static void skipMethods() throws IOException {
		int methodsCount = input.readUnsignedShort();
		for (int i = 0; i < methodsCount; i++) {
			input.readUnsignedShort();
			input.readUnsignedShort();
			int descriptorIndex = input.readUnsignedShort();
			readAttributes();
			descriptorIndexes.add(new Integer(descriptorIndex));
		}
	}

	/**
	 * Attribute names are looked up in utf8Constants, so the constant pool must be read before any
	 * attribute. Each known attribute is parsed field by field, and an unknown one, such as
	 * StackMapTable, is skipped by its length.
	 */
	private static void readAttributes() throws IOException {
		int attributesCount = input.readUnsignedShort();
		for (int i = 0; i < attributesCount; i++) {
			int attributeNameIndex = input.readUnsignedShort();
			int attributeLength = input.readInt();
			String name = utf8Constants.get(new Integer(attributeNameIndex))
					.toString();
			// Each branch reads exactly the attribute's body; Deprecated and Synthetic have a
			// length of zero, so they need no read.
			if (name.equals("AnnotationDefault"))
				readAnnotationDefault();
			else if (name.equals("Code"))
				readCodeAttribute();
			else if (name.equals("ConstantValue"))
				readConstantValueAttribute();
			else if (name.equals("Deprecated"))
				continue;
			else if (name.equals("EnclosingMethod"))
				readEnclosingMethod();
			else if (name.equals("Exceptions"))
				readExceptions();
			else if (name.equals("InnerClasses"))
				readInnerClassesAttribute();
			else if (name.equals("LineNumberTable"))
				readLineNumberTable();
			else if (name.equals("LocalVariableTable"))
				readLocalVariableTable();
			else if (name.equals("LocalVariableTypeTable"))
				readLocalVariableTypeTable();
			else if (name.equals("RuntimeInvisibleAnnotations"))
				readRuntimeInvisibleAnnotations();
			else if (name.equals("RuntimeInvisibleParameterAnnotations"))
				readRuntimeInvisibleParameterAnnotations();
			else if (name.equals("RuntimeVisibleAnnotations"))
				readRuntimeVisibleAnnotations();
			else if (name.equals("RuntimeVisibleParameterAnnotations"))
				readRuntimeVisibleParameterAnnotations();
			else if (name.equals("SourceFile"))
				readSourceFile();
			else if (name.equals("Signature"))
				readSignature();
			else if (name.equals("Synthetic"))
				continue;
			else
				input.skipBytes(attributeLength);
		}
	}

	/**
	 * An annotation element's default is a single element value.
	 */
	private static void readAnnotationDefault() throws IOException {
		readElementValue();
	}

	/**
	 * Skips max stack, max locals and the bytecode, then the exception table, then recurses for
	 * the Code attribute's own attributes such as LineNumberTable.
	 */
	private static void readCodeAttribute() throws IOException {
		input.readUnsignedShort();
		input.readUnsignedShort();
		int codeLength = input.readInt();
		input.skipBytes(codeLength);
		skipExceptionTable();
		readAttributes();
	}

	/**
	 * The constant's pool index is read only to pass it.
	 */
	private static void readConstantValueAttribute() throws IOException {
		int constantValueIndex = input.readUnsignedShort();

	}

	/**
	 * Both indexes are read only to pass them; the enclosing class is a Class entry already in
	 * classRefs.
	 */
	private static void readEnclosingMethod() throws IOException {
		int classIndex = input.readUnsignedShort();
		int methodIndex = input.readUnsignedShort();

	}

	/**
	 * Each thrown exception is a Class entry index, already covered by classRefs, so the indexes
	 * are only consumed.
	 */
	private static void readExceptions() throws IOException {

		int exceptionTableCount = input.readUnsignedShort();

		for (int j = 0; j < exceptionTableCount; j++) {
			int exceptionIndex = input.readUnsignedShort();

		}
	}

	/**
	 * Keeps only member classes whose outer class is the class being read, so a class two levels
	 * deep is found when its direct outer class is scanned, not from the top class.
	 */
	private static void readInnerClassesAttribute() throws IOException {
		int numberOfClasses = input.readUnsignedShort();
		String className = null;
		String innerName = null;
		for (int i = 0; i < numberOfClasses; i++) {
			int innerClassInfoIndex = input.readUnsignedShort();
			int outerClassInfoIndex = input.readUnsignedShort();
			int innerClassNameIndex = input.readUnsignedShort();
			int innerClassAccessFlags = input.readUnsignedShort();

			// only named member classes have both a simple name and an outer class
			if (innerClassNameIndex > 0 && outerClassInfoIndex > 0) {

				// The outer index names a Class entry, which classRefs maps to the index of its
				// UTF-8 name.
				Integer classNameIndex = (Integer) classRefs.get(new Integer(
						outerClassInfoIndex));
				className = utf8Constants.get(classNameIndex).toString();

				// The internal name has slashes, while currentClass is dotted.
				if (className.replace('/', '.').equals(currentClass)) {
					innerName = utf8Constants.get(
							new Integer(innerClassNameIndex)).toString();
					innerClasses.add(innerName);
				}
			}

		}
	}

	/**
	 * Consumed only to pass the table; line numbers are not used.
	 */
	private static void readLineNumberTable() throws IOException {
		int lineNumberTableLength = input.readUnsignedShort();
		for (int i = 0; i < lineNumberTableLength; i++) {
			int startPc = input.readUnsignedShort();
			int lineNumber = input.readUnsignedShort();

		}
	}

	/**
	 * Five two-byte values per entry; local variable types are not scanned for dependencies here.
	 */
	private static void readLocalVariableTable() throws IOException {

		int localVariableTableLength = input.readUnsignedShort();
		for (int i = 0; i < localVariableTableLength; i++) {
			int startPc = input.readUnsignedShort();
			int length = input.readUnsignedShort();
			int nameIndex = input.readUnsignedShort();
			int descriptorIndex = input.readUnsignedShort();
			int index = input.readUnsignedShort();

		}
	}

	/**
	 * Same entry size as LocalVariableTable with a signature index in place of the descriptor
	 * index, read only to pass it.
	 */
	private static void readLocalVariableTypeTable() throws IOException {

		int localVariableTypeTableLength = input.readUnsignedShort();
		for (int i = 0; i < localVariableTypeTableLength; i++) {
			int startPc = input.readUnsignedShort();
			int length = input.readUnsignedShort();
			int nameIndex = input.readUnsignedShort();
			int signatureIndex = input.readUnsignedShort();
			int index = input.readUnsignedShort();

		}
	}

	/**
	 * Annotation type indexes are not resolved, so annotations add no dependencies; they are
	 * walked only to keep the stream aligned.
	 */
	private static void readRuntimeInvisibleAnnotations() throws IOException {
		int numberOfAnnotations = input.readUnsignedShort();
		for (int i = 0; i < numberOfAnnotations; i++) {
			readAnnotation();
		}
	}

	/**
	 * Each parameter holds its own annotation count followed by that many annotations.
	 */
	private static void readRuntimeInvisibleParameterAnnotations()
			throws IOException {
		int numberOfParameters = input.readUnsignedShort();
		for (int i = 0; i < numberOfParameters; i++) {
			int numberOfAnnotations = input.readUnsignedShort();
			for (int j = 0; j < numberOfAnnotations; j++) {
				readAnnotation();
			}
		}
	}

	private static void readRuntimeVisibleAnnotations() throws IOException {
		int numberOfAnnotations = input.readUnsignedShort();
		for (int i = 0; i < numberOfAnnotations; i++) {
			readAnnotation();
		}
	}

	private static void readRuntimeVisibleParameterAnnotations()
			throws IOException {
		int numberOfParameters = input.readUnsignedShort();
		for (int i = 0; i < numberOfParameters; i++) {
			int numberOfAnnotations = input.readUnsignedShort();
			for (int j = 0; j < numberOfAnnotations; j++) {
				readAnnotation();
			}
		}
	}

	private static void readSourceFile() throws IOException {
		int sourceFileIndex = input.readUnsignedShort();
		// utf8 constant ref

	}

	private static void readSignature() throws IOException {
		int signatureIndex = input.readUnsignedShort();
		// utf8 constant ref

	}

	/**
	 * An annotation is a type index and a count of name and value pairs, each value read by
	 * readElementValue.
	 */
	private static void readAnnotation() throws IOException {
		int typeIndex = input.readUnsignedShort();
		// utf8 constant ref
		int numberOfValues = input.readUnsignedShort();
		for (int i = 0; i < numberOfValues; i++) {

			// utf8 constant ref
			int elementNameIndex = input.readUnsignedShort();
			readElementValue();
		}
	}

	/**
	 * Reads one element value, recursing for nested annotations and arrays. An unknown tag is
	 * reported and nothing more is read for it.
	 */
	private static void readElementValue() throws IOException {
		byte tag = input.readByte();

		switch (tag) {
		case 66: // byte element value
		case 67: // char element value
		case 68: // double element value
		case 70: // float element value
		case 73: // int element value
		case 74: // long element value
		case 83: // short element value
		case 84:
		case 90: // boolean element value

		// The tags above fall through to this single pool index read.
		case 115: // utf8 element value
			int constantValueIndex = input.readUnsignedShort();
			return;
		// An enum value carries two indexes, its type name and its constant name.
		case 101: // enum type element value
			int typeNameIndex = input.readUnsignedShort();
			int constNameIndex = input.readUnsignedShort();

			return;
		case 99: // class info element value
			int classInfoIndex = input.readUnsignedShort();

			return;
		case 64: // annotation element value
			readAnnotation();

			return;
		case 91: // array of element values
			// An array of two values reads its count, then two element values, each of which may
			// itself be an array or annotation.
			int numberOfValues = input.readUnsignedShort();
			for (int i = 0; i < numberOfValues; i++) {
				readElementValue();
			}

			return;
		default:
			System.out.println("Unknown element value tag " + tag);
		}
	}

	/**
	 * Each entry is four two-byte values; catch types are Class entries already in classRefs.
	 */
	private static void skipExceptionTable() throws IOException {
		int exceptionTableLength = input.readUnsignedShort();
		for (int i = 0; i < exceptionTableLength; i++) {
			int startPc = input.readUnsignedShort();
			int endPc = input.readUnsignedShort();
			int handlePc = input.readUnsignedShort();
			int catchType = input.readUnsignedShort();

		}
	}

	/**
	 * Turns every Class entry into a dotted name, then every collected descriptor into the class
	 * names it mentions, adding all but currentClass to dependencies.
	 */
	private static void resolveDependencies() {

		Collection values = classRefs.values();
		Iterator i = values.iterator();
		String className = null;
		Integer index = null;
		String dottedName = null;
		while (i.hasNext()) {
			index = (Integer) i.next();
			className = utf8Constants.get(index).toString();
			// Internal names use slashes, so "pkg/Foo" becomes "pkg.Foo".
			dottedName = className.replace('/', '.');
			if (!dottedName.equals(currentClass))
				dependencies.add(dottedName);
		}
		i = descriptorIndexes.iterator();
		String value = null;
		while (i.hasNext()) {
			index = (Integer) i.next();
			value = utf8Constants.get(index).toString();
			addDescriptorClasses(value);
		}
	}

	/**
	 * Scans a descriptor for each 'L' to ';' span. For "(Ljava/lang/String;I)Lpkg/Foo;", the 'L'
	 * at 1 pairs with the ';' at 18, adding "java.lang.String" and jumping to 18; then the 'L' at
	 * 21 adds "pkg.Foo", while '(', 'I' and ')' are passed over.
	 */
	private static void addDescriptorClasses(String currentDescriptor) {
		int length = currentDescriptor.length();
		int i = -1;
		int j = -1;
		String involvedClass = null;
		String dottedName = null;
		for (i = 0; i < length; i++) {
			switch (currentDescriptor.charAt(i)) {
			case 'L':
				if ((j = currentDescriptor.indexOf(';', (i + 1))) > -1) {
					involvedClass = currentDescriptor.substring((i + 1), j);
					dottedName = involvedClass.replace('/', '.');
					if (!dottedName.equals(currentClass))
						dependencies.add(dottedName);

					// Jumping to the ';' keeps letters inside a class name, such as the 'L' in
					// "pkg/Lib", from being read as the start of a new type.
					i = j;
				}
				break;
			default:
				;
			}
		}
	}
}
