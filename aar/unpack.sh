#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies left in target/aar-files: its classes.jar and libs/*.jar
# into target/classes (this module's jar), its res/ and manifest into target/aars/<name>/ for aapt,
# and writes target/aars/packages.txt, the AARs' packages joined by ':' for aapt's --extra-packages.
set -e
cd "$(dirname "$0")/target"
rm -rf aars && mkdir -p aars classes
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d "aars/$n"
  for j in "aars/$n/classes.jar" aars/"$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*' >/dev/null 2>&1
  done
done
for d in aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1
done | paste -sd: > aars/packages.txt
