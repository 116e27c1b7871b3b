#!/bin/bash
# Compile app + all unpacked AAR resources with aapt v1 into one resources apk,
# bundle src/main/assets, generate R.java for the app and every library package, and write Robolectric's test_config.
set -euo pipefail
B="$1"; T="$B/target"; GEN="$T/generated-sources/r"; APK="$T/resources.ap_"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN" "$T/aars"; mkdir -p "$GEN"
# unpack every AAR; its classes.jar (+ libs/*.jar) go into target/classes (test-only AARs: target/test-classes)
for scope in main test; do
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"; mkdir -p "$out"
  for a in "$T/aar-files/$scope"/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aars/$(basename "$a" .aar)"; [ $scope = test ] && d="$T/aars-test/$(basename "$a" .aar)"
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'; done
  done
done
S=(-S "$B/src/main/res"); PKGS=()
# dependents before dependencies: material, appcompat first, then the rest
for d in "$T"/aars/material "$T"/aars/appcompat "$T"/aars/*; do
  case " ${SEEN:-} " in *" $d "*) continue;; esac; SEEN="${SEEN:-} $d"
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && S+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW" -A "$B/src/main/assets" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$APK"
set +x
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=com.soldedor.engtosindhidict
P
