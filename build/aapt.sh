#!/usr/bin/env bash
# Makes R (for the app's package, the code's other R packages and each AAR's package, all with
# the same ids) and the resource apk that Robolectric reads, with Debian's aapt.
# $1: the aars module's target, $2: this module's target, $3: the project root.
set -euo pipefail
aars=$1 target=$2 root=$3
mkdir -p "$target/generated-sources/r"
args=() packages=(com.umbrella.im.xianxin com.umbrella.im.xxcore com.ehking.sdk)
for dir in "$aars"/unpacked/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
# The app's assets go into the apk, where Robolectric's AssetManager reads them.
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
