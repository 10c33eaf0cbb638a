#!/usr/bin/env bash
# generate-sources step: Debian's aapt (v1) compiles src/main/res with every AAR's res/ (target/aar-res,
# written by tools/layout.py) against Debian's framework-res.apk:
#   target/generated-sources/r/**/R.java  for com.garvinor.app and each library package (--extra-packages)
#   target/resources.ap_                  binary resources, src/main/assets + AndroidManifest.xml, read by Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target/generated-sources/r
rm -rf "$OUT"; mkdir -p "$OUT"
S=(-S src/main/res)
while read -r d; do S+=(-S "$d"); done < target/aar-res/res-dirs.txt
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --min-sdk-version 26 --target-sdk-version 34 \
  --extra-packages "$(cat target/aar-res/packages.txt)" \
  -J "$OUT" -F target/resources.ap_
