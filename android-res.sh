#!/bin/bash
# Links the app's resources (src/main/res) with those of the Android libraries (AARs) that Maven copied
# to target/aar: unpacks their classes into target/classes (test-only AARs into target/test-classes),
# writes the R classes, target/resources.ap_ and the file that tells Robolectric where both are.
# Run from the app module's folder (agency/).
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res); pkgs=()
for a in $T/aar-test/*.aar; do
  d=$T/aar/$(basename ${a%.aar}); out=$T/classes
  [ -f $T/aar/$(basename $a) ] || out=$T/test-classes
  mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  # androidx resources clash with the support library's: link only their classes
  if [ $out = $T/classes ] && [ -d $d/res ] && [[ $d != */androidx.* ]]; then
    res+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_ ${extra:+--extra-packages $extra}
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
