#!/bin/bash
# Android part of the Maven build; exec-maven-plugin runs it in phase generate-sources, after
# maven-dependency-plugin (phase initialize) copied every AAR dependency to
#   target/aar/*.aar       (compile scope: support libraries, butterknife, ...)
#   target/aar-test/*.aar  (test scope only: androidx.test:monitor, brought by Robolectric)
# It
#  1. unzips each AAR into target/aar-unpacked/<file name>/;
#  2. puts each AAR's classes.jar (and libs/*.jar) into target/classes, test-only ones into
#     target/test-classes, so javac and surefire see them with no class path settings at all;
#  3. runs Debian's aapt once over the app's res and every AAR's res: R.java for the app package
#     and for each library package (all with the same ids) into target/generated-sources/r, and
#     the resource apk that Robolectric loads, target/resources.ap_.
# Usage: android-res.sh <project.basedir> <project.build.directory>
# Needs: bash, unzip, aapt and android-framework-res (Debian: apt-get install aapt android-framework-res unzip)
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "android-res.sh: $MANIFEST missing" >&2; exit 1; }

shopt -s nullglob

# explode <dir of .aar files>: unzips each (again only if the .aar is newer) and sets DIRS.
explode() {
  DIRS=()
  local a d
  for a in "$1"/*.aar; do
    d=$OUT/aar-unpacked/$(basename "$a" .aar)
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"
      mkdir -p "$d"
      unzip -qo "$a" -d "$d"
    fi
    DIRS+=("$d")
  done
}

# unpack_classes <unpacked aar dir> <dest>: classes.jar and libs/*.jar, without META-INF.
unpack_classes() {
  local d=$1 dest=$2 j names
  mkdir -p "$dest"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # List into a variable first: `unzip -Z1 | grep -q` under pipefail fails at random (SIGPIPE).
    names=$(unzip -Z1 "$j")
    grep -qv '^META-INF/' <<<"$names" || continue          # e.g. support-v4: nothing but META-INF
    if grep -q '^META-INF/' <<<"$names"; then
      unzip -qo "$j" -d "$dest" -x 'META-INF/*'
    else
      unzip -qo "$j" -d "$dest"
    fi
  done
}

res_args=()
pkgs=()
explode "$OUT/aar"
for d in "${DIRS[@]}"; do
  unpack_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
explode "$OUT/aar-test"
for d in "${DIRS[@]}"; do
  unpack_classes "$d" "$OUT/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
app_res=()
if [ -d "$BASE/src/main/res" ]; then app_res=(-S "$BASE/src/main/res"); fi
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

rm -rf "$GEN"
mkdir -p "$GEN"
# -S order is priority: the app's res first, then the libraries' (the 28.0.0 support libraries
# define nothing twice with different values, so their order does not matter);
# --auto-add-overlay lets the later directories add resources that the first one lacks.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) library res dirs, R.java for $(find "$GEN" -name R.java | wc -l) packages, $OUT/resources.ap_ ($(stat -c %s "$OUT/resources.ap_") bytes)"
