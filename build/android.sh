#!/usr/bin/env bash
# Unpacks the AARs of the class paths into target/, then makes the R classes and the resource APK
# with Debian's aapt and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r
res=()
pkgs=()
unpack() { # $1: file listing AARs, $2: classes folder
  for aar in $(tr ':' ' ' < "$1"); do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.core ]; then pkgs+=("$pkg"); fi
  done
}
unpack target/aars.txt target/classes
unpack target/test-aars.txt target/test-classes
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.prirero.android
PROPS
