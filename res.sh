#!/bin/bash
# Usage: res.sh [build folder] [backend port]. Unpacks the AARs (classes into the class folder, res/ to aapt) and links the app's resources:
# aapt writes R for the app's package and for each extra package, and the resource table (.ap_)
# that Robolectric loads. The backend port (default 18080) goes into the run's manifest and a copy of the assets.
set -e
cd "$(dirname "$0")"
T=${1:-$PWD/target}; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
args=(); extra=(com.valredor.mdmember com.hyphenate.easeui com.lzy.ninegrid)
unjar() { unzip -qo "$1" -x 'META-INF/*' -d $T/classes || [ $? = 11 ]; }
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unjar $d/classes.jar; fi
  for j in $d/libs/*.jar; do if [ -f "$j" ]; then unjar "$j"; fi; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then args+=(-S $d/res); fi
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); if [ -n "$p" ]; then extra+=($p); fi
done
[ -d stubs/res ] && args=(-S stubs/res "${args[@]}")
ex=$(IFS=:; echo "${extra[*]}")
mkdir -p src/main/assets
# The manifest keeps the code's package (R: com.valredor.yundimember); the app runs as its application id.
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
port="s#http://localhost:18080#http://localhost:${2:-18080}#g"
sed -e 's/package="com.valredor.yundimember"/package="com.valredor.mdmember"/' -e "$port" src/main/AndroidManifest.xml > $T/AndroidManifest.xml
rm -rf $T/assets; cp -r src/main/assets $T/assets; grep -rl localhost:18080 $T/assets | xargs -r sed -i "$port"
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml --custom-package com.valredor.yundimember -S src/main/res "${args[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$ex" -F $T/resources.ap_
# com/valredor/yundimember/Manifest.java is a file of the first commit: aapt's copy of it goes.
rm -f $T/generated-sources/r/com/valredor/yundimember/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.valredor.yundimember
P
