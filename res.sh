#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their classes
# in target/classes, and makes R.java (target/gen) and target/res.ap_ with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar gen && mkdir -p aar gen classes
res=() pkgs=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
    [ -d "$d/res" ] || continue
    # aapt1 knows no <id name=> and no android:lStar (API 31).
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/name="android:lStar"/d' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The deleted lStar line leaves this field out of androidx.core's R; AppCompat reads it.
sed -i 's/\( *\)public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' gen/androidx/core/R.java
