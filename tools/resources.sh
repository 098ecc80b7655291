#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): makes R.java with aapt from src/main/res and the
# support library's AARs, and puts the AARs' classes, and those of androidx.test's monitor AAR
# (given as $1, which Robolectric needs), where Maven's class paths see them.
set -euo pipefail
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-classes
if [ ! -f $t/aar/.done ]; then
  rm -rf $t/aar; mkdir -p $t/aar
  for a in $t/aars/*.aar; do unzip -qo "$a" -d "$t/aar/$(basename "$a" .aar)"; done
  for d in $t/aar/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $t/classes; done
  done
  touch $t/aar/.done
fi
pkgs=(); res=()
for d in $(ls -d $t/aar/*/ | sort); do
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
if [ ! -d $t/test-classes/androidx/test/platform ]; then
  rm -rf $t/monitor; unzip -qo "$1" classes.jar -d $t/monitor
  unzip -qo $t/monitor/classes.jar -x 'META-INF/*' -d $t/test-classes
fi
