#!/usr/bin/env bash
# Makes R for the app and for every package the code imports R from, and the resource apk and
# test_config.properties through which Robolectric finds the resources and the manifest.
set -e
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
aars=$root/aar/target/aars
out=$app/target
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
for d in "$aars"/*/res; do [ -n "$(ls -A "$d" 2>/dev/null)" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --custom-package com.zenvirix.huachat -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  --extra-packages "$(cat "$aars/packages.txt"):com.albetia.business.im:com.zenvirix.hhsoftlibrarykit:com.zenvirix.customview" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenvirix.huachat
PROPS
