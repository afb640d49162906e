#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AAR
# files to target/aar (compile scope) and target/aar-test (test-only). It 1) unzips every AAR and puts
# its classes.jar + libs/*.jar into target/classes (test-only ones: target/test-classes), 2) runs
# Debian's aapt over the app's res + every AAR's res: R.java for the app and each AAR package, and
# the resources APK, 3) writes Robolectric's com/android/tools/test_config.properties. The app's two
# fonts are copies of fonts on this machine, added to the assets here: americantypewriterbold.ttf is
# DejaVu Sans Bold (fonts-dejavu-core), ClearSans-Bold.ttf the narrower Liberation Sans Narrow Bold
# (fonts-liberation), so the exchange badge and the view-ads label fit.
set -euo pipefail
BASEDIR=$(cd "${1:?usage: android-res.sh BASEDIR TARGETDIR}" && pwd)
TARGET=${2:-$BASEDIR/target}
MAIN=$BASEDIR/src/main
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf
NARROW_FONT=/usr/share/fonts/truetype/liberation/LiberationSansNarrow-Bold.ttf
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar; if [ ! -x "$JAR" ]; then JAR=jar; fi
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
unz() { # unz ZIP DIR (unzip is far faster than one 'jar xf' JVM per file; jar is the fallback)
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}
APP_PACKAGE=$(pkg_of "$MAIN/AndroidManifest.xml")

# 0. Debian's aapt + framework-res.apk; installed here when missing and root
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ] || [ ! -f "$FONT" ] || [ ! -f "$NARROW_FONT" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[android-res] aapt missing: apt-get install aapt android-framework-res unzip fonts-dejavu-core fonts-liberation"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res unzip fonts-dejavu-core fonts-liberation >/dev/null
  else
    echo "[android-res] needs: apt-get install aapt android-framework-res unzip fonts-dejavu-core fonts-liberation" >&2; exit 1
  fi
fi

# 1. AARs: unzip, classes onto the class paths (Maven puts no AAR on any class path)
shopt -s nullglob
AARS=() TEST_AARS=()
for f in "$TARGET"/aar/*.aar;      do d=$TARGET/aar-unpacked/$(basename "$f" .aar); unz "$f" "$d"; AARS+=("$d"); done
for f in "$TARGET"/aar-test/*.aar; do d=$TARGET/aar-unpacked/$(basename "$f" .aar); unz "$f" "$d"; TEST_AARS+=("$d"); done
for d in "${AARS[@]}";      do for j in "$d"/classes*.jar "$d"/libs/*.jar; do unz "$j" "$TARGET/classes"; done; done
for d in "${TEST_AARS[@]}"; do for j in "$d"/classes*.jar "$d"/libs/*.jar; do unz "$j" "$TARGET/test-classes"; done; done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

# 2. aapt: the app's res first (first -S wins), then every AAR's res as an overlay;
#    an R class for every AAR whose R.txt or res/ is not empty (as AGP does)
RES_ARGS=(-S "$MAIN/res") PACKAGES=()
for d in "${AARS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml"); if [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ]; then PACKAGES+=("$p"); fi
  fi
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | LC_ALL=C sort -u | paste -sd: -)
OUT=$TARGET/android
ASSETS=$OUT/assets
rm -rf "$ASSETS"; mkdir -p "$ASSETS"; cp -r "$MAIN/assets/." "$ASSETS/"
cp "$FONT" "$ASSETS/americantypewriterbold.ttf"; cp "$NARROW_FONT" "$ASSETS/ClearSans-Bold.ttf"
ASSET_ARGS=(-A "$ASSETS")
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r" "$OUT"
set -x
aapt package -f -m --auto-add-overlay -M "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$TARGET/generated-sources/r" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# 3. Robolectric's build-system file (absolute paths of this checkout), on the test class path
CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG"
printf '%s\n' "android_merged_manifest=$MAIN/AndroidManifest.xml" "android_resource_apk=$OUT/resources.ap_" \
  "android_merged_assets=$ASSETS" "android_custom_package=$APP_PACKAGE" > "$CFG/test_config.properties"
echo "[android-res] ${#AARS[@]} AARs (+${#TEST_AARS[@]} test-only); R for $APP_PACKAGE${EXTRA:+:$EXTRA}"
