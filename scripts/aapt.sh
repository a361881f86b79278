#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks each AAR (its classes onto the classpath), makes
# R with one aapt run over the app's and the AARs' resources, and tells Robolectric where the
# resources are. androidx.recyclerview keeps its committed R.
# Usage: aapt.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 framework=$3
cd "$target"
rm -rf aar && mkdir -p aar classes test-classes/com/android/tools generated-sources/aapt

unpack() { # AAR NAME CLASSDIR
    mkdir -p "aar/$2" && (cd "aar/$2" && jar xf "../../$1")
    for j in "aar/$2/classes.jar" "aar/$2"/libs/*.jar; do
        [ -f "$j" ] && (cd "$3" && jar xf "../$j")
    done
    return 0
}
for f in aar-files/*.aar; do unpack "$f" "$(basename "$f" .aar)" classes; done
for f in aar-test-files/*.aar; do [ -f "$f" ] && unpack "$f" "$(basename "$f" .aar)" test-classes; done

res=() pkgs=()
for d in aar/*; do
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    [ "$p" = androidx.recyclerview ] || pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" \
    -J generated-sources/aapt -F "$target/resources.apk"

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
    "$target/resources.apk" "$base/src/main/AndroidManifest.xml" be.zalvitra.android.sda.rctools \
    > test-classes/com/android/tools/test_config.properties
