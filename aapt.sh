#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks each AAR that maven-dependency-plugin copied
# into aars/, puts its classes into classes/ (both class paths), and has one aapt call write R for
# the app and every AAR package, and resources.ap_, the resource table that Robolectric loads.
set -e
src=$1/src/main
mkdir -p classes assets generated-sources/r
res=()
pkgs=()
for aar in aars/*/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    # aapt1 takes no <id name="x"/> in values files, only <item type="id" name="x"/>.
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g'
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -I "$2" -S "$src/res" "${res[@]}" \
  -A assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
