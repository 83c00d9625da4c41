#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and makes
# R.java and the resource APK (target/resources.ap_) with Debian's aapt v1, then tells Robolectric
# where they are (com/android/tools/test_config.properties).
# Usage: aapt.sh <framework-res.apk>
set -euo pipefail
FRAMEWORK=$1
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt $T/assets

unpack() { # aar, classes-dir
    local name dir
    name=$(basename "$1" .aar); dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" >/dev/null 2>&1
        done
        # aapt v1 (API 29) rejects some newer library XML: mend the unpacked copies.
        if [ -d "$dir/res" ]; then
            rm -rf "$dir"/res/*-v3[1-9]*
            find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
                's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
                 s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            # The tap-target prompt's own iconTint/iconTintMode clash with appcompat's; its
            # styleable keeps using them.
            [[ $name == material-tap-target-prompt-* ]] && perl -0pi -e \
                's/<attr format="reference" name="iconTint"\/>|<attr format="enum" name="iconTintMode">.*?<\/attr>//gs' \
                "$dir/res/values/values.xml"
            find "$dir/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    fi
    echo "$dir"
}

RES=(-S src/main/res) ASSETS=() PACKAGES=()
[ -d src/main/assets ] && ASSETS+=(-A src/main/assets) && cp -r src/main/assets/. $T/assets/
for aar in $T/aars/main/*.aar; do
    dir=$(unpack "$aar" $T/classes)
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    if [ -d "$dir/assets" ]; then ASSETS+=(-A "$dir/assets"); cp -r "$dir/assets/." $T/assets/; fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $T/aars/test/*.aar; do unpack "$aar" $T/test-classes >/dev/null; done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${RES[@]}" "${ASSETS[@]}" --extra-packages "$EXTRA" \
    -J $T/generated-sources/aapt -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalsario.bindu.foundation
EOF
