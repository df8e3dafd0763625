#!/usr/bin/env bash
# Build steps Maven has no plugin for: puts the support library's AAR classes on the class paths,
# packages the resources with aapt for Robolectric, and makes the server stand-in's TLS keystore.
# Usage: android-build.sh <target dir> <keystore password>
set -euo pipefail
target=$1 pass=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/gen-res"
for aar in "$target"/aar/all/*.aar; do
  dest="$target/test-classes"
  [ -e "$target/aar/main/$(basename "$aar")" ] && dest="$target/classes"
  unzip -qo "$aar" classes.jar -d "$target/aar/tmp" && unzip -qo "$target/aar/tmp/classes.jar" -d "$dest" -x "META-INF/*" || true
  rm -rf "$target/aar/tmp"
done
python3 tools/gen_public.py src/main/java/com/example/fivesky/R.java src/main/res "$target/gen-res"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$target/gen-res" -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.fivesky
PROPS
if [ ! -e "$target/server.jks" ]; then
  san=$(grep -v '^#' stubs/hosts | awk 'NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' | sed 's/,$//')
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=bookserver.example \
    -ext "SAN=$san" -keystore "$target/server.jks" -storepass "$pass" -keypass "$pass" -storetype JKS >/dev/null 2>&1
fi
