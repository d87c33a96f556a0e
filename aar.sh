#!/usr/bin/env bash
# Run by Maven in generate-sources, after it has copied the AARs to target/aar/main and target/aar/test
# (Maven puts no AAR on a class path). Unpacks their classes into target/classes or target/test-classes,
# then links the app's resources with theirs through Debian's aapt: R.java for the app and for each
# library package, the resource apk, and the properties that Robolectric's binary resource mode reads.
set -euo pipefail
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=() seen=" "
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
    if [ $kind = test ] || [ ! -s "$d/R.txt" ]; then continue; fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    # The androidx 1.0.0 AARs repeat their support-28 twins' res trees byte for byte, and aapt
    # rejects attrs declared twice: each distinct tree is passed once.
    if [ ! -d "$d/res" ]; then continue; fi
    sum=$(cd "$d" && find res -type f -exec md5sum {} + | sort | md5sum)
    case "$seen" in *" $sum "*) ;; *) seen+="$sum "; res+=(-S "$d/res") ;; esac
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.lanlerio.ninoz.tpissis \
  > $t/test-classes/com/android/tools/test_config.properties
