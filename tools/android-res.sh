#!/usr/bin/env bash
# Android resources/AARs for a plain Maven build (no SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources:  android-res.sh <basedir> <build dir>
#  1. unpacks every AAR that Maven resolved (lists written by dependency:build-classpath):
#     main AARs -> target/aars/NN-name/ ; their classes.jar (+ libs/*.jar) -> target/classes
#     test-only AARs (androidx.test:monitor, ... from Robolectric) -> target/test-aar-classes
#  2. aapt over app res + every AAR's res -> target/generated-sources/r (R.java for the app
#     and for each library package) + target/resources.ap_ (binary resources + assets)
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# Needs: aapt, /usr/share/android-framework-res/framework-res.apk, unzip
#   (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
BASE=$1
T=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=${ANDROID_MANIFEST:-$BASE/src/main/AndroidManifest.xml}
RES=${ANDROID_RES:-$BASE/src/main/res}
ASSETS=${ANDROID_ASSETS:-$BASE/src/main/assets}
GEN=$T/generated-sources/r
APK=$T/resources.ap_
STAMP=$T/android-res.stamp
PROPS=$T/test-classes/com/android/tools/test_config.properties
MARK=$T/classes/.aar-classes

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# Nothing changed since the last run: keep everything (keeps incremental builds fast).
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$PROPS" ] && [ -f "$MARK" ] \
   && cmp -s "$T/aars-main.txt" "$T/aars-main.txt.done" \
   && cmp -s "$T/aars-test.txt" "$T/aars-test.txt.done" \
   && [ -z "$(find "$MANIFEST" "$RES" "$ASSETS" "$0" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

extract() { # zip dest [entries...]; unzip's exit code 11 = some entry absent: fine
  local zip=$1 dest=$2 rc=0; shift 2
  mkdir -p "$dest"
  unzip -q -o "$zip" "$@" -d "$dest" 2>"$T/unzip.err" || rc=$?
  if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then cat "$T/unzip.err" >&2; return $rc; fi
}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

rm -rf "$T/aars" "$T/test-aar-classes" "$GEN"
mkdir -p "$T/aars" "$T/classes" "$T/test-aar-classes" "$GEN"

# --- main AARs ---------------------------------------------------------------
S_ARGS=(-S "$RES")   # app res first: with several -S the FIRST one wins a conflict
A_ARGS=(); [ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
PKGS=()
i=0
# build-classpath writes the AAR paths on one line, ':'-separated, in Maven's order
# (nearest first); two AARs may share a file name (android.arch.core:runtime and
# android.arch.lifecycle:runtime are both runtime-1.1.1.aar), hence the NN- prefix.
for aar in $(tr ':' ' ' < "$T/aars-main.txt"); do
  i=$((i+1))
  d=$(printf '%s/%02d-%s' "$T/aars" "$i" "$(basename "$aar" .aar)")
  # only what a build needs (an AAR may carry 100+ MB of native .so files);
  # OpenCV: its classes only (its native code cannot load on the JVM)
  case "$(basename "$aar")" in
    opencv-*) extract "$aar" "$d" classes.jar ;;
    *) extract "$aar" "$d" AndroidManifest.xml R.txt classes.jar 'libs/*.jar' 'res/*' 'assets/*' ;;
  esac
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$T/classes"; done
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  [ -d "$d/assets" ] && A_ARGS+=(-A "$d/assets")
  # an R class for each library that has resource symbols (non-empty R.txt)
  pkg=$( [ -f "$d/AndroidManifest.xml" ] && pkg_of "$d/AndroidManifest.xml" || true)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
touch "$MARK"

# --- test-only AARs: classes only ---------------------------------------------
for aar in $(tr ':' ' ' < "$T/aars-test.txt"); do
  grep -qF "$aar" "$T/aars-main.txt" && continue
  tmp=$(mktemp -d)
  extract "$aar" "$tmp" classes.jar 'libs/*.jar'
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$T/test-aar-classes"; done
  rm -rf "$tmp"
done
rm -f "$T/test-aar-classes/META-INF/MANIFEST.MF"

# --- aapt ---------------------------------------------------------------------
APP_PKG=$(pkg_of "$MANIFEST")
EXTRA=$( (for p in "${PKGS[@]}"; do echo "$p"; done) | sort -u | grep -vxF "$APP_PKG" | paste -sd: - || true)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$APK"

# --- BuildConfig (Gradle generates it; legacy code often reads BuildConfig.DEBUG) ---
if [ "${ANDROID_BUILDCONFIG:-true}" = true ]; then
  VCODE=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
  VNAME=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
  mkdir -p "$GEN/${APP_PKG//.//}"
  cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<BC_EOF
package $APP_PKG;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${VCODE:-1};
  public static final String VERSION_NAME = "${VNAME:-1.0}";
}
BC_EOF
fi

# --- Robolectric build-system API: the only keys 4.18.1 reads ------------------
mkdir -p "$(dirname "$PROPS")"
cat > "$PROPS" <<PROPS_EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS_EOF

cp "$T/aars-main.txt" "$T/aars-main.txt.done"
cp "$T/aars-test.txt" "$T/aars-test.txt.done"
touch "$STAMP"
