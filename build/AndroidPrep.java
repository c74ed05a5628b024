import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin, "java build/AndroidPrep.java key=value ...").
 *
 * Maven resolves AAR dependencies but can neither unpack them nor put them on a class path.
 * This program:
 *  1. unpacks every AAR (lists written by maven-dependency-plugin:build-classpath),
 *  2. copies the classes of classes.jar (+ libs/*.jar) into target/classes (runtime AARs) or
 *     target/test-classes (test-only AARs, e.g. androidx.test:monitor),
 *  3. prepares the library res/ folders for Debian's aapt (aapt1, API-29 framework):
 *       - drops resource folders qualified -vNN with NN > maxApi,
 *       - inlines <macro> resources (aapt2-only feature used by material >= 1.7),
 *       - strips framework attributes (android:xxx) that the -I framework does not define,
 *       - renames the resources of the old support library (com.android.support / android.arch)
 *         whose names clash with androidx/material resources, so that both AppCompat flavours
 *         keep their own layouts/styles/strings (they embed different class names),
 *  4. runs aapt: resources.ap_ (binary resources for Robolectric), the app R classes,
 *     and R.txt,
 *  5. generates each library's R class from the library's own R.txt with the final ids
 *     (what the Android Gradle plugin does),
 *  6. writes com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidPrep {
    static Map<String, String> opt = new HashMap<>();
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String SUPPORT_STYLE_PREFIX = "SupportLib.";
    static final String SUPPORT_NAME_PREFIX = "supportlib_";

    record Aar(String group, String artifact, Path file, boolean testOnly) {
        String id() { return group + ":" + artifact; }
        boolean support() { return group.startsWith("com.android.support") || group.startsWith("android.arch"); }
    }

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        Path work = Paths.get(opt.get("work"));
        Files.createDirectories(work);
        copySources();
        Path localRepo = Paths.get(opt.get("localRepo")).toAbsolutePath().normalize();
        List<Path> mainList = readList(Paths.get(opt.get("mainAars")));
        List<Path> allList = readList(Paths.get(opt.get("allAars")));
        Set<Path> mainSet = new HashSet<>(mainList);
        List<Aar> aars = new ArrayList<>();
        for (Path p : allList) {
            if (!p.toString().endsWith(".aar")) continue;
            Path rel = localRepo.relativize(p.toAbsolutePath().normalize());
            int n = rel.getNameCount();
            String artifact = rel.getName(n - 3).toString();
            String group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
            aars.add(new Aar(group, artifact, p, !mainSet.contains(p)));
        }

        // 1 + 2: unpack, copy classes
        Path unpacked = work.resolve("aar");
        Path classes = Paths.get(opt.get("classes"));
        Path testClasses = Paths.get(opt.get("testClasses"));
        for (Aar a : aars) {
            Path dir = unpacked.resolve(a.group()).resolve(a.artifact());
            Path stamp = dir.resolve(".stamp");
            String sig = a.file() + "|" + Files.size(a.file()) + "|" + Files.getLastModifiedTime(a.file()).toMillis();
            Path dest = a.testOnly() ? testClasses : classes;
            Path classStamp = work.resolve("stamps").resolve((a.testOnly() ? "test-classes-" : "classes-") + a.group() + "-" + a.artifact());
            if (!(Files.exists(stamp) && Files.readString(stamp).equals(sig))) {
                deleteTree(dir);
                unzip(a.file(), dir);
                Files.writeString(stamp, sig);
                Files.deleteIfExists(classStamp);
            }
            if (!Files.exists(classStamp)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
                for (Path j : jars) extractClasses(j, dest);
                Files.createDirectories(classStamp.getParent());
                Files.writeString(classStamp, sig);
            }
        }
        log("unpacked %d AARs", aars.size());

        // 3: prepare resources
        Set<String> fwAttrs = frameworkPublicAttrs(opt.get("aapt"), opt.get("framework"));
        int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
        List<Aar> resAars = aars.stream().filter(a -> !a.testOnly())
                .filter(a -> Files.isDirectory(unpacked.resolve(a.group()).resolve(a.artifact()).resolve("res")))
                .collect(Collectors.toList());
        Map<String, String> macros = new HashMap<>();
        Map<String, Set<String>> definedBy = new HashMap<>(); // "type/name" -> worlds ("support", "x")
        for (Aar a : resAars) scanRes(unpacked.resolve(a.group()).resolve(a.artifact()).resolve("res"), a.support() ? "support" : "x", macros, definedBy);
        Set<String> renamed = new TreeSet<>();
        if (Boolean.parseBoolean(opt.getOrDefault("renameSupport", "true")))
            for (var e : definedBy.entrySet()) if (e.getValue().size() == 2) renamed.add(e.getKey());
        log("%d macros; %d support-library resources renamed (name clash with androidx/material)", macros.size(), renamed.size());
        Path resOut = work.resolve("res");
        deleteTree(resOut);
        List<Path> resDirs = new ArrayList<>();
        // priority for aapt -S (first wins): app res, androidx/material, then the old support library
        List<Aar> ordered = new ArrayList<>();
        resAars.stream().filter(a -> !a.support()).forEach(ordered::add);
        resAars.stream().filter(Aar::support).forEach(ordered::add);
        Stats stats = new Stats();
        for (Aar a : ordered) {
            Path src = unpacked.resolve(a.group()).resolve(a.artifact()).resolve("res");
            Path dst = resOut.resolve(a.group() + "_" + a.artifact());
            copyRes(src, dst, a.support(), renamed, macros, fwAttrs, maxApi, stats);
            if (Files.isDirectory(dst)) resDirs.add(dst);
        }
        log("res filtered: %d folders dropped (-v%d+), %d framework attrs stripped, %d macro references inlined (see res-filter-report.txt)", stats.droppedDirs, maxApi + 1, stats.strippedAttrs, stats.macroRefs);
        Files.writeString(work.resolve("renamed-support-resources.txt"), String.join("\n", renamed) + "\n");
        List<String> report = new ArrayList<>();
        stats.dropped.forEach(d -> report.add("dropped folder " + d));
        stats.stripped.forEach(s -> report.add("stripped " + s));
        Files.write(work.resolve("res-filter-report.txt"), report);

        // 4: aapt
        Path gen = Paths.get(opt.get("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.ap_");
        // the app manifest less the android: attributes that the linked framework lacks (Robolectric reads the original)
        Document man = parse(Paths.get(opt.get("manifest")));
        Stats manStats = new Stats();
        processXml(man.getDocumentElement(), false, renamed, macros, fwAttrs, manStats);
        Path manifest = work.resolve("AndroidManifest.xml");
        write(man, manifest);
        if (!manStats.stripped.isEmpty()) log("manifest: stripped for aapt %s", manStats.stripped);
        List<String> cmd = new ArrayList<>(List.of(opt.get("aapt"), "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", opt.get("framework"), "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", work.toString()));
        String extra = opt.getOrDefault("extraPackages", "");
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extra); }
        for (String r : opt.get("res").split(",")) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
        String assets = opt.getOrDefault("assets", "");
        if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        Files.writeString(work.resolve("aapt-output.txt"), out);
        if (rc != 0) {
            System.err.println(out);
            throw new RuntimeException("aapt failed (" + rc + "); command in " + work.resolve("aapt-command.txt"));
        }
        log("aapt: %s", apk);

        // 5: library R classes
        Symbols sym = Symbols.read(work.resolve("R.txt"));
        Map<String, Integer> fwAttrIds = frameworkAttrIds(opt.get("androidJar"));
        String appPkg = manifestPackage(Paths.get(opt.get("manifest")));
        Set<String> skip = new HashSet<>(Arrays.asList((appPkg + ":" + extra).split(":")));
        Set<String> renamedR = renamed.stream().map(k -> k.replace('.', '_')).collect(Collectors.toSet());
        // one R class per package; AARs sharing a package (e.g. support-vector-drawable and
        // animated-vector-drawable) get the union of their R.txt
        Map<String, LinkedHashSet<String>> symbolsByPkg = new TreeMap<>();
        Map<String, Boolean> supportPkg = new HashMap<>();
        for (Aar a : aars) {
            Path dir = unpacked.resolve(a.group()).resolve(a.artifact());
            Path rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (skip.contains(pkg)) continue;
            symbolsByPkg.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(Files.readAllLines(rtxt));
            supportPkg.put(pkg, a.support());
        }
        List<String> missing = new ArrayList<>();
        for (var e : symbolsByPkg.entrySet())
            writeLibraryR(e.getKey(), new ArrayList<>(e.getValue()), sym, fwAttrIds, supportPkg.get(e.getKey()) ? renamedR : Set.of(), gen, missing);
        int libs = symbolsByPkg.size();
        Files.write(work.resolve("R-missing-symbols.txt"), missing);
        log("R classes for %d library packages (%d symbols without a resource, see R-missing-symbols.txt)", libs, missing.size());

        // 6: Robolectric test config
        Path cfg = Paths.get(opt.get("testConfig")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        p.setProperty("android_merged_manifest", Paths.get(opt.get("manifest")).toAbsolutePath().toString());
        p.setProperty("android_custom_package", appPkg);
        try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "generated by build/AndroidPrep.java"); }
        log("done in %d ms", System.currentTimeMillis() - t0);
    }

    /** Copies the source roots (sources=a,b) into srcOut, less the pom's exclusion list (excludes=x,y). */
    static void copySources() throws IOException {
        Path out = Paths.get(opt.get("srcOut"));
        deleteTree(out);
        List<String> excludes = Arrays.stream(opt.getOrDefault("excludes", "").split("[,\\s]+"))
                .filter(x -> !x.isEmpty()).collect(Collectors.toList());
        int copied = 0, skipped = 0;
        for (String root : opt.get("sources").split(",")) {
            Path base = Paths.get(root);
            if (!Files.isDirectory(base)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(base)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = base.relativize(f).toString().replace(File.separatorChar, '/');
                if (excludes.stream().anyMatch(x -> rel.equals(x) || rel.startsWith(x.endsWith("/") ? x : x + "/"))) { skipped++; continue; }
                Path d = out.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        log("sources: %d files copied, %d excluded", copied, skipped);
    }

    // ---------------------------------------------------------------- resources

    static class Stats { int droppedDirs, strippedAttrs, macroRefs; List<String> dropped = new ArrayList<>(), stripped = new ArrayList<>(); }

    static final Pattern QUAL_API = Pattern.compile("-v(\\d+)$");

    static String resType(String dirName) { int i = dirName.indexOf('-'); return i < 0 ? dirName : dirName.substring(0, i); }

    static String valuesType(Element el) {
        String tag = el.getTagName();
        switch (tag) {
            case "item": return el.getAttribute("type");
            case "string-array": case "integer-array": case "array": return "array";
            case "declare-styleable": case "eat-comment": case "skip": case "public": return null;
            default: return tag;
        }
    }

    static void scanRes(Path res, String world, Map<String, String> macros, Map<String, Set<String>> definedBy) throws Exception {
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
            for (Path d : dirs) {
                String type = resType(d.getFileName().toString());
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
                    for (Path f : files) {
                        if (type.equals("values")) {
                            Document doc = parse(f);
                            for (Element el : children(doc.getDocumentElement())) {
                                if (world.equals("x") && el.getTagName().equals("declare-styleable"))
                                    for (Element a : children(el)) if (isAttrDefinition(a)) xAttrDefs.add(a.getAttribute("name"));
                                String t = valuesType(el);
                                if (t == null || t.isEmpty()) continue;
                                if (t.equals("macro")) { macros.put(el.getAttribute("name"), el.getTextContent().trim()); continue; }
                                if (world.equals("x") && t.equals("attr")) xAttrDefs.add(el.getAttribute("name"));
                                if (t.equals("attr") || t.equals("id")) continue; // shared by both worlds on purpose
                                definedBy.computeIfAbsent(t + "/" + el.getAttribute("name"), k -> new HashSet<>()).add(world);
                            }
                        } else {
                            String name = f.getFileName().toString();
                            name = name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.'));
                            definedBy.computeIfAbsent(type + "/" + name, k -> new HashSet<>()).add(world);
                        }
                    }
                }
            }
        }
    }

    /** attrs defined by androidx/material; the support library's own definitions of them are dropped (one definition per attr). */
    static Set<String> xAttrDefs = new HashSet<>();

    static boolean isAttrDefinition(Element a) {
        return a.hasAttribute("format") || !children(a).isEmpty();
    }

    static void makeReference(Element a) {
        a.removeAttribute("format");
        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
    }

    static String newName(String type, String name) {
        return type.equals("style") ? SUPPORT_STYLE_PREFIX + name : SUPPORT_NAME_PREFIX + name;
    }

    static final Pattern REF = Pattern.compile("@(\\*?)(anim|animator|array|bool|color|dimen|drawable|font|fraction|integer|interpolator|layout|macro|menu|mipmap|plurals|raw|string|style|transition|xml)/([A-Za-z0-9_.]+)");

    static String rewriteRefs(String v, boolean support, Set<String> renamed, Map<String, String> macros, Stats st) {
        if (v == null || v.indexOf('@') < 0) return v;
        for (int guard = 0; guard < 10 && v.contains("@macro/"); guard++) {
            Matcher m = REF.matcher(v); StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String rep = m.group(0);
                if (m.group(2).equals("macro")) {
                    String mv = macros.get(m.group(3));
                    if (mv == null) throw new IllegalStateException("unknown macro " + m.group(3));
                    rep = mv; st.macroRefs++;
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb); v = sb.toString();
        }
        if (!support) return v;
        Matcher m = REF.matcher(v); StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep = m.group(0);
            if (renamed.contains(m.group(2) + "/" + m.group(3))) rep = "@" + m.group(1) + m.group(2) + "/" + newName(m.group(2), m.group(3));
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void copyRes(Path src, Path dst, boolean support, Set<String> renamed, Map<String, String> macros,
                        Set<String> fwAttrs, int maxApi, Stats st) throws Exception {
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(src)) {
            for (Path d : dirs) {
                String dn = d.getFileName().toString();
                Matcher q = QUAL_API.matcher(dn);
                if (q.find() && Integer.parseInt(q.group(1)) > maxApi) { st.droppedDirs++; st.dropped.add(src.getParent().getFileName() + "/res/" + dn); continue; }
                String type = resType(dn);
                Path outDir = dst.resolve(dn);
                Files.createDirectories(outDir);
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
                    for (Path f : files) {
                        String fn = f.getFileName().toString();
                        if (type.equals("values")) {
                            Document doc = parse(f);
                            processValues(doc, support, renamed, macros, fwAttrs, st);
                            write(doc, outDir.resolve(fn));
                            continue;
                        }
                        String base = fn.indexOf('.') < 0 ? fn : fn.substring(0, fn.indexOf('.'));
                        String ext = fn.substring(base.length());
                        String outName = support && renamed.contains(type + "/" + base) ? newName(type, base) + ext : fn;
                        if (fn.endsWith(".xml")) {
                            Document doc = parse(f);
                            processXml(doc.getDocumentElement(), support, renamed, macros, fwAttrs, st);
                            write(doc, outDir.resolve(outName));
                        } else {
                            Files.copy(f, outDir.resolve(outName), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static boolean unknownFrameworkAttr(String name, Set<String> fwAttrs) {
        return name.startsWith("android:") && !fwAttrs.contains(name.substring(8));
    }

    static void processValues(Document doc, boolean support, Set<String> renamed, Map<String, String> macros, Set<String> fwAttrs, Stats st) {
        Element root = doc.getDocumentElement();
        for (Element el : children(root)) {
            if (el.getTagName().equals("id")) { // <id name=".."/> shorthand: aapt1 wants <item type="id">
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", el.getAttribute("name"));
                root.replaceChild(item, el);
                continue;
            }
            if (el.getTagName().equals("dimen") && el.getTextContent().trim().endsWith("%")) {
                // <dimen>30%</dimen>: aapt2 stores a fraction; aapt1 needs the format spelled out
                Element item = doc.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setAttribute("name", el.getAttribute("name"));
                item.setTextContent(el.getTextContent().trim());
                root.replaceChild(item, el);
                el = item;
            }
            String t = valuesType(el);
            if ("macro".equals(t)) { root.removeChild(el); continue; }
            if ("attr".equals(t) && support && xAttrDefs.contains(el.getAttribute("name"))) { root.removeChild(el); continue; }
            if (el.getTagName().equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(el)) {
                    String an = a.getAttribute("name");
                    if (unknownFrameworkAttr(an, fwAttrs)) { el.removeChild(a); st.strippedAttrs++; st.stripped.add("declare-styleable " + el.getAttribute("name") + " " + an); continue; }
                    if (!seen.add(an)) { el.removeChild(a); continue; }          // aapt1 rejects duplicates
                    if (an.startsWith("android:")) makeReference(a);               // aapt1 rejects (re)defining framework attrs
                    else if (support && xAttrDefs.contains(an)) makeReference(a);  // androidx/material definition wins
                }
                continue;
            }
            if (t == null) continue;
            String name = el.getAttribute("name");
            if (support && t.equals("style") && !el.hasAttribute("parent") && name.contains(".")) {
                // the implicit (dotted-name) parent must stay the support library's style
                String implicit = name.substring(0, name.lastIndexOf('.'));
                if (renamed.contains("style/" + implicit) || renamed.contains("style/" + name))
                    el.setAttribute("parent", renamed.contains("style/" + implicit) ? newName("style", implicit) : implicit);
            }
            if (support && renamed.contains(t + "/" + name)) el.setAttribute("name", newName(t, name));
            if (t.equals("style")) {
                String parent = el.getAttribute("parent");
                if (support && !parent.isEmpty()) {
                    String pn = parent.startsWith("@style/") ? parent.substring(7) : parent;
                    if (!pn.startsWith("@") && !pn.startsWith("android:") && renamed.contains("style/" + pn)) el.setAttribute("parent", newName("style", pn));
                }
                for (Element item : children(el))
                    if (unknownFrameworkAttr(item.getAttribute("name"), fwAttrs)) { el.removeChild(item); st.strippedAttrs++; st.stripped.add("style " + name + " item " + item.getAttribute("name")); }
            }
            rewriteText(el, support, renamed, macros, st);
        }
    }

    static void rewriteText(Node n, boolean support, Set<String> renamed, Map<String, String> macros, Stats st) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
                String v = c.getNodeValue(), nv = rewriteRefs(v, support, renamed, macros, st);
                if (!v.equals(nv)) c.setNodeValue(nv);
            } else if (c.getNodeType() == Node.ELEMENT_NODE) {
                rewriteText(c, support, renamed, macros, st);
            }
        }
    }

    static void processXml(Element el, boolean support, Set<String> renamed, Map<String, String> macros, Set<String> fwAttrs, Stats st) {
        NamedNodeMap attrs = el.getAttributes();
        List<Attr> remove = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !fwAttrs.contains(a.getLocalName())) { remove.add(a); continue; }
            String v = a.getValue(), nv = rewriteRefs(v, support, renamed, macros, st);
            // aapt1 needs an id declared before it is referenced; aapt2 does not care about the order
            if (nv.startsWith("@id/")) nv = "@+id/" + nv.substring(4);
            if (!v.equals(nv)) a.setValue(nv);
            // <aapt:attr name="android:xxx"> inline resources
            if (a.getName().equals("name") && "http://schemas.android.com/aapt".equals(el.getNamespaceURI()) && unknownFrameworkAttr(v, fwAttrs))
                throw new IllegalStateException("aapt:attr for unknown framework attribute " + v);
        }
        for (Attr a : remove) { el.removeAttributeNode(a); st.strippedAttrs++; st.stripped.add("<" + el.getTagName() + "> " + a.getName()); }
        for (Element c : children(el)) processXml(c, support, renamed, macros, fwAttrs, st);
        rewriteText(el, support, renamed, macros, st);
    }

    // ---------------------------------------------------------------- R classes

    static class Symbols {
        Map<String, String> ids = new HashMap<>();               // "type/name" -> 0x7f...
        Map<String, Integer> attrIds = new HashMap<>();          // attr name ("android:foo" or "foo") -> id
        static Symbols read(Path rtxt) throws IOException {
            Symbols s = new Symbols();
            Map<String, int[]> arrays = new HashMap<>();
            List<String[]> indexes = new ArrayList<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                if (p[0].equals("int[]")) {
                    String body = p[3].replaceAll("[{}\\s]", "");
                    arrays.put(p[2], body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).mapToInt(x -> Integer.decode(x)).toArray());
                } else if (p[1].equals("styleable")) {
                    indexes.add(new String[]{p[2], p[3]});
                } else {
                    s.ids.put(p[1] + "/" + p[2], p[3]);
                    if (p[1].equals("attr")) s.attrIds.put(p[2], Integer.decode(p[3]));
                }
            }
            // framework attrs used by the merged styleables
            for (String[] ix : indexes) {
                String entry = ix[0];
                for (var e : arrays.entrySet()) {
                    if (entry.startsWith(e.getKey() + "_android_")) {
                        String attr = entry.substring(e.getKey().length() + 9);
                        int idx = Integer.parseInt(ix[1]);
                        if (idx < e.getValue().length) s.attrIds.putIfAbsent("android:" + attr, e.getValue()[idx]);
                    }
                }
            }
            return s;
        }
    }

    static void writeLibraryR(String pkg, List<String> lines, Symbols sym, Map<String, Integer> fwAttrIds, Set<String> renamed,
                              Path gen, List<String> missing) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        Map<String, List<String>> styleables = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            if (p[0].equals("int[]")) { styleables.put(p[2], new ArrayList<>()); continue; }
            if (p[1].equals("styleable")) continue;
            String key = p[1] + "/" + p[2];
            if (!seen.add(key)) continue;
            String lookup = renamed.contains(key) ? p[1] + "/" + newName(p[1], p[2]).replace('.', '_') : key;
            String id = sym.ids.get(lookup);
            if (id == null) { missing.add(pkg + " " + key); id = "0"; }
            byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add("    public static int " + p[2] + " = " + id + ";");
        }
        // styleable attribute names, from "int styleable <Styleable>_<attr> <index>"
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4 || p[0].equals("int[]") || !p[1].equals("styleable")) continue;
            String entry = p[2], best = null;
            for (String s : styleables.keySet()) if (entry.startsWith(s + "_") && (best == null || s.length() > best.length())) best = s;
            if (best == null) continue;
            String attr = entry.substring(best.length() + 1);
            if (attr.startsWith("android_")) attr = "android:" + attr.substring(8);
            if (!styleables.get(best).contains(attr)) styleables.get(best).add(attr);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/* Generated by build/AndroidPrep.java from the library's R.txt. */\npackage ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (var e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
            for (String l : e.getValue()) sb.append("  ").append(l).append('\n');
            sb.append("  }\n");
        }
        if (!styleables.isEmpty()) {
            sb.append("  public static final class styleable {\n    private styleable() {}\n");
            for (var e : styleables.entrySet()) {
                List<long[]> attrs = new ArrayList<>(); // [id, originalPosition]
                List<String> names = e.getValue();
                for (int i = 0; i < names.size(); i++) {
                    String a = names.get(i);
                    Integer id = a.startsWith("android:") ? fwAttrIds.getOrDefault(a.substring(8), sym.attrIds.get(a)) : sym.attrIds.get(a);
                    if (id == null) { missing.add(pkg + " styleable " + e.getKey() + " attr " + a); id = 0; }
                    attrs.add(new long[]{id & 0xffffffffL, i});
                }
                List<Integer> order = IntStream.range(0, attrs.size()).boxed()
                        .sorted(Comparator.comparingLong(i -> attrs.get(i)[0])).collect(Collectors.toList());
                sb.append("    public static final int[] ").append(e.getKey()).append(" = { ");
                sb.append(order.stream().map(i -> String.format("0x%08x", attrs.get(i)[0])).collect(Collectors.joining(", "))).append(" };\n");
                for (int k = 0; k < order.size(); k++) {
                    String a = names.get(order.get(k));
                    sb.append("    public static int ").append(e.getKey()).append('_').append(a.replace(':', '_')).append(" = ").append(k).append(";\n");
                }
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static Map<String, Integer> frameworkAttrIds(String androidJar) throws Exception {
        Map<String, Integer> m = new HashMap<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidJar).toUri().toURL()}, null)) {
            Class<?> c = Class.forName("android.R$attr", false, cl);
            for (var f : c.getDeclaredFields())
                if (f.getType() == int.class && java.lang.reflect.Modifier.isStatic(f.getModifiers())) m.put(f.getName(), f.getInt(null));
        }
        return m;
    }

    static Set<String> frameworkPublicAttrs(String aapt, String framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Set<String> s = new HashSet<>();
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) { Matcher m = pat.matcher(line); if (m.find()) s.add(m.group(1)); }
        }
        if (p.waitFor() != 0 || s.isEmpty()) throw new RuntimeException("cannot read framework attributes from " + framework);
        return s;
    }

    // ---------------------------------------------------------------- utilities

    static String manifestPackage(Path manifest) throws Exception {
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    static DocumentBuilder builder;
    static Document parse(Path f) throws Exception {
        if (builder == null) {
            DocumentBuilderFactory f1 = DocumentBuilderFactory.newInstance();
            f1.setNamespaceAware(true);
            builder = f1.newDocumentBuilder();
        }
        return builder.parse(f.toFile());
    }

    static Transformer transformer;
    static void write(Document doc, Path out) throws Exception {
        if (transformer == null) transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream os = Files.newOutputStream(out)) { transformer.transform(new DOMSource(doc), new StreamResult(os)); }
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
        return l;
    }

    static List<Path> readList(Path f) throws IOException {
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + n);
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }

    static void log(String fmt, Object... a) { System.out.println("[android-prep] " + String.format(fmt, a)); }
}
