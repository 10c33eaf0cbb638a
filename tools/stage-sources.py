#!/usr/bin/env python3
"""generate-sources step: target/build-src <- src/main/java less the files named in out-of-build.txt
(one path a line, relative to src/main/java, then a tab or spaces and the reason; # starts a comment).
Files are hard-linked (copied where a link fails), so the compilers see only what is in the build;
target/classes is cleared for the same reason."""
import os, shutil, sys
ROOT = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
SRC = os.path.join(ROOT, "src", "main", "java")
DST = os.path.join(ROOT, "target", "build-src")
out = set()
for line in open(os.path.join(ROOT, "out-of-build.txt"), encoding="utf-8"):
    line = line.strip()
    if line and not line.startswith("#"):
        out.add(line.split()[0])
missing = sorted(p for p in out if not os.path.exists(os.path.join(SRC, p)))
if missing:
    sys.exit("out-of-build.txt names files that do not exist:\n" + "\n".join(missing))
shutil.rmtree(DST, ignore_errors=True)
# classes of files that left the build must not stay behind (kotlinc recompiles everything anyway)
shutil.rmtree(os.path.join(ROOT, "target", "classes"), ignore_errors=True)
kept = 0
for d, _, files in os.walk(SRC):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), SRC)
        if rel in out or not f.endswith((".kt", ".java")):
            continue
        target = os.path.join(DST, rel)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        try:
            os.link(os.path.join(d, f), target)
        except OSError:
            shutil.copy2(os.path.join(d, f), target)
        kept += 1
print(f"stage-sources: {kept} files in the build, {len(out)} out of it (out-of-build.txt)")
