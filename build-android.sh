#!/usr/bin/env bash
# What the Android build tools would do, for Maven: unpacks the AARs that Maven copied, puts the
# classes of each on the class path, and links src/main/res with every AAR's res/ through Debian's
# aapt, which writes R.java for lorvalor.tbe and each library package, and the resource package
# that Robolectric reads.
# Usage: build-android.sh <target folder> <framework-res.apk>
set -euo pipefail
target=$(realpath "$1") framework=$2
cd "$(dirname "$0")"
args=() packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        rm -rf "$classes/META-INF"
        [ "$scope" = test ] && continue
        [ -d "$dir/res" ] && args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$package" ] && packages+=("$package")
    done
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
