/*
 * Turns the AARs under target/aars into class folders and one aapt run. main reads aars/main first
 * and remembers each file name, then reads aars/test, where an AAR whose name matches a main one
 * is skipped. expand fills two shared lists from the main AARs only: kept resource folders and
 * library packages. These become extra -S folders and the --extra-packages value, and a nonzero
 * aapt exit stops the step with an exception.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step for Maven: expands the AARs that copy-dependencies left in target/aars into the class
 * folders (main into target/classes, test-only into target/test-classes), keeps their res/ and runs
 * Debian's aapt to make R for the app and every library package, and target/resources.ap_.
 * Usage: java build/AarTool.java target
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> mainNames = new HashSet<>();
        for (Path aar : list(target.resolve("aars/main"))) {
            mainNames.add(aar.getFileName().toString());
            expand(aar, target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
        }
        // The nulls mean a test-only AAR contributes only its jars, with no resources and no R
        // package.
        for (Path aar : list(target.resolve("aars/test"))) {
            if (!mainNames.contains(aar.getFileName().toString())) {
                expand(aar, target.resolve("test-classes"), null, null, null);
            }
        }
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", "src/main/res"));
        // Library folders follow src/main/res in sorted AAR file-name order; --auto-add-overlay
        // lets them add resources the earlier folders lack.
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        // Libraries with packages a.b and c.d give "a.b:c.d", so R is also generated under each.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * A missing folder yields an empty list, so either aars folder may be absent; sorting keeps
     * unpack and -S order the same between runs.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (var s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
    }

    static void expand(Path aar, Path classes, Path resRoot, List<String> resDirs, List<String> packages) throws IOException {
        // For example, lib-1.0.aar keeps its resources under aar-res/lib-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path res = resRoot == null ? null : resRoot.resolve(name);
        String manifest = "";
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip.getInputStream(e), classes);
                } else if (res != null && n.startsWith("res/")) {
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only values XML is rewritten, and only the exact text <id name=; all other
                    // resource files are copied byte for byte.
                    if (n.endsWith(".xml") && n.startsWith("res/values")) {
                        data = new String(data, "UTF-8").replaceAll("<id name=", "<item type=\"id\" name=").getBytes("UTF-8");
                    }
                    Path out = res.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                } else if (n.equals("AndroidManifest.xml")) {
                    manifest = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                } else if (n.equals("R.txt")) {
                    // An empty or absent R.txt leaves hasR false, so that library gets no extra R
                    // package.
                    hasR = zip.getInputStream(e).readAllBytes().length > 0;
                }
            }
        }
        // Entry names keep their res/ prefix, so this folder exists only if some res file was
        // written.
        if (res != null && Files.isDirectory(res.resolve("res"))) {
            resDirs.add(res.resolve("res").toString());
        }
        // Takes the first package attribute in the manifest text; with no manifest the text stays
        // empty and nothing is added.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (packages != null && hasR && m.find()) {
            packages.add(m.group(1));
        }
    }

    /**
     * zin is left open, because closing it would also close the ZipFile's entry stream. Without
     * skipping MANIFEST.MF, each jar's manifest would replace the previous one in classes.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) {
                continue;
            }
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
