#!/usr/bin/env python3
"""Android part of the Maven build (run in generate-sources by exec-maven-plugin).

1. Stages the sources listed in tools/build-list.txt, less those that tools/build-excludes/*.txt
   leave out (one file a part), and stubs/java into target/staged/java; src/test/java into
   target/staged/test, less the "-test/..." lines there.
2. Unpacks the classes of the AARs that maven-dependency-plugin copied to target/aars into
   target/classes (compile and runtime scope) and target/test-classes (test scope).
3. Filters the AAR resources for the API 29 framework-res.apk that Debian's aapt2 links against,
   compiles them and src/main/res with aapt2, links them with the merged manifest and writes
   R.java for ch.tutti plus an R class for every other package that the staged code or an AAR uses.
4. Writes the view accessors of kotlinx.android.synthetic (the Kotlin Android Extensions plugin, which
   Kotlin 2 no longer has) for each layout that a staged source imports.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import argparse, glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

A = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
for p, u in (("android", A), ("app", "http://schemas.android.com/apk/res-auto"), ("tools", TOOLS),
             ("aapt", "http://schemas.android.com/aapt"), ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(p, u)
AN = "{%s}" % A


def log(*a):
    print("[android_build]", *a, flush=True)


# ---------------------------------------------------------------- sources
def stage_sources(base, target):
    out = os.path.join(target, "staged", "java")
    shutil.rmtree(out, ignore_errors=True)
    src = os.path.join(base, "src", "main", "java")
    include, exclude = [], []
    lists = [os.path.join(base, "tools", "build-list.txt")]
    lists += sorted(glob.glob(os.path.join(base, "tools", "build-excludes", "*.txt")))
    for line in (l for f in lists for l in open(f)):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        (exclude if line.startswith("-") else include).append(line.lstrip("-").strip().rstrip("/"))
    n = 0

    def excluded(rel):
        return any(rel == e or rel.startswith(e + "/") for e in exclude)

    def copy(root, rel):
        nonlocal n
        dst = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copyfile(os.path.join(root, rel), dst)
        n += 1

    for inc in include:
        path = os.path.join(src, inc)
        if os.path.isfile(path):
            if not excluded(inc):
                copy(src, inc)
        elif os.path.isdir(path):
            for dirpath, _, files in os.walk(path):
                for f in files:
                    if f.endswith((".kt", ".java")):
                        rel = os.path.relpath(os.path.join(dirpath, f), src)
                        if not excluded(rel):
                            copy(src, rel)
        else:
            sys.exit("build-list.txt names %s, which does not exist" % inc)
    stubs = os.path.join(base, "stubs", "java")
    if os.path.isdir(stubs):
        for dirpath, _, files in os.walk(stubs):
            for f in files:
                if f.endswith((".kt", ".java")):
                    copy(stubs, os.path.relpath(os.path.join(dirpath, f), stubs))
    log("staged %d source files" % n)
    # tests: src/test/java less the test files that tools/build-excludes/tests.txt leaves out
    tout = os.path.join(target, "staged", "test")
    shutil.rmtree(tout, ignore_errors=True)
    tsrc = os.path.join(base, "src", "test", "java")
    for dirpath, _, files in os.walk(tsrc):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), tsrc)
            if f.endswith((".kt", ".java")) and not excluded("test/" + rel):
                dst = os.path.join(tout, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copyfile(os.path.join(dirpath, f), dst)
    return out


# ---------------------------------------------------------------- AARs
def aar_list(target):
    res = []
    for scope in ("compile", "runtime", "provided", "test"):
        for f in sorted(glob.glob(os.path.join(target, "aars", scope, "*.aar"))):
            res.append((scope, f))
    return res


def unpack_aars(target, aars):
    done = os.path.join(target, "android", "aars.done")
    key = "\n".join(f for _, f in aars)
    if os.path.exists(done) and open(done).read() == key:
        return
    services = {}
    for scope, aar in aars:
        name = os.path.basename(aar)[:-4]
        ex = os.path.join(target, "android", "aar", name)
        shutil.rmtree(ex, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(ex)
        dest = os.path.join(target, "test-classes" if scope == "test" else "classes")
        os.makedirs(dest, exist_ok=True)
        jars = [os.path.join(ex, "classes.jar")] + sorted(glob.glob(os.path.join(ex, "libs", "*.jar")))
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    if info.is_dir():
                        continue
                    n = info.filename
                    if n.startswith("META-INF/services/"):
                        services.setdefault((dest, n), []).append(z.read(n))
                        continue
                    if n.endswith(".kotlin_module") and os.path.exists(os.path.join(dest, n)):
                        n = n[:-len(".kotlin_module")] + "_" + name + ".kotlin_module"
                    path = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as o:
                        o.write(z.read(info))
    for (dest, n), parts in services.items():
        path = os.path.join(dest, n)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as o:
            o.write(b"\n".join(p.rstrip(b"\n") for p in parts) + b"\n")
    with open(done, "w") as o:
        o.write(key)
    log("unpacked %d AARs" % len(aars))


# ---------------------------------------------------------------- framework symbols
def framework_symbols(framework, target):
    cache = os.path.join(target, "android", "framework-public.txt")
    if not os.path.exists(cache):
        out = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
        syms = sorted(set(m.group(1) + "/" + m.group(2) for m in
                          re.finditer(r"spec resource 0x\w+ android:(\w+)/([\w.]+): flags=(0x\w+)", out)
                          if int(m.group(3), 16) & 0x40000000))
        with open(cache, "w") as o:
            o.write("\n".join(syms))
    return set(open(cache).read().split())


# ---------------------------------------------------------------- resource filtering
REF = re.compile(r"^[@?]\+?(?:\*)?android:(?:(\w+)/)?([\w.]+)$")
NEUTRAL = {"color": "#FF808080", "dimen": "0dp", "drawable": "@android:color/darker_gray", "integer": "0", "bool": "false",
           "string": "", "fraction": "0%", "style": None, "attr": None}


class Filter:
    def __init__(self, fw):
        self.fw = fw
        self.removed_styleable = {}  # styleable -> set of android attr names cut out

    def known_ref(self, value):
        m = REF.match(value.strip())
        if not m:
            return True
        t = m.group(1) or "attr"
        return t + "/" + m.group(2) in self.fw

    def attr_known(self, name):
        return "attr/" + name in self.fw

    def element(self, el):
        changed = self.element_attrs(el)
        for child in list(el):
            if self.element(child):
                changed = True
        return changed

    def values(self, root):
        changed = False
        for child in list(root):
            tag = child.tag
            if tag == "declare-styleable":
                seen = set()
                for a in list(child):
                    n = a.get("name", "")
                    if n in seen:
                        child.remove(a)
                        changed = True
                        continue
                    seen.add(n)
                    if n.startswith("android:") and not self.attr_known(n[8:]):
                        child.remove(a)
                        self.removed_styleable.setdefault(child.get("name"), set()).add(n[8:])
                        changed = True
            elif tag == "style":
                for item in list(child):
                    n = item.get("name", "")
                    if n.startswith("android:") and not self.attr_known(n[8:]):
                        child.remove(item)
                        changed = True
                    elif item.text and not self.known_ref(item.text):
                        m = REF.match(item.text.strip())
                        neutral = NEUTRAL.get(m.group(1) or "attr")
                        if neutral is None:
                            child.remove(item)
                        else:
                            item.text = neutral
                        changed = True
                if not self.known_ref(child.get("parent", "")):
                    child.set("parent", "")
                    changed = True
            else:
                typ = child.get("type") if tag == "item" else tag
                if child.text and not self.known_ref(child.text):
                    m = REF.match(child.text.strip())
                    neutral = NEUTRAL.get(typ) or NEUTRAL.get(m.group(1) or "attr")
                    if neutral is None:
                        root.remove(child)
                    else:
                        child.text = neutral
                    changed = True
                for sub in list(child):
                    if sub.text and not self.known_ref(sub.text):
                        m = REF.match(sub.text.strip())
                        sub.text = NEUTRAL.get(m.group(1) or "attr") or "#FF808080"
                        changed = True
                    if self.element(sub):
                        changed = True
                if self.element_attrs(child):
                    changed = True
        return changed

    def element_attrs(self, el):
        changed = False
        for k in list(el.attrib):
            if (k.startswith(AN) and not self.attr_known(k[len(AN):])) or not self.known_ref(el.attrib[k]):
                del el.attrib[k]
                changed = True
        return changed


MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def filter_res(src, dst, flt):
    shutil.rmtree(dst, ignore_errors=True)
    files = []
    for dirpath, _, names in os.walk(src):
        for n in names:
            files.append(os.path.join(dirpath, n))
    macros = {}
    texts = {}
    for f in files:
        if f.endswith(".xml"):
            t = open(f, encoding="utf-8").read()
            if "<macro" in t:
                for m in MACRO_DEF.finditer(t):
                    macros[m.group(1)] = m.group(2).strip()
                t = MACRO_DEF.sub("", t)
            texts[f] = t
    for _ in range(5):
        for k, v in list(macros.items()):
            if v.startswith("@macro/"):
                macros[k] = macros.get(v[7:], v)
    for f in files:
        rel = os.path.relpath(f, src)
        out = os.path.join(dst, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if f not in texts:
            shutil.copyfile(f, out)
            continue
        t = texts[f]
        if "@macro/" in t:
            t = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
        if "android:" in t:
            try:
                root = ET.fromstring(t.encode("utf-8"))
            except ET.ParseError:
                root = None
            if root is not None:
                folder = os.path.basename(os.path.dirname(f))
                changed = flt.values(root) if folder.startswith("values") else flt.element(root)
                if changed:
                    t = ET.tostring(root, encoding="unicode")
        with open(out, "w", encoding="utf-8") as o:
            o.write(t)


# ---------------------------------------------------------------- manifest merge
def merge_manifest(base, target, aars, package, fw):
    app = ET.parse(os.path.join(base, "src", "main", "AndroidManifest.xml")).getroot()
    app.set("package", package)
    application = app.find("application")
    if application is None:
        application = ET.SubElement(app, "application")

    def key(el):
        return el.tag + "|" + (el.get(AN + "name") or "")

    have = {key(e): e for e in application}
    perms = {key(e) for e in app if e.tag in ("uses-permission", "permission")}
    removed = set()
    for _, aar in aars:
        name = os.path.basename(aar)[:-4]
        mf = os.path.join(target, "android", "aar", name, "AndroidManifest.xml")
        if not os.path.exists(mf):
            continue
        text = open(mf, encoding="utf-8").read().replace("${applicationId}", package)
        root = ET.fromstring(text.encode("utf-8"))
        for el in root:
            if el.tag in ("uses-permission", "permission") and key(el) not in perms:
                perms.add(key(el))
                app.insert(0, el)
        appl = root.find("application")
        if appl is None:
            continue
        for el in appl:
            if el.get("{%s}node" % TOOLS) == "remove":
                removed.add(key(el))
                continue
            k = key(el)
            if k in have:
                if el.tag in ("provider", "service"):
                    names = {key(m) for m in have[k]}
                    for m in el:
                        if key(m) not in names:
                            have[k].append(m)
                continue
            have[k] = el
            application.append(el)
    for el in list(application):
        if key(el) in removed:
            application.remove(el)

    def clean(el):
        for k in list(el.attrib):
            if k.startswith("{%s}" % TOOLS) or (k.startswith(AN) and "attr/" + k[len(AN):] not in fw):
                del el.attrib[k]
        for c in list(el):
            if c.tag in ("queries", "property"):
                el.remove(c)
            else:
                clean(c)
    clean(app)
    out = os.path.join(target, "android", "AndroidManifest.xml")
    ET.ElementTree(app).write(out, encoding="utf-8", xml_declaration=True)
    return out


# ---------------------------------------------------------------- R classes
def r_packages(staged, target, aars, package):
    pkgs = set()
    for dirpath, _, files in os.walk(staged):
        for f in files:
            t = open(os.path.join(dirpath, f), encoding="utf-8", errors="replace").read()
            for m in re.finditer(r"^import\s+([\w.]+)\.R(?:\.\w+)?;?\s*$", t, re.M):
                pkgs.add(m.group(1))
            for m in re.finditer(r"\b((?:[a-z_][\w]*\.)+)R\.(?:id|string|layout|drawable|color|dimen|style|raw|array|menu|navigation|font|xml|anim|animator|attr|plurals|integer|bool|styleable|mipmap)\b", t):
                pkgs.add(m.group(1)[:-1])
            if re.search(r"(?<![\w.])R\.\w+\.\w+", t):
                m = re.search(r"^package\s+([\w.]+)", t, re.M)
                if m and not re.search(r"^import\s+[\w.]+\.R;?\s*$", t, re.M):
                    pkgs.add(m.group(1))
    for _, aar in aars:
        name = os.path.basename(aar)[:-4]
        ex = os.path.join(target, "android", "aar", name)
        rtxt = os.path.join(ex, "R.txt")
        mf = os.path.join(ex, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(mf):
            m = re.search(r'package="([\w.]+)"', open(mf, encoding="utf-8").read())
            if m:
                pkgs.add(m.group(1))
    pkgs.discard(package)
    return sorted(p for p in pkgs if p and not p.startswith(("android.", "java.")) and p != "android")


def restore_styleables(rtxt_lines, removed, android_jar, target):
    """Puts android attrs that API 29 lacks back into the styleables, with their real ids."""
    if not removed:
        return rtxt_lines
    cache = os.path.join(target, "android", "android-attr-ids.txt")
    if not os.path.exists(cache):
        out = subprocess.run(["javap", "-constants", "-cp", android_jar, "android.R$attr"], capture_output=True,
                             text=True).stdout
        with open(cache, "w") as o:
            for m in re.finditer(r"public static final int (\w+) = (-?\d+);", out):
                o.write("%s %d\n" % (m.group(1), int(m.group(2)) & 0xFFFFFFFF))
    ids = dict((n, int(v)) for n, v in (line.split() for line in open(cache)))
    out, i = [], 0
    while i < len(rtxt_lines):
        line = rtxt_lines[i]
        p = line.split()
        i += 1
        if len(p) < 3 or p[0] != "int[]" or p[2] not in removed:
            out.append(line)
            continue
        sty = p[2]
        vals = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", line)]
        members = []
        while i < len(rtxt_lines) and rtxt_lines[i].startswith("int styleable " + sty + "_"):
            q = rtxt_lines[i].split()
            members.append((vals[int(q[3])], q[2]))
            i += 1
        for n in removed[sty]:
            if n in ids:
                members.append((ids[n], sty + "_android_" + n))
        members.sort()
        out.append("int[] styleable %s { %s }" % (sty, ", ".join("0x%08x" % v for v, _ in members)))
        out.extend("int styleable %s %d" % (e, k) for k, (_, e) in enumerate(members))
    return out


def write_r(rtxt_lines, package, extra, outdir):
    types = {}
    for line in rtxt_lines:
        p = line.split(None, 3)
        if len(p) < 4:
            continue
        kind, typ, name, value = p
        if kind == "int[]":
            decl = "public static final int[] %s = { %s };" % (name, value.strip().strip("{}").strip())
        else:
            decl = "public static final int %s = %s;" % (name, value)
        types.setdefault(typ, []).append(decl)
    shutil.rmtree(outdir, ignore_errors=True)

    def write(pkg, body):
        d = os.path.join(outdir, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as o:
            o.write("package %s;\n\n%s" % (pkg, body))

    body = ["public final class R {"]
    for typ in sorted(types):
        decls = types[typ]
        if typ == "styleable" and len(decls) > 1500:
            # keep each static initializer under the 64 KB method limit
            arrays = [d for d in decls if "int[]" in d]
            ints = [d for d in decls if "int[]" not in d]
            chunks = [arrays[i:i + 400] for i in range(0, len(arrays), 400)]
            body.append("  public static class styleable extends styleable%d {" % (len(chunks) - 1))
            body.extend("    " + d for d in ints)
            body.append("  }")
            for i, chunk in enumerate(chunks):
                ext = " extends styleable%d" % (i - 1) if i else ""
                body.append("  public static class styleable%d%s {" % (i, ext))
                body.extend("    " + d for d in chunk)
                body.append("  }")
            continue
        body.append("  public static class %s {" % typ)
        body.extend("    " + d for d in decls)
        body.append("  }")
    body.append("}\n")
    write(package, "\n".join(body))
    for pkg in extra:
        lines = ["public final class R {"]
        for typ in sorted(types):
            lines.append("  public static final class %s extends %s.R.%s {}" % (typ, package, typ))
        lines.append("}\n")
        write(pkg, "\n".join(lines))


# ---------------------------------------------------------------- main
def write_synthetic(staged, base, package, outdir):
    """kotlinx.android.synthetic.main.<layout>: one property a view id, on Activity and Fragment (and on View
    in the .view package), found with findViewById, typed by the view's tag."""
    layouts = set()
    for dirpath, _, files in os.walk(staged):
        for f in files:
            t = open(os.path.join(dirpath, f), encoding="utf-8", errors="replace").read()
            layouts.update(re.findall(r"^import\s+kotlinx\.android\.synthetic\.main\.(\w+)(?:\.view)?\.\*", t, re.M))
    pkgs = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
            "TextureView": "android.view", "WebView": "android.webkit"}
    for name in sorted(layouts):
        views = []
        for el in ET.parse(os.path.join(base, "src", "main", "res", "layout", name + ".xml")).iter():
            vid = el.get(AN + "id", "")
            if vid.startswith("@+id/") or vid.startswith("@id/"):
                tag = el.tag if el.tag not in ("include", "merge", "fragment") else "View"
                views.append((vid.split("/", 1)[1], tag if "." in tag else pkgs.get(tag, "android.widget") + "." + tag))
        pdir = os.path.join(outdir, "kotlinx", "android", "synthetic", "main", name)
        os.makedirs(os.path.join(pdir, "view"), exist_ok=True)
        for sub, recv, body in (("", "android.app.Activity", "findViewById"),
                                ("", "androidx.fragment.app.Fragment", "requireView().findViewById"),
                                ("view", "android.view.View", "findViewById")):
            pkg = "kotlinx.android.synthetic.main." + name + ("." + sub if sub else "")
            out = os.path.join(pdir, sub, recv.rsplit(".", 1)[1] + ".kt")
            with open(out, "w") as o:
                o.write("@file:JvmName(\"%s\")\npackage %s\n\nimport %s.R\n\n" % (
                    name.title().replace("_", "") + recv.rsplit(".", 1)[1], pkg, package))
                for vid, cls in views:
                    o.write("val %s.%s: %s get() = %s(R.id.%s)\n" % (recv, vid, cls, body, vid))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--package", required=True)
    ap.add_argument("--framework", required=True)
    ap.add_argument("--basedir", required=True)
    ap.add_argument("--target", required=True)
    ap.add_argument("--android-jar", required=True)
    args = ap.parse_args()
    base, target = os.path.abspath(args.basedir), os.path.abspath(args.target)
    adir = os.path.join(target, "android")
    os.makedirs(adir, exist_ok=True)
    staged = stage_sources(base, target)
    aars = aar_list(target)
    unpack_aars(target, aars)
    fw = framework_symbols(args.framework, target)
    flt = Filter(fw)

    compiled = os.path.join(adir, "compiled")
    os.makedirs(compiled, exist_ok=True)
    zips = []
    for scope, aar in aars:
        name = os.path.basename(aar)[:-4]
        if name.startswith("com.android.support."):
            # the support library's resources clash with AndroidX's (attr formats); AndroidX's serve both
            continue
        res = os.path.join(adir, "aar", name, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        z = os.path.join(compiled, name + ".zip")
        filtered = os.path.join(adir, "res", name)
        if not os.path.exists(z):
            filter_res(res, filtered, flt)
            subprocess.run(["aapt2", "compile", "--dir", filtered, "-o", z], check=True)
            with open(z + ".styleables", "w") as o:
                for s, names in flt.removed_styleable.items():
                    o.write("%s %s\n" % (s, " ".join(sorted(names))))
            flt.removed_styleable = {}
        zips.append(z)
    removed = {}
    for z in zips:
        for line in open(z + ".styleables"):
            p = line.split()
            removed.setdefault(p[0], set()).update(p[1:])
    app_res = os.path.join(base, "src", "main", "res")
    app_zip = os.path.join(compiled, "app.zip")
    if os.path.exists(app_zip):
        os.remove(app_zip)
    if os.path.isdir(app_res) and os.listdir(app_res):
        subprocess.run(["aapt2", "compile", "--dir", app_res, "-o", app_zip], check=True)
        zips.append(app_zip)

    manifest = merge_manifest(base, target, aars, args.package, fw)
    assets = os.path.join(adir, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for _, aar in aars:
        a = os.path.join(adir, "aar", os.path.basename(aar)[:-4], "assets")
        if os.path.isdir(a):
            shutil.copytree(a, assets, dirs_exist_ok=True)
    if os.path.isdir(os.path.join(base, "src", "main", "assets")):
        shutil.copytree(os.path.join(base, "src", "main", "assets"), assets, dirs_exist_ok=True)
    rtxt = os.path.join(adir, "R.txt")
    cmd = ["aapt2", "link", "-o", os.path.join(adir, "resources.ap_"), "-I", args.framework, "--manifest", manifest,
           "--auto-add-overlay", "--no-version-vectors", "--output-text-symbols", rtxt, "-A", assets]
    for z in zips:
        cmd += ["-R", z]
    if subprocess.run(cmd).returncode:
        sys.exit("aapt2 link failed")
    lines = restore_styleables(open(rtxt).read().splitlines(), removed, args.android_jar, target)
    extra = r_packages(staged, target, aars, args.package)
    write_r(lines, args.package, extra, os.path.join(target, "generated-sources", "r"))
    log("R for %s and %d other packages" % (args.package, len(extra)))
    write_synthetic(staged, base, args.package, os.path.join(target, "generated-sources", "r"))

    tc = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(tc, exist_ok=True)
    with open(os.path.join(tc, "test_config.properties"), "w") as o:
        o.write("android_merged_manifest=%s\n" % manifest)
        o.write("android_merged_assets=%s\n" % assets)
        o.write("android_resource_apk=%s\n" % os.path.join(adir, "resources.ap_"))
        o.write("android_custom_package=%s\n" % args.package)


if __name__ == "__main__":
    main()
