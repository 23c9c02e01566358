#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go on the
# class path (androidx.test's to the tests), their resources to aapt, which makes R for the app
# and each library, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/../target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked classes test-classes generated-sources/r
res=() packages=()
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-unpacked/$name
    unzip -qo "$aar" -d "$dir"
    case $name in androidx.test*) out=test-classes ;; *) out=classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$out"; fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
