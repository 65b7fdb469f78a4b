#!/bin/bash
# Explodes the AARs that Maven copied, puts their classes on the class path (the output
# directory), compiles their resources and the app's with aapt2, links them against the
# framework into one resource APK, and writes the R classes and Robolectric's test config.
set -euo pipefail
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aar-exploded"; flats="$target/aapt2"; gen="$target/generated-sources/r"
rm -rf "$aars" "$flats" "$gen"
mkdir -p "$aars" "$flats" "$gen" "$target/classes" "$target/robolectric-config/com/android/tools"
packages=(); overlays=()
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$aars/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    packages+=("$package")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$flats/$name.zip"
        overlays+=(-R "$flats/$name.zip")
    fi
done
aapt2 compile --dir "$base/src/main/res" -o "$flats/app.zip"
extra="$(IFS=:; echo "${packages[*]}")"
aapt2 link -o "$target/app.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    --auto-add-overlay "${overlays[@]}" -R "$flats/app.zip" -A "$base/src/main/assets" \
    --extra-packages "$extra" --java "$gen"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=walking.workout.weightloss
PROPS
