#!/usr/bin/env bash
# Called by Maven (antrun <exec>) in generate-sources.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. runs Debian's aapt (v1) over src/main/res + every AAR's res/ -> R.java for the app and all AAR packages,
#     and target/android/resources.ap_ (binary resources for Robolectric)
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: android-prep.sh <project basedir> <build dir> <app package>
set -euo pipefail
B=$1; T=$2; APP_PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-prep: need Debian packages aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi
shopt -s nullglob

unpack() { # <dir of .aar> <classes out>
  local src=$1 classes=$2 f n d j
  mkdir -p "$classes"
  for f in "$src"/*.aar; do
    n=$(basename "$f" .aar); d="$T/aar/unpacked/$n"
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
      # aapt v1 does not know two things newer AARs use in values/*.xml:
      #  <id name="x"/> (short form of <item type="id" name="x"/>), and a format on a re-declared android: attr
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      fi
      touch "$d/.stamp"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do (cd "$classes" && jar xf "$j"); done
    echo "$d" >> "$T/aar/$(basename "$src").list"
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
rm -f "$T/aar/main.list" "$T/aar/test.list"
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# --- resources ---
A="$T/android"; R="$T/generated-sources/r"
rm -rf "$A" "$R"; mkdir -p "$A/assets" "$R"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$B/src/main/AndroidManifest.xml" -I "$FW" -J "$R" -F "$A/resources.ap_" -A "$A/assets")
[ -d "$B/src/main/res" ] && args+=(-S "$B/src/main/res")
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$A/assets/"
pkgs=()
if [ -f "$T/aar/main.list" ]; then
  while read -r d; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$A/assets/"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  done < "$T/aar/main.list"
fi
# aapt v1 wants an @id declared before a layout refers to it (aapt2 does not): declare every id
# that the AARs' R.txt lists, in one extra res dir of lowest precedence
mkdir -p "$A/ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  if [ -f "$T/aar/main.list" ]; then
    while read -r d; do [ -f "$d/R.txt" ] && awk '$1=="int" && $2=="id" {print $3}' "$d/R.txt"; done < "$T/aar/main.list" \
      | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  fi
  echo '</resources>'; } > "$A/ids/values/ids.xml"
args+=(-S "$A/ids")
# the IM SDK is replaced by stubs/imsdk, but the code uses its R class
pkgs+=(com.tencent.imsdk)
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
echo "android-prep: aapt ${args[*]}" > "$A/aapt-command.txt"
aapt "${args[@]}"

# --- Robolectric config (found on the test class path) ---
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$A/assets
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PKG
P
