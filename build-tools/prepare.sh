#!/usr/bin/env bash
# Run by the build (generate-sources) with the build directory as its argument:
# 1. lays out target/sources: links to src/main/java less the paths in build-excludes.txt (or $BUILD_EXCLUDES);
# 2. links the resources (src/main/res first, then each unpacked AAR's res) with Debian's aapt against
#    framework-res.apk (API 29): R.java for this package and for every package whose R the code or a
#    library names, and the resource package that Robolectric loads (binary mode, test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$out/sources"
mkdir -p "$out/sources"
excludes=$(mktemp)
grep -v '^\s*\(#\|$\)' "${BUILD_EXCLUDES:-$root/build-excludes.txt}" 2>/dev/null | awk '{print $1}' | sort -u > "$excludes" || true
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) |
  comm -23 - <(sed 's|^src/main/java/||' "$excludes") |
  while read -r f; do
    mkdir -p "$out/sources/$(dirname "$f")"
    ln -s "$root/src/main/java/$f" "$out/sources/$f"
  done
rm -f "$excludes"

# 2. resources
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
res_args=(-S "$root/src/main/res")
packages=(nstation com.zenvitec.buzzad.benefit.presentation.feed com.zenvitec.buzzad.benefit.extauth
  com.zenrovel.cashblock.library.component.adsvise com.zenvitec.buzzad.benefit.pop com.zenvitec.buzzad.benefit.base
  com.zenvitec.adnadloader)
rm -rf "$out/aar-res"
for dir in "$out"/aar/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # API 29's aapt1 can't read some forms that newer AARs use: fix-res.py rewrites the copy that is linked.
    mkdir -p "$out/aar-res/$name"
    cp -r "$dir/res" "$out/aar-res/$name/"
    python3 "$root/build-tools/fix-res.py" "$out/aar-res/$name/res"
    res_args+=(-S "$out/aar-res/$name/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'co.draviria.kr' | sort -u | paste -sd: -)
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/resources"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources/resources.ap_
android_custom_package=co.draviria.kr
EOF
