#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources after the AARs are
# copied into target/aar: each AAR is unpacked beside itself, each AAR's classes go onto the class path (target/classes), and
# Debian's aapt compiles the manifest and resources, with every AAR's, into R.java and the
# resource package that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for file in "$T"/aar/*.aar; do
    aar="${file%.aar}/"
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && (cd "$T/classes" && jar xf "$jar")
    done
    [ -d "$aar"res ] && res+=(-S "$aar"res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenmeza.yconelock
PROPS
