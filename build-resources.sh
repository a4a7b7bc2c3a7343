#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): puts each AAR's classes into target/classes and
# compiles the app's resources with those of every AAR through Debian's aapt, which writes R for
# the app and for each AAR package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aar
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
res=() packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir="$out/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d target/classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects aapt2's short <id name="x"/> form.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
