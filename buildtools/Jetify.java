/*
 * Reads every class entry of the jar named by the first argument, rewrites its type references
 * through a fixed name table with ASM, and writes the result to the same relative path under the
 * folder named by the second argument. Directories and non-class entries are skipped, so resources
 * are not copied. Each class is read, remapped and written on its own, and only the remapper is
 * shared between entries.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Copies the classes of an old library jar into a class folder, pointing its references to the
 * support library's fragment classes at their androidx names, as Gradle's Jetifier does.
 * Arguments: the jar, the class folder.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // Keys and values are JVM internal names with slashes, because that is the form
        // SimpleRemapper matches inside class files.
        Map<String, String> names = Map.of(
                "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
                "android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity",
                "android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager",
                "android/support/v4/app/FragmentTransaction", "androidx/fragment/app/FragmentTransaction");
        SimpleRemapper remapper = new SimpleRemapper(names);
        try (JarFile jar = new JarFile(args[0])) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }
                byte[] bytes;
                try (InputStream in = jar.getInputStream(entry)) {
                    bytes = in.readAllBytes();
                }
                // With flags 0 the writer computes neither frames nor max stack sizes, so those
                // come from the input class as they pass through the remapper.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                // The entry name keeps its package path, e.g. a/b/C.class is written to
                // a/b/C.class under the folder, and mkdirs first creates the missing directories.
                File out = new File(args[1], entry.getName());
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), writer.toByteArray());
            }
        }
    }
}
