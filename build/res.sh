#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of each unpacked AAR on the class
# path (target/classes), links the app's resources with the AARs' through Debian's aapt into R.java
# and an .ap_, writes Robolectric's test_config.properties, and builds the native stub libraries.
set -euo pipefail
target="$1"; framework="$2"
base="$(pwd)"
classes="$target/classes"; gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools" "$target/native"
res_args=(); packages=()
for f in "$target"/aar-files/*.aar "$target"/test-aars/*.aar; do
  [ -f "$f" ] || continue
  dir="$(dirname "$f")"; [ "$(basename "$dir")" = aar-files ] && dir="$target/aars"
  out="$dir/$(basename "$f" .aar)"; [ "$dir" = "$target/test-aars" ] && out="$dir/monitor"
  [ -d "$out" ] || { mkdir -p "$out" && unzip -qo "$f" -d "$out"; }
done
for aar in "$target"/aars/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  if [ -d "$aar/res" ]; then
    # aapt v1 takes ids only as <item type="id" .../>
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalladex.easyblur
PROPS
# Native parts of the stand-ins (stubs/native/<name>/*.c -> lib<name>.so)
for dir in stubs/native/*/; do
  ls "$dir"/*.c >/dev/null 2>&1 || continue
  name=$(basename "$dir")
  jni="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/include"
  gcc -shared -fPIC -O2 -I"$jni" -I"$jni/linux" "$dir"/*.c -o "$target/native/lib$name.so"
done
