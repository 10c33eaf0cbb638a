#!/usr/bin/env bash
# Pre-step of the build (README): resolves the app's libraries and makes them usable by ../pom.xml.
#   1. deps/pom.xml  <- deps/pom.template.xml + deps/pins.txt
#   2. target/shim-repo: classes.jar of AARs that POMs name as jars (deps/aar-as-jar.txt)
#   3. copy-dependencies twice on one mediation: runtime scope -> target/deps-main, test -> target/deps-all
#   4. tools/layout.py -> target/aar-repo (aarlib:android-classpath:1, aarlib:android-test-classpath:1)
#      and target/aar-res (each AAR's res/, compiled with the app's by tools/aapt.sh)
#   5. drop the cached aarlib.* from the local repository so that a new layout is picked up
set -euo pipefail
cd "$(dirname "$0")/.."
M2="${M2_REPO:-$HOME/.m2/repository}"
MVN=(mvn -B -Dmaven.repo.local="$M2")
python3 tools/gen-deps-pom.py
python3 tools/shim.py "$M2"
rm -rf target/deps-main target/deps-all
"${MVN[@]}" -q -f deps/pom.xml dependency:copy-dependencies -DincludeScope=runtime \
  -Dmdep.useRepositoryLayout=true -DoutputDirectory="$PWD/target/deps-main"
"${MVN[@]}" -q -f deps/pom.xml dependency:copy-dependencies -DincludeScope=test \
  -Dmdep.useRepositoryLayout=true -DoutputDirectory="$PWD/target/deps-all"
M2_REPO="$M2" python3 tools/layout.py
rm -rf "$M2/aarlib"
