#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of every AAR on the
# class path, then runs aapt once over the app's and the AARs' resources, making R and resources.ap_,
# and writes Robolectric's test_config.properties.
# Usage: android.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=()
packages=com.android.common

# unpack <aar> <classes dir>: unpacks an AAR once, puts its jars into the classes dir,
# and collects its res folder and package.
unpack() {
    local aar=$1 dest=$2
    local version_dir artifact_dir group name dir
    version_dir=$(dirname "$aar")
    artifact_dir=$(dirname "$version_dir")
    group=$(basename "$(dirname "$artifact_dir")")
    name="$group.$(basename "$artifact_dir")-$(basename "$version_dir")"
    dir="$out/aars/$name"
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        touch "$dir/.unpacked"
    fi
    if [ ! -f "$dest/.from-$name" ]; then
        for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$dest" && jar xf "$j")
        done
        rm -rf "$dest/META-INF"
        touch "$dest/.from-$name"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        local pkg
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
    return 0
}

declare -A runtime
while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    runtime[$aar]=1
    unpack "$aar" "$out/classes"
done < <(tr ':' '\n' < "$out/aar-runtime.txt"; echo)

while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    [ -n "${runtime[$aar]:-}" ] && continue
    unpack "$aar" "$out/test-classes"
done < <(tr ':' '\n' < "$out/aar-test.txt"; echo)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$packages" \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.car.shop.master
PROPS
