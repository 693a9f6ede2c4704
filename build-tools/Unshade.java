/*
 * Copies a jar entry by entry and rewrites the relocated package prefix wherever it appears in a
 * class file's Utf8 constants; every other byte of every entry is written as read. main skips the
 * run when the output is newer than the input, sends each .class entry through mapClass, and
 * counts the classes that came back as a new array. mapClass parses only the header and the
 * constant pool and copies everything after it unchanged. If anything throws, the half-written
 * output is deleted so the next run rebuilds it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.zip.*;

/**
 * kotlin-maven-plugin before 2.2 runs the plain kotlin-compiler (com.intellij.*), while Kotlin's published
 * compiler plugins such as kotlin-parcelize-compiler are built for kotlin-compiler-embeddable, which moves
 * com.intellij to org.jetbrains.kotlin.com.intellij. This copies such a plugin jar and maps the names back,
 * in each class file's constant pool (JDK only, no library).
 *
 * Usage: java Unshade.java IN.jar OUT.jar
 */
public class Unshade {
    /**
     * Pairs are applied in order with String.replace to each Utf8 constant:
     * "Lorg/jetbrains/kotlin/com/intellij/Foo;" becomes "Lcom/intellij/Foo;", and the dotted pair
     * catches names written with dots.
     */
    static final String[][] MAP = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]), out = Paths.get(args[1]);
        // Strictly newer is required, so equal timestamps still rebuild.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) {
            System.out.println("[unshade] up to date: " + out);
            return;
        }
        // toAbsolutePath keeps getParent from returning null for a bare name such as "out.jar".
        Files.createDirectories(out.toAbsolutePath().getParent());
        int changed = 0;
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (!e.isDirectory() && e.getName().endsWith(".class")) {
                    byte[] mapped = mapClass(data);
                    // mapClass hands back the very same array when no constant changed, so
                    // reference inequality means the class was rewritten.
                    if (mapped != data) changed++;
                    data = mapped;
                }
                // A fresh entry carries only name and time, so ZipOutputStream computes size and
                // CRC from the rewritten bytes; reusing the input entry would carry the old sizes.
                ZipEntry o = new ZipEntry(e.getName());
                o.setTime(e.getTime());
                zout.putNextEntry(o);
                zout.write(data);
                zout.closeEntry();
            }
        } catch (Throwable t) {
            // A partial jar left behind would be newer than the input and pass the up-to-date
            // check.
            Files.deleteIfExists(out);
            throw t;
        }
        System.out.println("[unshade] " + out + ": " + changed + " classes mapped");
    }

    static byte[] mapClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());            // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean any = false;
        // Slot 0 is unused and count is one more than the last index.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { // CONSTANT_Utf8 (names here are ASCII, so modified UTF-8 == UTF-8)
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    String str = new String(s, StandardCharsets.UTF_8), m = str;
                    for (String[] p : MAP) m = m.replace(p[0], p[1]);
                    // Only changed strings are re-encoded, with a new length: each slash prefix
                    // shrinks from 34 to 13 bytes.
                    if (!m.equals(str)) { any = true; s = m.getBytes(StandardCharsets.UTF_8); }
                    out.writeShort(s.length);
                    out.write(s);
                    break;
                }
                case 3: case 4: out.writeInt(in.readInt()); break;
                // Long and Double take two pool slots, so the index skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // Two 2-byte indexes, copied as one int.
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // MethodHandle: a 1-byte reference kind, then a 2-byte index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag has no known length, so the rest of the pool cannot be parsed.
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Returning the input array tells the caller nothing changed.
        if (!any) return b;
        in.transferTo(out);                    // the rest refers to the pool by index only
        out.flush();
        return bos.toByteArray();
    }
}
