#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R and
# target/resources.ap_ with aapt, writes Robolectric's test_config.properties and makes the stand-in
# backend's self-signed certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=com.Valreren.MustPlanIt.ServiceProvider
mkdir -p $T/classes $T/aars/unpacked $T/generated-sources/aapt $T/test-classes/com/android/tools $T/backend

res_args=(); pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aars/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${asset_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/aapt -F $T/resources.ap_ --extra-packages "$extra"
# the first commit holds these two
rm -f $T/generated-sources/aapt/com/syteria/ppw/R.java $T/generated-sources/aapt/${PKG//.//}/Manifest.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS

# the hosts the code names, on a loopback address of this checkout's own
sum=$(pwd | md5sum)
ip="127.$((0x${sum:0:2})).$((0x${sum:2:2})).$((1 + 0x${sum:4:2} % 254))"
sed "/localhost/!s/^127\.0\.0\.1 /$ip /" stubs/hosts > $T/hosts

# the stand-in backend's https certificate, for every host the code names (see stubs/hosts)
if [ ! -f $T/backend/keystore.jks ]; then
  san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' stubs/hosts)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext "san=$san" -keystore $T/backend/keystore.jks -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore $T/backend/keystore.jks -storepass changeit -file $T/backend/backend.cer >/dev/null 2>&1
  keytool -importcert -alias backend -file $T/backend/backend.cer -keystore $T/backend/truststore.jks \
    -storepass changeit -noprompt >/dev/null 2>&1
fi
