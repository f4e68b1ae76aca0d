#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar: the classes of compile
# ones go to target/classes, of test ones to target/aar/test-classes; then aapt makes R from the
# app's resources and those of the compile AARs.
set -euo pipefail
t=target/aar
libs=() packages=()
for scope in compile test; do
  out=target/classes; [ $scope = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in "$t/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    if [ $scope = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      libs+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p target/generated-sources/r target/aapt
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res "${libs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J target/generated-sources/r -F target/aapt/resources.ap_
