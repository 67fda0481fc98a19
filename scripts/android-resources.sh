#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aar-files,
# puts their classes on the class path (target/classes), links the app's and the libraries' resources
# with Debian's aapt into R.java and a resource package, and writes the file through which Robolectric
# finds that package and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=target
mkdir -p $out/aar $out/classes $out/generated-sources/r $out/test-classes/com/android/tools

for f in $out/aar-files/*.aar; do
    d=$out/aar/$(basename "$f" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out/classes
    for j in "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d $out/classes
    done
    # aapt 1 rejects a few newer forms: rewrite them in the unpacked copies.
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
done

# Libraries whose R.txt is non-empty need an R class in their own package.
extra=""
res_args=()
for d in $out/aar/*/; do
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        extra="$extra${extra:+:}$pkg"
    fi
done

apk=$out/resources.ap_
if [ ! -f "$apk" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$apk" | head -1)" ]; then
    rm -rf $out/generated-sources/r/*
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
        --extra-packages "$extra" -F "$apk"
fi

cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=dev.galrolor.wfabpro
PROPS
