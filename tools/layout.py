#!/usr/bin/env python3
"""target/deps-all (test scope) + target/deps-main (runtime scope), both from
dependency:copy-dependencies in repository layout -> target/aar-repo.
Per group:artifact keep the highest version found in deps-all (jar- and aar-typed copies of one
library are mediated separately by Maven). From an .aar take classes.jar and libs/*.jar; a .jar is
taken as is. Each becomes aarlib.<group>:<artifact>[-<lib>]:<version> with a POM without
dependencies. Two aggregate POMs:
  aarlib:android-classpath:1       every library whose group:artifact is in deps-main
  aarlib:android-test-classpath:1  the rest (test-only: ui-test, androidx.test, junit, ...)
Also writes target/aar-manifests/<g>_<a>.xml (each AAR's AndroidManifest.xml, for reference)."""
import os, re, sys, zipfile, shutil

ROOT = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
ALL = os.path.join(ROOT, "target", "deps-all")
MAIN = os.path.join(ROOT, "target", "deps-main")
REPO = os.path.join(ROOT, "target", "aar-repo")
MANI = os.path.join(ROOT, "target", "aar-manifests")
RES = os.path.join(ROOT, "target", "aar-res")
M2 = os.environ.get("M2_REPO", os.path.join(ROOT, "m2"))

def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
_fw_attrs = None
def framework_attrs():
    """android:attr names in Debian's framework-res.apk (API 29)."""
    global _fw_attrs
    if _fw_attrs is None:
        import subprocess
        out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_RES], capture_output=True, text=True).stdout
        _fw_attrs = set(re.findall(r"spec resource 0x01[0-9a-f]+ android:attr/(\w+)", out))
    return _fw_attrs

def aapt1_values(data):
    """AAR res/ is written for aapt2 and API 35; rewrite what Debian's aapt (v1, API 29) rejects."""
    # <attr name="android:lStar"/> in a declare-styleable: the attribute is newer than API 29
    # ("unable to find attribute android:lStar"): drop it (R.styleable.X_android_lStar is then absent)
    def drop(m):
        return b"" if m.group(1).decode() not in framework_attrs() else m.group(0)
    data = re.sub(rb'\s*<attr name="android:(\w+)"\s*/>', drop, data)
    # <attr format="float" name="android:alpha"/>: a format on a framework attr ("already been defined")
    data = re.sub(rb'<attr format="[^"]*" name="(android:\w+)"\s*/>', rb'<attr name="\1"/>', data)
    # <macro name="x">?attr/y</macro> (aapt2 only): ("Found tag macro where item is expected")
    data = re.sub(rb'\s*<macro name="[^"]*">[^<]*</macro>', b"", data)
    # <id name="x"/>  ->  <item name="x" type="id"/>   ("Found tag id where item is expected")
    data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item name="\1" type="id"/>', data)
    data = re.sub(rb'<id name="([^"]+)"\s*>\s*</id>', rb'<item name="\1" type="id"/>', data)
    return data

def scan(src):
    found = {}  # (g, a) -> {v: [paths]}
    for d, _, files in os.walk(src):
        for f in files:
            if not (f.endswith(".jar") or f.endswith(".aar")):
                continue
            rel = os.path.relpath(d, src).split(os.sep)  # g..., a, v
            g, a, v = ".".join(rel[:-2]), rel[-2], rel[-1]
            found.setdefault((g, a), {}).setdefault(v, []).append(os.path.join(d, f))
    return found

def aggregate(aid, entries):
    deps = "\n".join(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>"
                     for g, a, v in entries)
    d = os.path.join(REPO, "aarlib", aid, "1")
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, f"{aid}-1.pom"), "w").write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>\n'
        f"  <groupId>aarlib</groupId><artifactId>{aid}</artifactId><version>1</version><packaging>pom</packaging>\n"
        f"  <dependencies>\n{deps}\n  </dependencies>\n</project>\n")

