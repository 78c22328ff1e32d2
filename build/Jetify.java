/*
 * Copies the jar named by the first argument to the path named by the second, one entry at a time.
 * Each .class entry is read with ASM and written again through a ClassRemapper. That remapper
 * renames every type reference by the first MAP prefix it starts with. Every other entry is
 * written back byte for byte under the same name.
 */
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites a jar's android.support references to androidx, as the Android Gradle plugin's Jetifier does. */
public class Jetify {
    /**
     * Order matters because the first matching prefix wins. Single classes come before their
     * package prefix. For example, android/support/v4/app/NotificationCompat goes to
     * androidx/core/app, while android/support/v4/app/Fragment falls through to the package entry
     * and becomes androidx/fragment/app/Fragment.
     */
    static final String[][] MAP = {
        {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
        {"android/support/v4/app/NotificationManagerCompat", "androidx/core/app/NotificationManagerCompat"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/JobIntentService", "androidx/core/app/JobIntentService"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/WakefulBroadcastReceiver", "androidx/legacy/content/WakefulBroadcastReceiver"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/widget/CardView", "androidx/cardview/widget/CardView"},
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/customtabs/CustomTabs", "androidx/browser/customtabs/CustomTabs"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // The match is a plain string prefix, so nested and longer names follow their
                    // outer class. android/support/v4/app/NotificationCompat$Builder becomes
                    // androidx/core/app/NotificationCompat$Builder, and the CustomTabs prefix also
                    // covers CustomTabsIntent.
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                // Names that match no entry, such as java/lang/String, are returned unchanged.
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads only the current entry's bytes, up to its end. Directory entries give an
                // empty array.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 mean ASM computes no frames or max sizes. The values read from the
                    // class are written back, which holds because only names change.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // Only the name is copied into a new entry, so the time and other attributes of
                // the source entry are not carried over.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
