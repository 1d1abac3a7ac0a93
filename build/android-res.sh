#!/bin/bash
# Run by exec-maven-plugin in generate-sources (after dependency:copy-dependencies put all AARs in target/aar).
# 1. unpack every AAR, unzip classes.jar + libs/*.jar into target/classes
# 2. aapt2 compile every AAR res/ + src/main/res, aapt2 link -> target/resources.ap_ + R.java
# 3. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE="$(cd "$1" && pwd)"
T="$BASE/target"
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT2="${AAPT2:-aapt2}"
U="$T/aar-unpacked"; FLAT="$T/res-flat"; GEN="$T/generated-sources/r"; CLS="$T/classes"
CFG="$T/test-classes/com/android/tools"
# packages whose R class is hand-written in src/main/java (ids pinned via stable-ids.txt)
SKIP_R_PACKAGES=" androidx.cardview "
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$U" "$FLAT" "$GEN"; mkdir -p "$U" "$FLAT" "$GEN" "$CLS" "$CFG"
overlays=(); pkgs=()
for aar in "$T"/aar/*.aar; do
  n="$(basename "$aar" .aar)"; d="$U/$n"
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$CLS"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$CLS"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$FLAT/$n.zip"
    overlays+=(-R "$FLAT/$n.zip")
  fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -s "$d/R.txt" ] && [[ "$SKIP_R_PACKAGES" != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
done
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
# library resources first, app last: with -R the last definition wins
"$AAPT2" link -o "$T/resources.ap_" -I "$FW" \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" -R "$FLAT/app.zip" \
  --java "$GEN" --extra-packages "$extra" \
  --stable-ids "$BASE/build/stable-ids.txt"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
echo "android-res: linked $(( ${#overlays[@]} / 2 )) AAR res dirs, R for: $extra"
