#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, links the resources with Debian's aapt
# (R classes for the app and every library, and the resource apk that Robolectric loads) and makes
# the backend stand-in's HTTPS key. Run by maven-antrun-plugin in generate-sources.
set -euo pipefail
target=$1 keystore=$2
project=$(dirname "$(dirname "$(readlink -f "$0")")")
aars=$target/aars
res_args=() packages=()
rm -rf "$aars/unpacked"
for kind in main test; do
    out=$target/classes
    [ $kind = test ] && out=$target/test-classes
    mkdir -p "$out"
    for aar in "$aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$aars/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
        done
        if [ $kind = main ]; then
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                find "$dir/res" -path '*/values*' -name '*.xml' \
                    -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
                res_args+=(-S "$dir/res")
            fi
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
    rm -f "$aars/$kind"/*.aar
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" -S "$project/src/main/res" \
    "${res_args[@]}" -A "$project/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
if [ ! -e "$keystore" ]; then
    hosts=$(sed -n 's/^127\.0\.0\.1\s\+//p' "$project/stubs/hosts" | tr -s ' ' '\n' | sed '/^$/d;s/^/dns:/' | paste -sd,)
    keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass backend -keypass backend \
        -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend -ext "SAN=$hosts" >/dev/null
fi
