#!/usr/bin/env bash
# Android resource step for the plain-Maven build. Run by exec-maven-plugin in
# generate-sources, from the project base directory, after maven-dependency-plugin
# has copied every .aar to target/aars/{main,test}/ (plexus has no 'aar' unarchiver).
#
#  1. unzips each .aar to target/aars/{main,test}/x/<name>/; its classes.jar + libs/*.jar
#     -> target/classes (main) / target/test-classes (test)
#  2. copies app + AAR res and rewrites the aapt2-only syntax that aapt 1 rejects
#  3. aapt package: resource apk (for Robolectric) + R.java of the app + R.txt
#  4. R.java for every library package that has an R.txt (values from the app's R.txt)
#  5. com/android/tools/test_config.properties for Robolectric's binary resource mode
#
# usage: android-res.sh <app-package>
# needs: aapt, android-framework-res (Debian), unzip, sed, awk, find
set -euo pipefail
APP_PKG=$1
BASE=$(pwd)
T=$BASE/target
AARS=$T/aars
OUT=$T/android
GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res.sh: '$tool' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f $FW ] || { echo "android-res.sh: $FW missing: apt-get install android-framework-res" >&2; exit 1; }

# Up-to-date check: AAR set (names+sizes), app res/assets/manifest, this directory.
KEY=$( { ls -l "$AARS"/*/*.aar 2>/dev/null | awk '{print $5, $NF}'; echo "$APP_PKG"
         find src/main/res src/main/assets src/main/AndroidManifest.xml build-support -type f \
           -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum | cut -d' ' -f1)
if [ -f "$OUT/.stamp" ] && [ "$(cat "$OUT/.stamp")" = "$KEY" ] && [ -f "$T/classes/androidx/core/app/ComponentActivity.class" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
# Something changed: start from scratch (also drops classes of AARs that were removed).
rm -rf "$OUT" "$GEN" "$T/classes" "$T/test-classes"
mkdir -p "$OUT/res" "$OUT/ids/values" "$OUT/assets" "$GEN" "$T/classes" "$T/test-classes"

# --- 1. AAR classes onto the classpath -------------------------------------------------
unz() {  # unzip, minus the "excluded filename not matched" chatter
  unzip -qo "$@" 2> >(grep -v '^caution: excluded filename not matched' >&2)
}
extract_classes() {  # $1 = dir with .aar files, $2 = destination
  [ -d "$1" ] || return 0
  rm -rf "$1/x"; mkdir -p "$1/x"
  for aar in "$1"/*.aar; do
    if [ -f "$aar" ]; then unz "$aar" -d "$1/x/$(basename "$aar" .aar)" -x 'jni/*'; fi
  done
  for jar in "$1"/x/*/classes.jar "$1"/x/*/libs/*.jar; do
    if [ -f "$jar" ]; then unz "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'; fi
  done
}
extract_classes "$AARS/main" "$T/classes"
extract_classes "$AARS/test" "$T/test-classes"

# --- 2. resources: copy + aapt2 -> aapt1 rewrites ---------------------------------------
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
LIB_PKGS=()
for d in "$AARS"/main/x/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$OUT/res/$name"
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  if [ -s "$d/R.txt" ]; then LIB_PKGS+=("$(manifest_pkg "$d/AndroidManifest.xml"):$d/R.txt"); fi
done
[ -d src/main/res ] && cp -r src/main/res "$OUT/res/0-app"
[ -d src/main/assets ] && cp -r src/main/assets/. "$OUT/assets/"

# aapt2 <macro> (material 1.9+ here; 1.6.0 has none): inline @macro/NAME, drop the definitions
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$OUT/res" \
  | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|s#@macro/\1\\b#\2#g|' > "$OUT/macros.sed" || true
find "$OUT/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
  -e '/<macro name=/d' \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item type="dimen" name="\1">\2</item>#g'
if [ -s "$OUT/macros.sed" ]; then
  grep -rlZ '@macro/' "$OUT/res" | xargs -0 -r sed -i -f "$OUT/macros.sed"
fi
# <id name=> (lifecycle>=2.5, savedstate>=1.2, activity), format= on android: attrs (constraintlayout 2.x)
# and "30%" in <dimen> (material) are aapt2-only too: rewritten by the sed above.
# aapt2 accepts forward references to @id/x; aapt1 does not -> declare every id up front
{ echo '<resources>'
  grep -rhoE '"@\+?id/[A-Za-z0-9_.]+"' "$OUT/res" | sed -E 's#"@\+?id/([^"]+)"#\1#' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$OUT/ids/values/ids.xml"

# app manifest: aapt1 needs package="..."
sed -e "s/\${applicationId}/$APP_PKG/g" src/main/AndroidManifest.xml > "$OUT/AndroidManifest.xml"
grep -q 'package="' "$OUT/AndroidManifest.xml" || sed -i "0,/<manifest /s//<manifest package=\"$APP_PKG\" /" "$OUT/AndroidManifest.xml"

# --- 3. aapt ----------------------------------------------------------------------------
# android-ext.apk: post-API-29 public framework ids (lStar, system_accent*, ...) for aapt 10.
# It must come BEFORE framework-res.apk (see tools/gen-android-ext.py).
aapt package -f -x -M build-support/android-ext/AndroidManifest.xml -S build-support/android-ext/res \
  -F "$OUT/android-ext.apk" >/dev/null
S_ARGS=(-S "$OUT/res/0-app")
for r in "$OUT"/res/*/; do [ "$(basename "$r")" = 0-app ] || S_ARGS+=(-S "$r"); done
S_ARGS+=(-S "$OUT/ids")
# the app's own library packages that import an R of their own (com.fensaza.views.R ...) get a copy
aapt package -f -m --auto-add-overlay --extra-packages com.fensaza.views:com.zoho.apptics.feedback:com.zoho.apptics.core \
  -M "$OUT/AndroidManifest.xml" "${S_ARGS[@]}" -A "$OUT/assets" \
  -I "$OUT/android-ext.apk" -I "$FW" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_" 2> "$OUT/aapt.log" \
  || { grep -v -e 'beyond type entryCount' -e 'entry count inconsistent' "$OUT/aapt.log" >&2; exit 1; }

# --- 4. library R classes ---------------------------------------------------------------
for e in "${LIB_PKGS[@]}"; do
  pkg=${e%%:*}; rtxt=${e#*:}
  [ "$pkg" = "$APP_PKG" ] && continue
  dir="$GEN/${pkg//.//}"
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  awk -v pkg="$pkg" -f build-support/lib-r.awk "$OUT/R.txt" "$rtxt" > "$dir/R.java"
done

# --- 5. Robolectric build-system config (binary resources mode) -------------------------
mkdir -p "$T/robolectric-config/com/android/tools"
cat > "$T/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "$KEY" > "$OUT/.stamp"
echo "android-res.sh: $(find "$GEN" -name R.java | wc -l) R classes, $(ls "$OUT/res" | wc -l) res dirs"
