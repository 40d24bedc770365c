#!/usr/bin/env bash
# Android resource step, called by Maven in generate-sources (see pom.xml):
# unpacks the AARs Maven resolved, puts their classes on the class path, compiles the app's
# res/ with every AAR's res/ in one aapt run into one resource .apk plus R, and writes the
# Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-sources/r-libs"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/r-libs"

res_args=()
packages=()
unpack() { # $1 list file, $2 class output folder
    tr ":" "\n" < "$1" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -d "$T/aar/$name" ] && continue
        mkdir -p "$T/aar/$name"
        unzip -q -o "$aar" -d "$T/aar/$name"
        for jar in "$T/aar/$name"/classes.jar "$T/aar/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
        done
        true
    done
}
unpack "$T/aars-main.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"

for dir in "$T"/aar/*/; do
    if [ -d "$dir/res" ]; then
        # AAR res/ is written for aapt2: rewrite the three forms aapt v1 rejects
        find "$dir/res" -name '*.xml' -exec perl -pi -e '
            s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
            s#<attr\b[^>]*name="android:[^>]*>#$&=~s/\s+format="[^"]*"//r#ge;
            s#"\@id/#"\@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    # a library's R is generated only when its classes use it
    if [ -f "$dir/classes.jar" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ -n "$pkg" ] && { unzip -p "$dir/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then
            packages+=("$pkg")
        fi
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FW" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

# the libraries' R go to their own compile; the app's R stays with the app sources
for pkg in "${packages[@]}"; do
    mkdir -p "$T/generated-sources/r-libs/${pkg//.//}"
    mv "$T/generated-sources/r/${pkg//.//}/R.java" "$T/generated-sources/r-libs/${pkg//.//}/"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=br.com.quaterix.frota
CONF
