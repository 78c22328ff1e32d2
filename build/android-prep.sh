#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack the AARs that Maven resolved into target/aar,
# jetify the VK SDK and OneSignal (android.support -> androidx), put every AAR's classes on the class path (target/classes),
# patch the library resources that Debian's aapt (v1) rejects, then let aapt make the R classes and the
# resource apk that Robolectric loads.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/android

list=$(ls $T/aar)
if [ "$list" != "$(cat $T/aars.list 2>/dev/null)" ]; then
  rm -rf $T/aars
  for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$T/aars/$name"
    unzip -q -o "$aar" -d "$T/aars/$name"
    jar="$T/aars/$name/classes.jar"
    case "$name" in
      androidsdk-*|OneSignal-*)
        java -cp "$T/tools/*" build/Jetify.java "$jar" "$jar.jetified"
        mv "$jar.jetified" "$jar" ;;
    esac
    [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*'
    for lib in "$T/aars/$name"/libs/*.jar; do
      [ -f "$lib" ] && unzip -qq -o "$lib" -d $T/classes -x 'META-INF/*'
    done
    if [ -d "$T/aars/$name/res" ]; then
      find "$T/aars/$name/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
      find "$T/aars/$name/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
  done
  echo "$list" > $T/aars.list
fi

res_args=(-S src/main/res)
packages=()
for dir in $T/aars/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $T/generated-sources/r -F $T/android/resources.ap_
# src/main/java holds the app's own Manifest class
find $T/generated-sources/r -name Manifest.java -delete

# the VK stand-in's certificate (stubs/example/vk/VkServer.java) for its host names (and OneSignal's API and
# the app's picture hosts, which the push and backend stand-ins serve there): its key store, and the trust store the tests and the start command
# use (pom.xml argLine); made again when the names change
hosts=dns:api.vk.com,dns:pp.userapi.com,dns:api.onesignal.com,dns:api.example,dns:love.example,dns:backend.example
hosts=$hosts,dns:media.example,dns:photos.example,dns:app.example,dns:app-host.example,dns:game-server.example
if [ "$(cat $T/vk-tls/hosts 2>/dev/null)" != "$hosts" ]; then
  rm -rf $T/vk-tls && mkdir -p $T/vk-tls
  keytool -genkeypair -alias vk -keyalg RSA -keysize 2048 -dname CN=api.vk.com \
    -ext SAN=$hosts -validity 3650 \
    -keystore $T/vk-tls/vk.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias vk -keystore $T/vk-tls/vk.p12 -storepass changeit -file $T/vk-tls/vk.cer
  keytool -importcert -noprompt -alias vk -file $T/vk-tls/vk.cer \
    -keystore $T/vk-tls/vk-trust.p12 -storetype PKCS12 -storepass changeit
  echo "$hosts" > $T/vk-tls/hosts
fi