def main():
    found = scan(ALL)
    main_ga = set(scan(MAIN))
    shutil.rmtree(REPO, ignore_errors=True)
    shutil.rmtree(MANI, ignore_errors=True)
    shutil.rmtree(RES, ignore_errors=True)
    os.makedirs(MANI)
    os.makedirs(RES)
    res_dirs, packages = [], []
    main_e, test_e, dropped = [], [], []
    for (g, a), byv in sorted(found.items()):
        v = sorted(byv, key=vkey)[-1]
        dropped += [f"{g}:{a}:{o}" for o in byv if o != v]
        jars = []  # (artifactId, bytes)
        paths = sorted(byv[v])
        if not any(p.endswith(".aar") for p in paths):
            # a jar that is the classes.jar of an AAR (shim, now or from an earlier run that left it in
            # the local repository): take the AAR itself, for its res/ (library R classes come from aapt)
            for cand in (os.path.join(ROOT, "target", "shim-fetch", "aars", *g.split("."), a, v, f"{a}-{v}.aar"),
                         os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.aar")):
                if os.path.exists(cand):
                    paths = [cand]
                    break
        for path in paths:
            if path.endswith(".aar"):
                with zipfile.ZipFile(path) as z:
                    names = z.namelist()
                    if "classes.jar" in names:
                        jars.append((a, z.read("classes.jar")))
                    for n in names:
                        if n.startswith("libs/") and n.endswith(".jar"):
                            jars.append((f"{a}-libs-{os.path.basename(n)[:-4]}", z.read(n)))
                    if "AndroidManifest.xml" in names:
                        man = z.read("AndroidManifest.xml")
                        open(os.path.join(MANI, f"{g}_{a}.xml"), "wb").write(man)
                        # res/ of the library, for one aapt run with the app's res (--extra-packages)
                        files = [n for n in names if n.startswith("res/") and not n.endswith("/")]
                        if files:
                            pkg = re.search(rb'package="([^"]+)"', man).group(1).decode()
                            dst = os.path.join(RES, f"{g}_{a}")
                            for n in files:
                                os.makedirs(os.path.dirname(os.path.join(dst, n)), exist_ok=True)
                                data = z.read(n)
                                if "/values" in n:
                                    data = aapt1_values(data)
                                open(os.path.join(dst, n), "wb").write(data)
                            res_dirs.append(os.path.join(dst, "res"))
                            if pkg not in packages:
                                packages.append(pkg)
            else:
                jars.append((a + ("-jar" if path.endswith(".jar") and any(p.endswith(".aar") for p in byv[v]) else ""),
                             open(path, "rb").read()))
        for aid, data in jars:
            gid = "aarlib." + g
            d = os.path.join(REPO, *gid.split("."), aid, v)
            os.makedirs(d, exist_ok=True)
            open(os.path.join(d, f"{aid}-{v}.jar"), "wb").write(data)
            open(os.path.join(d, f"{aid}-{v}.pom"), "w").write(
                f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                f"<groupId>{gid}</groupId><artifactId>{aid}</artifactId><version>{v}</version></project>\n")
            (main_e if (g, a) in main_ga else test_e).append((gid, aid, v))
    aggregate("android-classpath", main_e)
    aggregate("android-test-classpath", test_e)
    for name, es in (("classpath-libs.txt", main_e), ("test-classpath-libs.txt", test_e)):
        with open(os.path.join(ROOT, "target", name), "w") as f:
            for g, a, v in es:
                f.write(f"{g}:{a}:{v}\n")
    open(os.path.join(RES, "res-dirs.txt"), "w").write("".join(d + "\n" for d in res_dirs))
    open(os.path.join(RES, "packages.txt"), "w").write(":".join(packages) + "\n")
    print(f"{len(res_dirs)} AARs with res/ ({len(packages)} packages) -> target/aar-res")
    print(f"{len(found)} libraries: {len(main_e)} main jars, {len(test_e)} test-only jars in target/aar-repo; "
          f"older versions dropped: {len(dropped)}")

if __name__ == "__main__":
    main()
