#!/usr/bin/env bash
# The Android part of the build (see README). Maven copies the AARs to TARGET/aar-files; this script
# puts the classes of each on the class paths (androidx.test's on the test class path only), then,
# with Debian's aapt2, compiles src/main/res, stubs/res and the res/ of each AAR, links them against Debian's framework-res.apk into one resource apk
# (package id 0x40, the ids of src/main/java/com/jd/lib/cart/core/R.java kept stable) with stubs/assets, and writes
# com.jd.lib.cart.R, com.weltetia.common.R and the AARs' own R classes, BuildConfig, and the
# test_config.properties through which Robolectric reads the apk.
set -euo pipefail
target=$(realpath -m "${1:-target}")
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/res
gen=$target/generated-sources/res
rm -rf "$out" "$gen" "$target/aar"
mkdir -p "$out/flat" "$gen/com/jd/lib/cart" "$target/classes" "$target/test-classes/com/android/tools"

for file in "$target"/aar-files/*.aar; do
    name=$(basename "$file" .aar)
    dir=$target/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$file")
    case "$name" in
        monitor-*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
done

# stable ids: one line a resource of core/R.java
awk '/public static final class/ { type = $5 }
     /public static final int [a-zA-Z_0-9]+ = [0-9]+;/ && type != "styleable" {
         v = $7; sub(";", "", v); printf "com.jd.lib.cart:%s/%s = 0x%08x\n", type, $5, v }' \
    src/main/java/com/jd/lib/cart/core/R.java > "$out/stable-ids.txt"

overlays=()
packages=com.weltetia.common
for aar in "$target"/aar/*/; do
    [ -d "$aar/res" ] || continue
    name=$(basename "$aar")
    # resources for newer platforms than framework-res.apk (API 29) are left out
    find "$aar/res" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
    find "$aar/res" -name "*.xml" -path "*/values*" -exec sed -i '/name="android:lStar"/d' {} +
    aapt2 compile --dir "$aar/res" -o "$out/flat/$name.zip"
    overlays+=(-R "$out/flat/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
done
for dir in stubs/res src/main/res; do
    [ -n "$(ls -A "$dir" 2>/dev/null)" ] || continue
    aapt2 compile --dir "$dir" -o "$out/flat/$(echo "$dir" | tr / _).zip"
    overlays+=(-R "$out/flat/$(echo "$dir" | tr / _).zip")
done

aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --package-id 0x40 --allow-reserved-package-id --stable-ids "$out/stable-ids.txt" \
    --auto-add-overlay --no-version-vectors --extra-packages "$packages" -A stubs/assets \
    --java "$gen" "${overlays[@]}"

cat > "$gen/com/jd/lib/cart/BuildConfig.java" <<JAVA
package com.jd.lib.cart;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.jd.lib.cart";
}
JAVA

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$out/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.jd.lib.cart
PROPS
