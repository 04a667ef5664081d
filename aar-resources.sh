#!/usr/bin/env bash
# Build step run by maven-antrun at generate-sources (Maven puts no AAR on a class path):
# unpacks the AARs that maven-dependency-plugin copied (main ones into target/classes,
# test-only ones into target/test-classes), then runs Debian's aapt over the app's
# resources and the AARs' resources to make the R classes and the resource apk that
# Robolectric loads. Usage: aar-resources.sh <target dir>
set -euo pipefail
target=$1
work=$target/aars/unpacked
framework=/usr/share/android-framework-res/framework-res.apk
# Packages of this repository whose classes read their own R (besides the app's)
app_packages="net.sydalor.sdk torneren.android.feature_common"

mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

unpack_classes() { # $1 = aar, $2 = destination of its classes
    local dir=$work/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    done
    return 0
}

res_args=()
extra_packages=$app_packages
for aar in "$target"/aars/main/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$target/classes"
    dir=$work/$name
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/>, format= on android: attrs in declare-styleable and
        # unitless dimens (Braze's UI): those become float items
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' \
            -e 's#<dimen name="([^"]+)">([-0-9.]+)</dimen>#<item type="dimen" format="float" name="\1">\2</item>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] &&
        [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
        extra_packages="$extra_packages $pkg"
    fi
done

for aar in "$target"/aars/test/*.aar; do
    [ -f "$aar" ] || continue
    [ -f "$target/aars/main/$(basename "$aar")" ] && continue
    unpack_classes "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$(echo $extra_packages | tr ' ' ':')" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
