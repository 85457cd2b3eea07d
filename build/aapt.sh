#!/usr/bin/env bash
# Compiles src/main/res with the manifest into R classes (the app's and the libraries', whose code reads
# its own R at run time) and the resources apk that Robolectric loads. The libraries' res go through
# sed first: this aapt knows no <id>/<macro> tags nor a format on android: attributes,
# and its framework-res (API 29) lacks android:lStar.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/r
mkdir -p "$out" target/res
res=(-S src/main/res)
pkgs=()
for dir in target/aar/*/*; do
  [ -d "$dir/res" ] || continue
  case "$dir" in */com.google.android.material/*) continue;; esac   # its @macro res need aapt2; no code here reads its R
  case "$dir" in */app.rive/*) continue;; esac   # Rive's view needs its native library, which Robolectric can't load
  lib=target/res/lib/${dir#target/aar/}
  if [ ! -d "$lib" ]; then
    mkdir -p "$lib" && cp -r "$dir/res" "$lib/"
    find "$lib" -name '*.xml' -exec sed -i -e 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g' -e '/<macro /d' -e '/android:lStar/d' -e 's|<attr format="[a-z]*" name="\(android:[^"]*\)"/>|<attr name="\1"/>|' {} +
  fi
  res+=(-S "$lib/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" -J "$out" -F target/res/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
